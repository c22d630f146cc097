/*
 * Wires the ForgetSecret screen's views to its fields and to its click handler. bind finds each
 * required view by id in source, casts it to the field's type and stores it on the target. unbind
 * clears those same seven fields. Four of the views (phone field, code field, SMS button and next
 * button) also get click listeners, and all of them route to the target's single onClick, which
 * tells them apart by view id.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputLayout;

public class ForgetSecret$$ViewBinder<T extends ForgetSecret>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    target.tvSignTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_sign_title, "field 'tvSignTitle'"), R.id.tv_sign_title, "field 'tvSignTitle'"));
    // The view is kept in a local so that one lookup serves both the field assignment and the
    // listener; the description string names both uses, so a missing id reports both.
    View phoneView = (View)finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    target.etPhone = ((EditText)finder.castView(phoneView, R.id.et_phone, "field 'etPhone'"));
    // ButterKnife's debouncing listener forwards each click through doClick to onClick, so all
    // four listeners share the activity's switch on view id.
    phoneView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.phoneLayout = ((TextInputLayout)finder.castView((View)finder.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'"), R.id.phoneLayout, "field 'phoneLayout'"));
    View pwdView = (View)finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd' and method 'onClick'");
    target.etPwd = ((EditText)finder.castView(pwdView, R.id.et_pwd, "field 'etPwd'"));
    pwdView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.pwdLayout = ((TextInputLayout)finder.castView((View)finder.findRequiredView(source, R.id.pwdLayout, "field 'pwdLayout'"), R.id.pwdLayout, "field 'pwdLayout'"));
    View smsView = (View)finder.findRequiredView(source, R.id.bt_sms, "field 'btSms' and method 'onClick'");
    target.btSms = ((Button)finder.castView(smsView, R.id.bt_sms, "field 'btSms'"));
    smsView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    View nextView = (View)finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = ((Button)finder.castView(nextView, R.id.bt_next, "field 'btNext'"));
    nextView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Clearing the fields drops the activity's references to its views; ForgetSecret reaches this
    // through ButterKnife.unbind in onDestroy.
    target.tvSignTitle = null;
    target.etPhone = null;
    target.phoneLayout = null;
    target.etPwd = null;
    target.pwdLayout = null;
    target.btSms = null;
    target.btNext = null;
  }
}
