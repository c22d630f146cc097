/*
 * Connects MyCardActivity's headImg, name and company fields to the views head_img, name and
 * company when ButterKnife.bind runs. If any of the three views is missing, binding fails and the
 * message names that field. unbind sets all three fields back to null, so the activity no longer
 * holds the views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.RoundImageView;

public class MyCardActivity$$ViewBinder<T extends MyCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'headImg'");
    target.headImg = (RoundImageView) finder.castView(view, R.id.head_img, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = (TextView) finder.castView(view, R.id.company, "field 'company'");
  }

  @Override public void unbind(T target) {
    target.headImg = null;
    target.name = null;
    target.company = null;
  }
}
