/*
 * Wires the four text views of the detail screen to the activity for ButterKnife. bind looks up
 * each required view by id in the source, casts it and stores it in the matching field. unbind
 * nulls the same four fields. The quoted field names are used only in the error raised when a
 * required view is missing.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DiaoDuYingJiDetailActivity$$ViewBinder<T extends DiaoDuYingJiDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails here at bind time if the layout has no view with this id, so a
    // missing view shows up at once and not as a null field later.
    view = finder.findRequiredView(source, R.id.tv_event_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_event_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvAdress = null;
    target.tvTime = null;
    target.tvPhone = null;
  }
}
