/*
 * Connects a DangerCheckActivity's layout to its view fields and click handling. bind looks up
 * each view by id in the given source, casts it to the field's type and stores it on the target,
 * and unbind clears those same six fields. The two tab buttons and the status label all send
 * clicks to one onViewClicked method, which tells them apart by view id.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DangerCheckActivity$$ViewBinder<T extends DangerCheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source, and the quoted text names the
   * field or method in that error, so the layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_nei, "field 'btnNei' and method 'onViewClicked'");
    target.btnNei = finder.castView(view, R.id.btn_nei, "field 'btnNei'");
    // DebouncingOnClickListener ignores clicks that arrive before a runnable it posts to the view
    // has run, so a quick double tap does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wai, "field 'btnWai' and method 'onViewClicked'");
    target.btnWai = finder.castView(view, R.id.btn_wai, "field 'btnWai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_isAccept, "field 'tvIsAccept' and method 'onViewClicked'");
    target.tvIsAccept = finder.castView(view, R.id.tv_isAccept, "field 'tvIsAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The selector row, the list and the plain view get no listener here; the activity sets the
    // list's item listener itself and uses the plain view as the popup anchor.
    target.llChoiceAccept = finder.castView(finder.findRequiredView(source, R.id.ll_choiceAccept, "field 'llChoiceAccept'"), R.id.ll_choiceAccept, "field 'llChoiceAccept'");
    target.lvDanger = finder.castView(finder.findRequiredView(source, R.id.lv_danger, "field 'lvDanger'"), R.id.lv_danger, "field 'lvDanger'");
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
  }

  /**
   * The views must not be touched through these fields after this runs.
   */
  @Override public void unbind(T target) {
    target.btnNei = null;
    target.btnWai = null;
    target.tvIsAccept = null;
    target.llChoiceAccept = null;
    target.lvDanger = null;
    target.view = null;
  }
}
