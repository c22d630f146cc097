/*
 * Looks up the empty-state image and the notice list by id and casts them into the activity's
 * fields, and unbind clears both fields; a missing or mistyped view makes the lookup throw.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class XunGengNoticeActivity$$ViewBinder<T extends XunGengNoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_emp, "field 'ivEmp'");
    target.ivEmp = finder.castView(view, R.id.iv_emp, "field 'ivEmp'");
    view = finder.findRequiredView(source, R.id.lv_notice, "field 'lvNotice'");
    target.lvNotice = finder.castView(view, R.id.lv_notice, "field 'lvNotice'");
  }

  @Override public void unbind(T target) {
    target.ivEmp = null;
    target.lvNotice = null;
  }
}
