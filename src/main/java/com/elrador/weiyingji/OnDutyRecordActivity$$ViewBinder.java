/*
 * ButterKnife binder for the attendance record screen. bind looks up each required view by id in
 * the source and casts it into the matching target field. unbind sets all four fields back to
 * null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.RefreshLayout;

public class OnDutyRecordActivity$$ViewBinder<T extends OnDutyRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when an id is absent, so the title,
    // mine label, list and refresh layout must all exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.swip_refresh, "field 'swipRefresh'");
    target.swipRefresh = finder.castView(view, R.id.swip_refresh, "field 'swipRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvMine = null;
    target.lvRecord = null;
    target.swipRefresh = null;
  }
}
