/*
 * Binds the lv_parll list view into ParllRecordActivity's lvParll field, failing if the id is
 * missing from the layout, and nulls it again on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class ParllRecordActivity$$ViewBinder<T extends ParllRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_parll, "field 'lvParll'");
    target.lvParll = finder.castView(view, R.id.lv_parll, "field 'lvParll'");
  }

  @Override public void unbind(T target) {
    target.lvParll = null;
  }
}
