/*
 * Binds the list screen's ListView to lvYan by id, and unbind clears it.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class YanGanListActivity$$ViewBinder<T extends YanGanListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_yan, "field 'lvYan'");
    target.lvYan = finder.castView(view, R.id.lv_yan, "field 'lvYan'");
  }

  @Override
  public void unbind(T target) {
    target.lvYan = null;
  }
}
