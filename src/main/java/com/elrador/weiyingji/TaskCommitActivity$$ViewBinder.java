/*
 * Attaches the activity's views and click handling to a TaskCommitActivity. bind looks up each of
 * twelve view ids in source and stores the cast view in the matching field of target. unbind sets
 * those same twelve fields back to null, so the activity no longer holds its views.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TaskCommitActivity$$ViewBinder<T extends TaskCommitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout missing any of these ids fails here. No partly
   * bound activity is produced. The same view local is reused, so each setOnClickListener below
   * applies to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = finder.castView(view, R.id.ed_content, "field 'edContent'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // btn_commit, iv_delte_video and btn_addfile all route to target.onViewClicked, which switches
    // on the view id. btn_addVideo and btn_addPicture get no listener here; the activity sets
    // theirs in onCreate. The debouncing listener keeps a fast double tap from running
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_ob, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_ob, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.btn_addVideo, "field 'btnAddVideo'");
    target.btnAddVideo = finder.castView(view, R.id.btn_addVideo, "field 'btnAddVideo'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.ll_video, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.iv_delte_video, "field 'ivDelteVideo' and method 'onViewClicked'");
    target.ivDelteVideo = finder.castView(view, R.id.iv_delte_video, "field 'ivDelteVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture'");
    target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_addfile, "field 'btnAddfile' and method 'onViewClicked'");
    target.btnAddfile = finder.castView(view, R.id.btn_addfile, "field 'btnAddfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView_file, "field 'recyclerViewFile'");
    target.recyclerViewFile = finder.castView(view, R.id.recyclerView_file, "field 'recyclerViewFile'");
    view = finder.findRequiredView(source, R.id.layout_fujian, "field 'layoutFujian'");
    target.layoutFujian = finder.castView(view, R.id.layout_fujian, "field 'layoutFujian'");
  }

  /**
   * Nulls exactly the fields bind assigned, in the same order. Any field added to bind needs a
   * matching reset here.
   */
  @Override public void unbind(T target) {
    target.edContent = null;
    target.btnCommit = null;
    target.mGridView = null;
    target.btnAddVideo = null;
    target.video = null;
    target.llVideo = null;
    target.ivDelteVideo = null;
    target.btnAddPicture = null;
    target.recyclerView = null;
    target.btnAddfile = null;
    target.recyclerViewFile = null;
    target.layoutFujian = null;
  }
}
