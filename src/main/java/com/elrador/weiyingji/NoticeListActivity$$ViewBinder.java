/*
 * ButterKnife binder that looks up the required lv_notice view in the source, casts it into the
 * activity's lvNotice field, and sets that field back to null on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'lvNotice'");
    target.lvNotice = finder.castView(view, R.id.lv_notice, "field 'lvNotice'");
  }

  @Override
  public void unbind(T target) {
    target.lvNotice = null;
  }
}
