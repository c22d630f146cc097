/*
 * Binds the group-picker screen's title, new-group action and group list to their fields by id.
 * Each view is required, so a layout missing any of the three ids fails the bind, and unbind
 * clears the same three fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectYanGanZuActivity$$ViewBinder<T extends com.elrador.weiyingji.SelectYanGanZuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_new_zu, "field 'tvNewZu'");
    target.tvNewZu = finder.castView(view, R.id.tv_new_zu, "field 'tvNewZu'");
    view = finder.findRequiredView(source, R.id.lv_zu, "field 'lvZu'");
    target.lvZu = finder.castView(view, R.id.lv_zu, "field 'lvZu'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvNewZu = null;
    target.lvZu = null;
  }
}
