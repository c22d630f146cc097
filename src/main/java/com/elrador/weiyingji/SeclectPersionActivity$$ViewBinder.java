/*
 * Binds views of SeclectPersionActivity's layout to its fields and routes commit taps to
 * onViewClicked. bind must run before those fields are used, and unbind clears them again.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.function.SmoothCheckBox;

public class SeclectPersionActivity$$ViewBinder<T extends SeclectPersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent. The same view becomes
    // tvCommit and also gets the click handler.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    // The debouncing listener drops clicks that follow in quick succession, so a burst of taps
    // commits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
    // Nulling the fields releases the views held by the target.
    target.tvCommit = null;
    target.tv = null;
    target.tvp = null;
    target.tvBox = null;
  }
}
