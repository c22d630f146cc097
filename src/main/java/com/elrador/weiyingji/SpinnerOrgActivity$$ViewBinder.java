/*
 * Connects SpinnerOrgActivity's layout to its view fields and click handler. bind looks up each
 * view by id in the source and casts it into the matching field on the target. For the dismiss
 * icon and the five level labels it also attaches a click listener that forwards to onViewClicked;
 * the list view gets no listener here. unbind undoes only the field half by setting every bound
 * field back to null, so it belongs after bind, and the listeners already set on the views stay in
 * place.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SpinnerOrgActivity$$ViewBinder<T extends com.elrador.weiyingji.SpinnerOrgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error Butter Knife raises when the id is absent from
    // the source, so a layout missing any of these ids fails at bind time instead of leaving a
    // null field to crash later.
    view = finder.findRequiredView(source, R.id.iv_dismiss, "field 'ivDismiss' and method 'onViewClicked'");
    target.ivDismiss = finder.castView(view, R.id.iv_dismiss, "field 'ivDismiss'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once; the clicked view is passed on so
    // the target can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sheng, "field 'tvSheng' and method 'onViewClicked'");
    target.tvSheng = finder.castView(view, R.id.tv_sheng, "field 'tvSheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shi, "field 'tvShi' and method 'onViewClicked'");
    target.tvShi = finder.castView(view, R.id.tv_shi, "field 'tvShi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qu, "field 'tvQu' and method 'onViewClicked'");
    target.tvQu = finder.castView(view, R.id.tv_qu, "field 'tvQu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_jie, "field 'tvJie' and method 'onViewClicked'");
    target.tvJie = finder.castView(view, R.id.tv_jie, "field 'tvJie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_org, "field 'tvOrg' and method 'onViewClicked'");
    target.tvOrg = finder.castView(view, R.id.tv_org, "field 'tvOrg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The list is the only view bound without a click listener; its item taps are wired by the
    // activity itself after binding.
    view = finder.findRequiredView(source, R.id.lv_city, "field 'lvCity'");
    target.lvCity = finder.castView(view, R.id.lv_city, "field 'lvCity'");
  }

  @Override
  public void unbind(T target) {
    target.ivDismiss = null;
    target.tvSheng = null;
    target.tvShi = null;
    target.tvQu = null;
    target.tvJie = null;
    target.tvOrg = null;
    target.lvCity = null;
  }
}
