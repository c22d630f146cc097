/*
 * Fills the view fields of a NewHomeActivity from its inflated layout and clears them again. bind
 * looks up eighteen view ids in the source and casts each result to the declared type of its
 * field. unbind sets the same eighteen fields back to null. NewHomeActivity calls ButterKnife.bind
 * right after setContentView and ButterKnife.unbind in onDestroy, so bind must run only once the
 * layout is in place.
 */
package com.elrador.newfragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.weiyingji.R;

/**
 * The type parameter accepts NewHomeActivity or any subclass. The fields it writes have no access
 * modifier, so this binder has to stay in the same package as the activity.
 */
public class NewHomeActivity$$ViewBinder<T extends NewHomeActivity>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Called through ButterKnife.bind(this), where the source is the activity itself and the finder
   * searches its content view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws, using the description string to name the field, when the id is
    // absent from the layout. castView checks that the view has the expected type. Removing or
    // retyping any of these ids in activity_new_home therefore fails here, during onCreate, rather
    // than at first use.
    target.ivBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.tvCancle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'"), R.id.tv_cancle, "field 'tvCancle'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.ivClear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'"), R.id.iv_clear, "field 'ivClear'");
    target.tvClear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'"), R.id.tv_clear, "field 'tvClear'");
    target.layoutClear = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_clear, "field 'layoutClear'"), R.id.layout_clear, "field 'layoutClear'");
    target.layoutTitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'"), R.id.layout_title, "field 'layoutTitle'");
    target.ivRedPoint = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'"), R.id.iv_red_point, "field 'ivRedPoint'");
    target.ivMessage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'"), R.id.iv_message, "field 'ivMessage'");
    // fragmentContainer is the view that replaceFragment adds every tab fragment to by its id.
    target.fragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
    target.todayTab = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.today_tab, "field 'todayTab'"), R.id.today_tab, "field 'todayTab'");
    target.recordTab = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.record_tab, "field 'recordTab'"), R.id.record_tab, "field 'recordTab'");
    target.recordDoor = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.record_door, "field 'recordDoor'"), R.id.record_door, "field 'recordDoor'");
    target.contactTab = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.contact_tab, "field 'contactTab'"), R.id.contact_tab, "field 'contactTab'");
    target.settingsTab = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.settings_tab, "field 'settingsTab'"), R.id.settings_tab, "field 'settingsTab'");
    // tabsRg is the same RadioGroup that initView looks up again into mTabRadioGroup and attaches
    // the tab listener to.
    target.tabsRg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.tabs_rg, "field 'tabsRg'"), R.id.tabs_rg, "field 'tabsRg'");
    target.signIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sign_iv, "field 'signIv'"), R.id.sign_iv, "field 'signIv'");
    target.ivZhanwei = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zhanwei, "field 'ivZhanwei'"), R.id.iv_zhanwei, "field 'ivZhanwei'");
  }

  /**
   * Called from ButterKnife.unbind in the activity's onDestroy.
   */
  @Override
  public void unbind(T target) {
    // After this point every bound field reads as null. Any callback that touches these views
    // after onDestroy would therefore see null rather than a detached view.
    target.ivBack = null;
    target.tvCancle = null;
    target.tvTitle = null;
    target.ivClear = null;
    target.tvClear = null;
    target.layoutClear = null;
    target.layoutTitle = null;
    target.ivRedPoint = null;
    target.ivMessage = null;
    target.fragmentContainer = null;
    target.todayTab = null;
    target.recordTab = null;
    target.recordDoor = null;
    target.contactTab = null;
    target.settingsTab = null;
    target.tabsRg = null;
    target.signIv = null;
    target.ivZhanwei = null;
  }
}
