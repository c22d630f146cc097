/*
 * Binds three views of TaskMySendActivity's layout into its fields by id, and clears them again in
 * unbind. findRequiredView fails with the given description when an id is absent, so each id must
 * exist in the layout.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TaskMySendActivity$$ViewBinder<T extends TaskMySendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    // The list view field is looked up under the id iv_my_send, so the layout must give the
    // ListView that id.
    view = finder.findRequiredView(source, R.id.iv_my_send, "field 'lvMySend'");
    target.lvMySend = finder.castView(view, R.id.iv_my_send, "field 'lvMySend'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMine = null;
    target.lvMySend = null;
  }
}
