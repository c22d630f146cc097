/*
 * Connects XunGengRecordActivity's title text, mine text, record list and refresh layout fields to
 * views in the given source by id. bind requires each view to be present and castable to its
 * field's type, and unbind sets the same four fields back to null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.RefreshLayout;

public class XunGengRecordActivity$$ViewBinder<T extends XunGengRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView with castView; the quoted text only names the field in
    // the error raised when the id is absent.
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
