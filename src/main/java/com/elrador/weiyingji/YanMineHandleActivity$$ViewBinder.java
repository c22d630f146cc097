/*
 * Connects YanMineHandleActivity's lvYan field to the R.id.lv_yan list view on bind, failing if
 * that view is absent, and clears the field again on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class YanMineHandleActivity$$ViewBinder<T extends YanMineHandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_yan, "field 'lvYan'");
    target.lvYan = finder.castView(view, R.id.lv_yan, "field 'lvYan'");
  }

  @Override public void unbind(T target) {
    target.lvYan = null;
  }
}
