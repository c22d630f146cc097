/*
 * Connects TaskMyReceivedActivity's layout views to its fields and sends taps on tv_no and tv_yes
 * to onViewClicked. bind runs when the activity calls ButterKnife.bind(this), and unbind sets the
 * same six fields back to null.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TaskMyReceivedActivity$$ViewBinder<T extends TaskMyReceivedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, using the quoted text in its
    // message.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.lv_my_received, "field 'lvMyReceived'");
    target.lvMyReceived = finder.castView(view, R.id.lv_my_received, "field 'lvMyReceived'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    // The debouncing listener drops a second tap arriving before the first is handled, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = finder.castView(view, R.id.tv_yes, "field 'tvYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // Assigned without castView because the field's type is View.
    target.view = view;
  }

  /**
   * Clears exactly the six fields bind set.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMine = null;
    target.lvMyReceived = null;
    target.tvNo = null;
    target.tvYes = null;
    target.view = null;
  }
}
