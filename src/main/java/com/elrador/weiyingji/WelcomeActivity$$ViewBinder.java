/*
 * Binds WelcomeActivity's result text and three buttons. It routes clicks on all three buttons to
 * the one onViewClicked method, which tells them apart by view id.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_result,
        "field 'tvResult'"), R.id.tv_result, "field 'tvResult'");
    // One view lookup serves both the field and the click listener, so each button is searched for
    // only once.
    View addView = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = (Button) finder.castView(addView, R.id.btn_add, "field 'btnAdd'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before the next frame, so a
    // double tap cannot start the same screen twice.
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    View creatView = (View) finder.findRequiredView(source, R.id.btn_creat, "field 'btnCreat' and method 'onViewClicked'");
    target.btnCreat = (Button) finder.castView(creatView, R.id.btn_creat, "field 'btnCreat'");
    creatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    View noView = (View) finder.findRequiredView(source, R.id.btn_no, "field 'btnNo' and method 'onViewClicked'");
    target.btnNo = (Button) finder.castView(noView, R.id.btn_no, "field 'btnNo'");
    noView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvResult = null;
    target.btnAdd = null;
    target.btnCreat = null;
    target.btnNo = null;
  }
}
