/*
 * Binds the confirmation screen's views to the activity's fields and sends taps on the ok, warning
 * and error buttons to one handler. bind looks up each required view by id in the source, casts it
 * to its field's type and, for the three buttons, adds a debouncing listener that forwards to
 * onViewClicked. unbind nulls every field that bind set, so unbind must follow bind.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YanGanConfimActivity$$ViewBinder<T extends YanGanConfimActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description in its message when the layout has no view with
    // that id, so a layout change that drops an id is reported at bind time.
    view = finder.findRequiredView(source, R.id.tv_zuName, "field 'tvZuName'");
    target.tvZuName = finder.castView(view, R.id.tv_zuName, "field 'tvZuName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    // Here the description names both the field and the handler, since this view also gets a click
    // listener below.
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    // Debouncing drops rapid repeat taps, so a double tap does not send httpCommitStatus or start
    // the describe screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_warning, "field 'btnWarning' and method 'onViewClicked'");
    target.btnWarning = finder.castView(view, R.id.btn_warning, "field 'btnWarning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_error, "field 'btnError' and method 'onViewClicked'");
    target.btnError = finder.castView(view, R.id.btn_error, "field 'btnError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_louceng, "field 'tvLouceng'");
    target.tvLouceng = finder.castView(view, R.id.tv_louceng, "field 'tvLouceng'");
    view = finder.findRequiredView(source, R.id.tv_weizhi, "field 'tvWeizhi'");
    target.tvWeizhi = finder.castView(view, R.id.tv_weizhi, "field 'tvWeizhi'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views themselves.
    target.tvZuName = null;
    target.tvTime = null;
    target.tvAdress = null;
    target.btnOk = null;
    target.btnWarning = null;
    target.btnError = null;
    target.tvLouceng = null;
    target.tvWeizhi = null;
  }
}
