/*
 * Wires TaskDetailActivity's view fields to the views in its layout and sends clicks on nine of
 * them to the activity's single onViewClicked handler. bind looks up each view by resource id,
 * casts it to the field's declared type and stores it on the target, and unbind clears the same
 * twenty fields afterward. bind must run after the activity's content view is set, because every
 * lookup searches the inflated view hierarchy.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets the binder accept TaskDetailActivity or any subclass, and it writes
 * straight to the activity's package-visible fields.
 */
public class TaskDetailActivity$$ViewBinder<T extends TaskDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity itself as passed by
   * ButterKnife.bind(this); finder decides how that search is done.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is missing, so
    // every id below must exist in the layout. castView likewise fails when the view is not of the
    // field's type; for example, tv_title must be a TextView.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_from, "field 'tvTaskFrom'");
    target.tvTaskFrom = finder.castView(view, R.id.tv_task_from, "field 'tvTaskFrom'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'");
    target.tvTaskName = finder.castView(view, R.id.tv_task_name, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.tv_task_content, "field 'tvTaskContent'");
    target.tvTaskContent = finder.castView(view, R.id.tv_task_content, "field 'tvTaskContent'");
    view = finder.findRequiredView(source, R.id.tv_task_date, "field 'tvTaskDate'");
    target.tvTaskDate = finder.castView(view, R.id.tv_task_date, "field 'tvTaskDate'");
    // Views that are both fields and click targets share one lookup, and the description names
    // both uses so an error message points at either one.
    view = finder.findRequiredView(source, R.id.img_1, "field 'img1' and method 'onViewClicked'");
    target.img1 = finder.castView(view, R.id.img_1, "field 'img1'");
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a fast
    // double tap calls onViewClicked once. The handler tells the sources apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_2, "field 'img2' and method 'onViewClicked'");
    target.img2 = finder.castView(view, R.id.img_2, "field 'img2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_3, "field 'img3' and method 'onViewClicked'");
    target.img3 = finder.castView(view, R.id.img_3, "field 'img3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container rows get no listener; the activity only changes their visibility.
    view = finder.findRequiredView(source, R.id.ll_images, "field 'llImages'");
    target.llImages = finder.castView(view, R.id.ll_images, "field 'llImages'");
    view = finder.findRequiredView(source, R.id.fj_1, "field 'fj1' and method 'onViewClicked'");
    target.fj1 = finder.castView(view, R.id.fj_1, "field 'fj1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fj_2, "field 'fj2' and method 'onViewClicked'");
    target.fj2 = finder.castView(view, R.id.fj_2, "field 'fj2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fj_3, "field 'fj3' and method 'onViewClicked'");
    target.fj3 = finder.castView(view, R.id.fj_3, "field 'fj3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fjs, "field 'llFjs'");
    target.llFjs = finder.castView(view, R.id.ll_fjs, "field 'llFjs'");
    // tvStatus and btnStatus go to the same handler as the images, and the handler's switch on the
    // id decides whether to show a dialog or start another screen.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onViewClicked'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_status, "field 'btnStatus' and method 'onViewClicked'");
    target.btnStatus = finder.castView(view, R.id.btn_status, "field 'btnStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three name labels sit beside fj1 to fj3 and receive the shortened file names that
    // onCreate sets.
    view = finder.findRequiredView(source, R.id.tv_task_rate, "field 'tvTaskRate'");
    target.tvTaskRate = finder.castView(view, R.id.tv_task_rate, "field 'tvTaskRate'");
    view = finder.findRequiredView(source, R.id.fj_1_name, "field 'fj1Name'");
    target.fj1Name = finder.castView(view, R.id.fj_1_name, "field 'fj1Name'");
    view = finder.findRequiredView(source, R.id.fj_2_name, "field 'fj2Name'");
    target.fj2Name = finder.castView(view, R.id.fj_2_name, "field 'fj2Name'");
    view = finder.findRequiredView(source, R.id.fj_3_name, "field 'fj3Name'");
    target.fj3Name = finder.castView(view, R.id.fj_3_name, "field 'fj3Name'");
  }

  /**
   * Nulls every field bound above, so the activity keeps no view references after unbinding. The
   * click listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTaskFrom = null;
    target.tvTaskName = null;
    target.tvTaskContent = null;
    target.tvTaskDate = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.llImages = null;
    target.fj1 = null;
    target.fj2 = null;
    target.fj3 = null;
    target.llFjs = null;
    target.tvStatus = null;
    target.btnComplete = null;
    target.btnStatus = null;
    target.tvTaskRate = null;
    target.fj1Name = null;
    target.fj2Name = null;
    target.fj3Name = null;
  }
}
