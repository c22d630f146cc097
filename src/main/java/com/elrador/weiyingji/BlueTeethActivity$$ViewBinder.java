/*
 * Binds the four views of a BlueTeethActivity from its layout into the activity's fields, and
 * sends taps on the print button to onViewClicked. bind must run before the activity reads those
 * fields, and unbind sets all four back to null.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BlueTeethActivity$$ViewBinder<T extends BlueTeethActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, or the field and method, in the error raised when
    // that id cannot be found in the source.
    view = finder.findRequiredView(source, R.id.tv_device, "field 'tvDevice'");
    target.tvDevice = finder.castView(view, R.id.tv_device, "field 'tvDevice'");
    view = finder.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onViewClicked'");
    target.btnPrint = finder.castView(view, R.id.btn_print, "field 'btnPrint'");
    // DebouncingOnClickListener ignores a second tap posted before the first has been handled, so
    // a quick double tap starts only one scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_device, "field 'lvDevice'");
    target.lvDevice = finder.castView(view, R.id.lv_device, "field 'lvDevice'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override
  public void unbind(T target) {
    target.tvDevice = null;
    target.btnPrint = null;
    target.lvDevice = null;
    target.checkbox = null;
  }
}
