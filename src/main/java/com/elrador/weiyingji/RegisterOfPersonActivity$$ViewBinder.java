/*
 * Connects RegisterOfPersonActivity's package-private view fields to its layout and clears them
 * again. bind finds each required view by id in source, casts it to the field's type and stores it
 * on target. The two buttons also get a debouncing click listener that passes the tapped view to
 * target.onViewClicked, where the view id picks the action. unbind nulls the same six fields, so
 * it belongs after bind and before the fields are used again.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterOfPersonActivity$$ViewBinder<T extends RegisterOfPersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.bt_sms, "field 'btSms' and method 'onViewClicked'");
    target.btSms = finder.castView(view, R.id.bt_sms, "field 'btSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etUserUserName = finder.castView(finder.findRequiredView(source, R.id.et_user_userName, "field 'etUserUserName'"), R.id.et_user_userName, "field 'etUserUserName'");
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    // The activity declares etPassword as a TextView, so the cast targets TextView even though the
    // id reads as an input field.
    target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
  }

  @Override public void unbind(T target) {
    target.btSms = null;
    target.btNext = null;
    target.etUserUserName = null;
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
  }
}
