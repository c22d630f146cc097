/*
 * Wires the select-person screen's views to its fields once its layout is set. bind looks up four
 * views by id, casts each into its target field and hooks the commit click, and unbind nulls the
 * same fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.function.SmoothCheckBox;

public class SelectOrgPersionActivity$$ViewBinder<T extends com.elrador.weiyingji.SelectOrgPersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so each id here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    // The debouncing listener passes each accepted click on the commit view to the screen's
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.tvp, "field 'tvp'");
    target.tvp = finder.castView(view, R.id.tvp, "field 'tvp'");
    view = finder.findRequiredView(source, R.id.tv_box, "field 'tvBox'");
    target.tvBox = finder.castView(view, R.id.tv_box, "field 'tvBox'");
  }

  @Override public void unbind(T target) {
    target.tvCommit = null;
    target.tv = null;
    target.tvp = null;
    target.tvBox = null;
  }
}
