/*
 * Binds CreatOrgResultActivity's result text, commit button and retry row by id into the
 * activity's fields. A debounced click on the commit button calls onViewClicked, and unbind clears
 * the three fields again.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreatOrgResultActivity$$ViewBinder<T extends CreatOrgResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout; the quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_again, "field 'llAgain'");
    target.llAgain = finder.castView(view, R.id.ll_again, "field 'llAgain'");
  }

  @Override
  public void unbind(T target) {
    target.tvResult = null;
    target.btCommit = null;
    target.llAgain = null;
  }
}
