/*
 * Connects the add-friend screen to its layout: bind looks up six views by ID in the given source,
 * stores them in the activity's fields, and attaches click listeners to three of them, while
 * unbind clears those same fields. findRequiredView fails when an ID is absent, and its text
 * argument names the field and method in that failure's message.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_sao, "field 'btnSao' and method 'onViewClicked'");
    target.btnSao = (TextView) finder.castView(view, R.id.btn_sao, "field 'btnSao'");
    // The scan button, the my-code link and the result row all route to the single onViewClicked,
    // which tells them apart by view ID; DebouncingOnClickListener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_my_code, "field 'tvMyCode' and method 'onViewClicked'");
    target.tvMyCode = (TextView) finder.castView(view, R.id.tv_my_code, "field 'tvMyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.indicator = (Button) finder.castView((View) finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    view = (View) finder.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onViewClicked'");
    target.llUser = (RelativeLayout) finder.castView(view, R.id.ll_user, "field 'llUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Drops the view references so the activity no longer holds them; the listeners set in bind stay
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.btnSao = null;
    target.tvMyCode = null;
    target.avatar = null;
    target.name = null;
    target.indicator = null;
    target.llUser = null;
  }
}
