/*
 * A ButterKnife binder for AddYanGanZuActivity. bind finds each required view in source by id,
 * casts it into the matching package-visible field of the target, and wires the two clickable
 * views to the target's onViewClicked. unbind clears those fields. bind must run before the
 * activity reads any of these fields, and ButterKnife.bind(this) in onCreate makes sure of that.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddYanGanZuActivity$$ViewBinder<T extends AddYanGanZuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView report the quoted description if the id is absent or the view
    // has the wrong type. A layout without this id therefore fails at bind time, not later with a
    // null field.
    target.tvYanganName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_name, "field 'tvYanganName'"), R.id.tv_yangan_name, "field 'tvYanganName'");
    target.tvYanganDec = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_dec, "field 'tvYanganDec'"), R.id.tv_yangan_dec, "field 'tvYanganDec'");
    target.tvYanganQuyu = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_quyu, "field 'tvYanganQuyu'"), R.id.tv_yangan_quyu, "field 'tvYanganQuyu'");
    target.tvYanganDizhi = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_dizhi, "field 'tvYanganDizhi'"), R.id.tv_yangan_dizhi, "field 'tvYanganDizhi'");
    target.tvMan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'"), R.id.tv_man, "field 'tvMan'");
    // This view is stored in a field and also given a click handler, so its description names both
    // the field and the method.
    view = (View) finder.findRequiredView(source, R.id.ll_yangan_man, "field 'llYanganMan' and method 'onViewClicked'");
    target.llYanganMan = (LinearLayout) finder.castView(view, R.id.ll_yangan_man, "field 'llYanganMan'");
    // DebouncingOnClickListener ignores a repeat click that arrives while a previous one is still
    // pending. A quick double tap on the row or the commit button therefore reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = (Button) finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Nulls all seven view fields. The click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvYanganName = null;
    target.tvYanganDec = null;
    target.tvYanganQuyu = null;
    target.tvYanganDizhi = null;
    target.tvMan = null;
    target.llYanganMan = null;
    target.btnCommit = null;
  }
}
