/*
 * Looks up the required material list view by id, stores it in the list activity's field, and
 * clears that field again on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class WuMaOutStoreListActivity$$ViewBinder<T extends com.elrador.weiyingji.WuMaOutStoreListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_material, "field 'lvMaterial'");
    target.lvMaterial = (ListView) finder.castView(view, R.id.lv_material, "field 'lvMaterial'");
  }

  @Override public void unbind(T target) {
    target.lvMaterial = null;
  }
}
