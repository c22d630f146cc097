/*
 * Binds PersionGroupUpdateActivity's six view fields and its click handling: bind looks up each id
 * as a required view, casts it into the field, and gives ll_man and btn_add debouncing listeners
 * that forward to target.onViewClicked, while unbind clears the fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PersionGroupUpdateActivity$$ViewBinder<T extends com.elrador.weiyingji.PersionGroupUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.tv_Zu_Name, "field 'tvZuName'");
    target.tvZuName = finder.castView(view, R.id.tv_Zu_Name, "field 'tvZuName'");
    view = finder.findRequiredView(source, R.id.ll_Zu_Name, "field 'llZuName'");
    target.llZuName = finder.castView(view, R.id.ll_Zu_Name, "field 'llZuName'");
    view = finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'");
    target.tvMan = finder.castView(view, R.id.tv_man, "field 'tvMan'");
    view = finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
    target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
    // The debouncing listener drops rapid repeat taps before calling onViewClicked, which tells
    // the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_now_person, "field 'lvNowPerson'");
    target.lvNowPerson = finder.castView(view, R.id.lv_now_person, "field 'lvNowPerson'");
  }

  /**
   * Nulls every field set in bind so the views are no longer held through the target.
   */
  @Override public void unbind(T target) {
    target.tvZuName = null;
    target.llZuName = null;
    target.tvMan = null;
    target.llMan = null;
    target.btnAdd = null;
    target.lvNowPerson = null;
  }
}
