/*
 * Binds the organization-application screen: bind finds the org name label, reason field and apply
 * button by ID in the source and stores them on the activity, and unbind nulls them again. The
 * apply button's click goes through a DebouncingOnClickListener to the no-argument onViewClicked,
 * which ignores the view.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddOrgActivity$$ViewBinder<T extends AddOrgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvOrgName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orgName, "field 'tvOrgName'"), R.id.tv_orgName, "field 'tvOrgName'");
    target.edReason = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_reason, "field 'edReason'"), R.id.ed_reason, "field 'edReason'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.bt_apply, "field 'btApply' and method 'onViewClicked'");
    target.btApply = (Button) finder.castView(view, R.id.bt_apply, "field 'btApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.tvOrgName = null;
    target.edReason = null;
    target.btApply = null;
  }
}
