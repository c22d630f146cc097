/*
 * Copies four views of the MyOrgActivity layout into the activity's fields: bind finds each one by
 * id in the source and casts it to the field's type, and unbind nulls the same fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class MyOrgActivity$$ViewBinder<T extends MyOrgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these four ids fails here; the string
   * names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'tvOrgName'");
    target.tvOrgName = finder.castView(view, R.id.tv_org_name, "field 'tvOrgName'");
    view = finder.findRequiredView(source, R.id.create_qr_iv, "field 'createQrIv'");
    target.createQrIv = finder.castView(view, R.id.create_qr_iv, "field 'createQrIv'");
    view = finder.findRequiredView(source, R.id.bt_exit, "field 'btExit'");
    target.btExit = finder.castView(view, R.id.bt_exit, "field 'btExit'");
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'tvInvite'");
    target.tvInvite = finder.castView(view, R.id.tv_invite, "field 'tvInvite'");
  }

  @Override public void unbind(T target) {
    target.tvOrgName = null;
    target.createQrIv = null;
    target.btExit = null;
    target.tvInvite = null;
  }
}
