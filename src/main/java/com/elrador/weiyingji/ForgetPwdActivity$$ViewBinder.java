/*
 * Looks up the four views ForgetPwdActivity needs by id through the finder, casts each to its
 * field type and stores it in the activity's fields; unbind later nulls them all.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ForgetPwdActivity$$ViewBinder<T extends com.elrador.weiyingji.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the field description in its error when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.ed_new, "field 'edNew'");
    target.edNew = finder.castView(view, R.id.ed_new, "field 'edNew'");
    view = finder.findRequiredView(source, R.id.ed_again, "field 'edAgain'");
    target.edAgain = finder.castView(view, R.id.ed_again, "field 'edAgain'");
    view = finder.findRequiredView(source, R.id.checkBox1, "field 'checkBox1'");
    target.checkBox1 = finder.castView(view, R.id.checkBox1, "field 'checkBox1'");
    view = finder.findRequiredView(source, R.id.ed_last, "field 'edLast'");
    target.edLast = finder.castView(view, R.id.ed_last, "field 'edLast'");
  }

  /**
   * Nulls all four fields so the activity holds no stale view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.edNew = null;
    target.edAgain = null;
    target.checkBox1 = null;
    target.edLast = null;
  }
}
