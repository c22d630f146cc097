/*
 * Wires the four bound view fields of ShouBaoListActivity to views in its layout and clears them
 * again. bind looks up each view by id and casts it to the field's declared type; unbind nulls the
 * same four fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.RefreshLayout;

public class ShouBaoListActivity$$ViewBinder<T extends ShouBaoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field name
    // appears in that error so the missing binding can be identified.
    view = finder.findRequiredView(source, R.id.lv_yan, "field 'lvYan'");
    target.lvYan = finder.castView(view, R.id.lv_yan, "field 'lvYan'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.swip_refresh, "field 'swipRefresh'");
    target.swipRefresh = finder.castView(view, R.id.swip_refresh, "field 'swipRefresh'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so nothing may touch them until bind runs again.
    target.lvYan = null;
    target.tvMine = null;
    target.swipRefresh = null;
    target.tvTitle = null;
  }
}
