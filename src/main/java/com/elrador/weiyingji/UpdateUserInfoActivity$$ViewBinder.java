/*
 * Connects the activity's view fields to views looked up in a source by resource id, and sends
 * clicks on the update button and the four selector text views to the activity's one onViewClicked
 * handler. bind finds each required view, casts it, stores it on the target and, for the clickable
 * ones, attaches a debouncing listener on that same view; unbind clears the same seven fields. The
 * target's fields are only usable after bind has run.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class UpdateUserInfoActivity$$ViewBinder<T extends com.elrador.weiyingji.UpdateUserInfoActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is not present in the source; the description string
    // names the field (and the handler, where there is one) for that failure message.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");

    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");

    view = finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = finder.castView(view, R.id.btn_update, "field 'btnUpdate'");
    // The listener goes on the view just found, the same object stored in btnUpdate; ButterKnife's
    // debouncing wrapper drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All five listeners call the same method with the clicked view, so the handler must
          // tell them apart by view id.
          target.onViewClicked(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'onViewClicked'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_edu, "field 'tvEdu' and method 'onViewClicked'");
    target.tvEdu = finder.castView(view, R.id.tv_edu, "field 'tvEdu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });

    view = finder.findRequiredView(source, R.id.tv_zhiye, "field 'tvZhiye' and method 'onViewClicked'");
    target.tvZhiye = finder.castView(view, R.id.tv_zhiye, "field 'tvZhiye'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.btnUpdate = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvEdu = null;
    target.tvZhiye = null;
  }
}
