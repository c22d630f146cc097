/*
 * Binds the list view and the refresh layout of InOutRecordPersonActivity to its fields by id,
 * failing with the given description if either is missing. unbind clears both fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class InOutRecordPersonActivity$$ViewBinder<T extends InOutRecordPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.swip_refresh, "field 'swipRefresh'");
    target.swipRefresh = finder.castView(view, R.id.swip_refresh, "field 'swipRefresh'");
  }

  @Override public void unbind(T target) {
    target.lvRecord = null;
    target.swipRefresh = null;
  }
}
