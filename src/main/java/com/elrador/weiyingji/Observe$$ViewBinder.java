/*
 * Binds views from Observe's layout onto its package-visible fields and sends their clicks to
 * Observe.onViewClicked. bind looks up each id as a required view, so a missing id stops binding
 * with an exception. It then casts each view to its field's type and gives each clickable view a
 * DebouncingOnClickListener. btn_addPicture and iv_delte_video get only a listener and no field.
 * unbind nulls every field that bind set. Observe calls ButterKnife.bind only after
 * setContentView, because the lookups need the inflated layout.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.view.MyVideo;

public class Observe$$ViewBinder<T extends Observe> implements ButterKnife.ViewBinder<T> {
    /**
     * The view's description string names both the field and the click method, so a failed lookup
     * or cast shows which binding broke. The same local view is reused for every lookup, so each
     * listener must be attached before the next lookup replaces it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_addVideo, "field 'btnAddVideo' and method 'onViewClicked'");
        target.btnAddVideo = finder.<ImageView>castView(view, R.id.btn_addVideo, "field 'btnAddVideo'");
        // The debouncing listener drops repeated taps that arrive before the previous tap has been
        // handled. Every listener forwards the clicked view to onViewClicked, which branches on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.video, "field 'video'");
        target.video = finder.<MyVideo>castView(view, R.id.video, "field 'video'");
        view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
        target.llVideo = finder.<RelativeLayout>castView(view, R.id.ll_video, "field 'llVideo'");
        view = finder.findRequiredView(source, R.id.btn_addSound, "field 'btnAddSound' and method 'onViewClicked'");
        target.btnAddSound = finder.<ImageView>castView(view, R.id.btn_addSound, "field 'btnAddSound'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onViewClicked'");
        target.btnPlay = finder.<ImageView>castView(view, R.id.btn_play, "field 'btnPlay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_init_parll, "field 'tvInitParll'");
        target.tvInitParll = finder.<TextView>castView(view, R.id.tv_init_parll, "field 'tvInitParll'");
        view = finder.findRequiredView(source, R.id.layout_init_type, "field 'layoutInitType'");
        target.layoutInitType = finder.<FrameLayout>castView(view, R.id.layout_init_type, "field 'layoutInitType'");

        view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
        target.tvMan = finder.<TextView>castView(view, R.id.tv_man, "field 'tvMan'");
        view=finder.findRequiredView(source,R.id.ll_man,"field 'llMan' and method 'onViewClicked'");
        target.llMan=finder.<FrameLayout>castView(view,R.id.ll_man,"field 'llMan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0){
                target.onViewClicked(p0);
            }
        });

        // This view is bound for clicks only and gets no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.btn_addPicture, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.iv_delte_video, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * This clears only the fields that bind assigned. The listeners stay on the views, so the
     * views still hold references to the target.
     */
    @Override
    public void unbind(T target) {
        target.btnAddVideo = null;
        target.video = null;
        target.llVideo = null;
        target.btnAddSound = null;
        target.btnPlay = null;
        target.tvInitParll = null;
        target.layoutInitType = null;
        target.tvMan=null;
        target.llMan=null;
    }
}
