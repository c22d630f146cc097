/*
 * Binds the record label, the map view and the date label of a CarMapActivity. Taps on the record
 * label call onViewClicked through a debounced listener, and unbind sets all three fields to null.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CarMapActivity$$ViewBinder<T extends CarMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    // The listener goes on the tv_record view found just above, so tapping that label, not the
    // date text, opens the date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
  }

  @Override
  public void unbind(T target) {
    target.tvRecord = null;
    target.bmapView = null;
    target.tvDate = null;
  }
}
