/*
 * Binds the checkpoint screen's single RecyclerView field, raising an error at bind time if the id
 * is missing, and nulls that field on unbind.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class ExamCheckPointActivity$$ViewBinder<T extends ExamCheckPointActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
