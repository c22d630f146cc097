/*
 * Connects the out-store form's layout to the activity: bind looks up each view by id in the
 * source, casts it and stores it in the matching activity field, and also wires the commit button
 * to the activity's onViewClicked, while unbind nulls the same nine fields. Every lookup uses
 * findRequiredView, so a view absent from the layout makes binding fail rather than leaving a null
 * field.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WuMaOutStoreActivity$$ViewBinder<T extends com.elrador.weiyingji.WuMaOutStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
    target.etCount = (EditText) finder.castView(view, R.id.et_count, "field 'etCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'");
    target.tvUnit = (TextView) finder.castView(view, R.id.tv_unit, "field 'tvUnit'");
    view = (View) finder.findRequiredView(source, R.id.et_from, "field 'etFrom'");
    target.etFrom = (EditText) finder.castView(view, R.id.et_from, "field 'etFrom'");
    view = (View) finder.findRequiredView(source, R.id.et_beizhu, "field 'etBeizhu'");
    target.etBeizhu = (EditText) finder.castView(view, R.id.et_beizhu, "field 'etBeizhu'");
    // The commit button's lookup names both the field and the click method because one view serves
    // both, and the listener below is attached to this same view.
    view = (View) finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = (Button) finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread has handled
    // the previous one, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = (TextView) finder.castView(view, R.id.search, "field 'search'");
    view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_unit2, "field 'tvUnit2'");
    target.tvUnit2 = (TextView) finder.castView(view, R.id.tv_unit2, "field 'tvUnit2'");
  }

  /**
   * Nulls each bound field so the activity stops holding its views; the click listener set in bind
   * is not removed here.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.etCount = null;
    target.tvUnit = null;
    target.etFrom = null;
    target.etBeizhu = null;
    target.btCommit = null;
    target.search = null;
    target.tvCount = null;
    target.tvUnit2 = null;
  }
}
