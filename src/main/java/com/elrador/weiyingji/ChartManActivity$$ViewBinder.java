/*
 * Binds the seven view fields of ChartManActivity from its inflated layout and releases them
 * again. bind looks up each required view by its resource id and casts it to the field's declared
 * type. The quoted field description is what ButterKnife puts in its error when a view is missing
 * or has the wrong type. unbind nulls the same seven fields.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class ChartManActivity$$ViewBinder<T extends ChartManActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in the activity's onCreate, which runs after
   * setContentView, so every id here must exist in activity_chart_man.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_view, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.chart_view, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_yes_count, "field 'tvYesCount'");
    target.tvYesCount = finder.castView(view, R.id.tv_yes_count, "field 'tvYesCount'");
    view = finder.findRequiredView(source, R.id.tv_no_count, "field 'tvNoCount'");
    target.tvNoCount = finder.castView(view, R.id.tv_no_count, "field 'tvNoCount'");
    view = finder.findRequiredView(source, R.id.tv_lv, "field 'tvLv'");
    target.tvLv = finder.castView(view, R.id.tv_lv, "field 'tvLv'");
    view = finder.findRequiredView(source, R.id.chart_view_zhu, "field 'chartViewZhu'");
    target.chartViewZhu = finder.castView(view, R.id.chart_view_zhu, "field 'chartViewZhu'");
    view = finder.findRequiredView(source, R.id.chart_view_zhe, "field 'chartViewZhe'");
    target.chartViewZhe = finder.castView(view, R.id.chart_view_zhe, "field 'chartViewZhe'");
  }

  /**
   * Clears exactly the fields that bind set; any code touching these views after this call sees
   * null.
   */
  @Override public void unbind(T target) {
    target.chartView = null;
    target.tvAll = null;
    target.tvYesCount = null;
    target.tvNoCount = null;
    target.tvLv = null;
    target.chartViewZhu = null;
    target.chartViewZhe = null;
  }
}
