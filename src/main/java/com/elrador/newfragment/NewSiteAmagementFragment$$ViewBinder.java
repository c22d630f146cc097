/*
 * Binds the fragment's views and click handling from its inflated layout. bind looks up each id as
 * a required view, casts it to the declared field type and stores it on the target. The two
 * buttons also get debounced click listeners, and both forward to onViewClicked, which tells them
 * apart by view id. unbind clears the same fields, so bind must run before the target touches them
 * and unbind only after it stops.
 */
package com.elrador.newfragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.view.ScrollBanner;
import com.elrador.weiyingji.R;

public class NewSiteAmagementFragment$$ViewBinder<T extends NewSiteAmagementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from the inflated layout, and the
    // quoted text names the field in that error; castView likewise reports a view of the wrong
    // type.
    target.gvYinhuan = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_yinhuan, "field 'gvYinhuan'"), R.id.gv_yinhuan, "field 'gvYinhuan'");
    target.gvZhandian = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_zhandian, "field 'gvZhandian'"), R.id.gv_zhandian, "field 'gvZhandian'");
    target.gvWuzi = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_wuzi, "field 'gvWuzi'"), R.id.gv_wuzi, "field 'gvWuzi'");
    target.gvShebei = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_shebei, "field 'gvShebei'"), R.id.gv_shebei, "field 'gvShebei'");
    target.gvGuihuan = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_guihuan, "field 'gvGuihuan'"), R.id.gv_guihuan, "field 'gvGuihuan'");
    target.gvYingji = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_yingji, "field 'gvYingji'"), R.id.gv_yingji, "field 'gvYingji'");
    target.tvScroll = (ScrollBanner) finder.castView((View) finder.findRequiredView(source, R.id.tv_scroll, "field 'tvScroll'"), R.id.tv_scroll, "field 'tvScroll'");
    target.llScroll = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_scroll, "field 'llScroll'"), R.id.ll_scroll, "field 'llScroll'");
    // One lookup serves both the field and the listener, which is why the description names the
    // method as well.
    view = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = (TextView) finder.castView(view, R.id.btn_add, "field 'btnAdd'");
    // The debouncing listener lets one click through and ignores later clicks, on any debounced
    // view, until the main thread runs a posted reset. A quick double tap therefore calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_creat, "field 'btnCreat' and method 'onViewClicked'");
    target.btnCreat = (TextView) finder.castView(view, R.id.btn_creat, "field 'btnCreat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llOrg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_org, "field 'llOrg'"), R.id.ll_org, "field 'llOrg'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views themselves.
    target.gvYinhuan = null;
    target.gvZhandian = null;
    target.gvWuzi = null;
    target.gvShebei = null;
    target.gvGuihuan = null;
    target.gvYingji = null;
    target.tvScroll = null;
    target.llScroll = null;
    target.btnAdd = null;
    target.btnCreat = null;
    target.llOrg = null;
  }
}
