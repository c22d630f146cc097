/*
 * Binds the list, the "mine" label and the two tab buttons of YanJingListActivity by resource ID.
 * Clicks on both buttons go to the single onViewClicked method, which tells them apart by view ID.
 * unbind clears the four fields but does not remove the listeners set on the views.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YanJingListActivity$$ViewBinder<T extends YanJingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_yan, "field 'lvYan'");
    target.lvYan = finder.castView(view, R.id.lv_yan, "field 'lvYan'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.btn_hand, "field 'btnHand' and method 'onViewClicked'");
    target.btnHand = finder.castView(view, R.id.btn_hand, "field 'btnHand'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_yan, "field 'btnYan' and method 'onViewClicked'");
    target.btnYan = finder.castView(view, R.id.btn_yan, "field 'btnYan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lvYan = null;
    target.tvMine = null;
    target.btnHand = null;
    target.btnYan = null;
  }
}
