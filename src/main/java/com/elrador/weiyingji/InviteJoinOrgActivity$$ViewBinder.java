/*
 * Wires the activity's view fields to the inflated layout, sends clicks on three of them to one
 * handler, and clears the fields when unbound. For each id, bind looks up the required view
 * through the finder, casts it to the field's type and stores it on the target. For the scan
 * button, the my-code text and the user row, bind also adds a debouncing listener that forwards
 * the click to onViewClicked. Because all three share that handler, onViewClicked must tell them
 * apart by view id.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class InviteJoinOrgActivity$$ViewBinder<T extends com.elrador.weiyingji.InviteJoinOrgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text only feeds the finder's error message if this id is missing from the
    // layout or the cast fails.
    view = finder.findRequiredView(source, R.id.btn_sao, "field 'btnSao' and method 'onViewClicked'");
    target.btnSao = (TextView) finder.castView(view, R.id.btn_sao, "field 'btnSao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_code, "field 'tvMyCode' and method 'onViewClicked'");
    target.tvMyCode = (TextView) finder.castView(view, R.id.tv_my_code, "field 'tvMyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (Button) finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser' and method 'onViewClicked'");
    target.llUser = (RelativeLayout) finder.castView(view, R.id.ll_user, "field 'llUser'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Drops the six view references that bind assigned. The click listeners added in bind are not
   * removed here.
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
