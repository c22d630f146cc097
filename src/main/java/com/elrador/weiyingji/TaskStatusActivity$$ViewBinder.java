/*
 * Binds the five views TaskStatusActivity uses by id and routes clicks on tv_no, tv_yes and
 * tv_mine to its single onViewClicked method, which tells them apart by view id. unbind nulls the
 * fields again.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TaskStatusActivity$$ViewBinder<T extends TaskStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_jindu, "field 'lvJindu'");
    target.lvJindu = finder.castView(view, R.id.lv_jindu, "field 'lvJindu'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo' and method 'onViewClicked'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    // DebouncingOnClickListener ignores a second click that arrives before the previous one has
    // been handled, so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yes, "field 'tvYes' and method 'onViewClicked'");
    target.tvYes = finder.castView(view, R.id.tv_yes, "field 'tvYes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // No cast is needed because the field is a plain View; it is the indicator the activity slides
    // between tabs.
    target.view = view;
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onViewClicked'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.lvJindu = null;
    target.tvNo = null;
    target.tvYes = null;
    target.view = null;
    target.tvMine = null;
  }
}
