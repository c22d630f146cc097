/*
 * Binds PanDianActivity's views by resource id into its fields. Clicks from the station, task
 * name, content, start time, end time, executor and material rows, the commit button and the
 * record view all go to the single onViewClicked handler, which tells them apart by view id. bind
 * must run before any of those fields is read, and unbind later nulls every field it set.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PanDianActivity$$ViewBinder<T extends PanDianActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description when the id is absent from the layout,
   * so an id dropped from activity_pan_dian must also be removed here. Every lookup reuses the one
   * view variable, so a listener must be attached before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Text views and their enclosing rows come in pairs: the tv field is written to display a
    // choice, while the ll row receives the click.
    view = finder.findRequiredView(source, R.id.tv_station, "field 'tvStation'");
    target.tvStation = finder.castView(view, R.id.tv_station, "field 'tvStation'");
    view = finder.findRequiredView(source, R.id.ll_staion, "field 'llStaion' and method 'onViewClicked'");
    target.llStaion = finder.castView(view, R.id.ll_staion, "field 'llStaion'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on a row opens
    // one picker or screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taskName, "field 'tvTaskName'");
    // castView casts to the field's declared type, and tvTaskName is declared as EditText, so the
    // view with id tv_taskName must be an EditText or the cast fails.
    target.tvTaskName = finder.castView(view, R.id.tv_taskName, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.ll_taskName, "field 'llTaskName' and method 'onViewClicked'");
    target.llTaskName = finder.castView(view, R.id.ll_taskName, "field 'llTaskName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taskContent, "field 'tvTaskContent'");
    target.tvTaskContent = finder.castView(view, R.id.tv_taskContent, "field 'tvTaskContent'");
    view = finder.findRequiredView(source, R.id.ll_taskContent, "field 'llTaskContent' and method 'onViewClicked'");
    target.llTaskContent = finder.castView(view, R.id.ll_taskContent, "field 'llTaskContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_startTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_startTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.ll_startTime, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = finder.castView(view, R.id.ll_startTime, "field 'llStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_endTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.ll_endTime, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = finder.castView(view, R.id.ll_endTime, "field 'llEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
    target.tvMan = finder.castView(view, R.id.tv_man, "field 'tvMan'");
    view = finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
    target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_taskMetarl, "field 'tvTaskMetarl'");
    target.tvTaskMetarl = finder.castView(view, R.id.tv_taskMetarl, "field 'tvTaskMetarl'");
    view = finder.findRequiredView(source, R.id.ll_taskMetarl, "field 'llTaskMetarl' and method 'onViewClicked'");
    target.llTaskMetarl = finder.castView(view, R.id.ll_taskMetarl, "field 'llTaskMetarl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Debouncing matters most here, because two handled taps on commit would each run httpCommit
    // and post the task twice.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_record gets only a click listener and no field, which is why unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.tv_record, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned, releasing the view references; the listeners stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvStation = null;
    target.llStaion = null;
    target.tvTaskName = null;
    target.llTaskName = null;
    target.tvTaskContent = null;
    target.llTaskContent = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.tvMan = null;
    target.llMan = null;
    target.tvTaskMetarl = null;
    target.llTaskMetarl = null;
    target.btnCommit = null;
  }
}
