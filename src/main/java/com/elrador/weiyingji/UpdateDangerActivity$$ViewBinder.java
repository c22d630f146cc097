/*
 * Binds the views of an UpdateDangerActivity to its package-visible fields when bind runs, and
 * clears those fields in unbind. Each view is looked up with findRequiredView. Every clickable
 * view is sent to the single target.onViewClicked, which tells them apart by view id.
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

/**
 * ButterKnife uses this binder for an UpdateDangerActivity target. Because of the type bound, any
 * subclass can use it too.
 */
public class UpdateDangerActivity$$ViewBinder<T extends UpdateDangerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error that ButterKnife raises when the id is not found
    // in the layout.
    view = (View) finder.findRequiredView(source, R.id.btn_addVideo, "field 'btnAddVideo' and method 'onViewClicked'");
    target.btnAddVideo = (ImageView) finder.castView(view, R.id.btn_addVideo, "field 'btnAddVideo'");
    // DebouncingOnClickListener calls doClick in place of onClick and drops extra clicks that
    // arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.video = (MyVideo) finder.castView((View) finder.findRequiredView(source, R.id.video, "field 'video'"), R.id.video, "field 'video'");
    target.llVideo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'"), R.id.ll_video, "field 'llVideo'");
    view = (View) finder.findRequiredView(source, R.id.btn_addSound, "field 'btnAddSound' and method 'onViewClicked'");
    target.btnAddSound = (ImageView) finder.castView(view, R.id.btn_addSound, "field 'btnAddSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onViewClicked'");
    target.btnPlay = (ImageView) finder.castView(view, R.id.btn_play, "field 'btnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvInitParll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_init_parll, "field 'tvInitParll'"), R.id.tv_init_parll, "field 'tvInitParll'");
    target.layoutInitType = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_init_type, "field 'layoutInitType'"), R.id.layout_init_type, "field 'layoutInitType'");
    // This view and iv_delte_video are looked up only to attach the listener. No field holds them,
    // so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.btn_addPicture, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_delte_video, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the seven bound fields are nulled. The click listeners stay on the views until the views
   * themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.btnAddVideo = null;
    target.video = null;
    target.llVideo = null;
    target.btnAddSound = null;
    target.btnPlay = null;
    target.tvInitParll = null;
    target.layoutInitType = null;
  }
}
