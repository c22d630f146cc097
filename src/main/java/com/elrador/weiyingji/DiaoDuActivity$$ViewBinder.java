/*
 * Binds the lv_diaodu list view from the layout to DiaoDuActivity.lvDiaodu, failing if that id is
 * missing, and clears the field again on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class DiaoDuActivity$$ViewBinder<T extends DiaoDuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lvDiaodu = finder.castView(finder.<View>findRequiredView(source, R.id.lv_diaodu, "field 'lvDiaodu'"), R.id.lv_diaodu, "field 'lvDiaodu'");
  }

  @Override public void unbind(T target) {
    target.lvDiaodu = null;
  }
}
