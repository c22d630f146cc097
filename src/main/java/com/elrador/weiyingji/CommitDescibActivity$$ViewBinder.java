/*
 * Binds the submit-description screen's views into CommitDescibActivity's fields and wires its
 * clicks. bind looks up each required view by id, casts it to the field's type and assigns it. The
 * submit button and the delete-video icon both forward to the target's onViewClicked through
 * debounced listeners, and that method switches on the view id. unbind nulls every field that bind
 * set, so the activity holds no view references after teardown.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.upload.CustomScrollGridView;
import com.elrador.view.MyVideo;

public class CommitDescibActivity$$ViewBinder<T extends CommitDescibActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks the id, so each
        // id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
        target.edContent = (EditText) finder.castView(view, R.id.ed_content, "field 'edContent'");
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = (Button) finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        // Both listeners call the same target method, and onViewClicked tells the two views apart
        // by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.gv_ob, "field 'mGridView'");
        target.mGridView = (CustomScrollGridView) finder.castView(view, R.id.gv_ob, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.btn_addVideo, "field 'btnAddVideo'");
        target.btnAddVideo = (ImageView) finder.castView(view, R.id.btn_addVideo, "field 'btnAddVideo'");
        view = finder.findRequiredView(source, R.id.video, "field 'video'");
        target.video = (MyVideo) finder.castView(view, R.id.video, "field 'video'");
        view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
        target.llVideo = (RelativeLayout) finder.castView(view, R.id.ll_video, "field 'llVideo'");
        view = finder.findRequiredView(source, R.id.iv_delte_video, "field 'ivDelteVideo' and method 'onViewClicked'");
        target.ivDelteVideo = (ImageView) finder.castView(view, R.id.iv_delte_video, "field 'ivDelteVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Listeners set in bind stay on the views; only the field references are cleared.
        target.edContent = null;
        target.btnCommit = null;
        target.mGridView = null;
        target.btnAddVideo = null;
        target.video = null;
        target.llVideo = null;
        target.ivDelteVideo = null;
    }
}
