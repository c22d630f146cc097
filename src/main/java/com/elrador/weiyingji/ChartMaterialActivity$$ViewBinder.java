/*
 * Binds the eight view fields of ChartMaterialActivity from its inflated layout and releases them
 * again. bind finds each required view by resource id and casts it to the field's type. The quoted
 * field description appears in ButterKnife's error when a view is missing or mismatched. unbind
 * sets the same eight fields back to null.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;

public class ChartMaterialActivity$$ViewBinder<T extends ChartMaterialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Invoked through ButterKnife.bind(this) in the activity's onCreate, after setContentView, so
   * all eight ids must be present in activity_chart_material.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_view, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.chart_view, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_zhengchang, "field 'tvZhengchang'");
    target.tvZhengchang = finder.castView(view, R.id.tv_zhengchang, "field 'tvZhengchang'");
    view = finder.findRequiredView(source, R.id.tv_baoyang, "field 'tvBaoyang'");
    target.tvBaoyang = finder.castView(view, R.id.tv_baoyang, "field 'tvBaoyang'");
    view = finder.findRequiredView(source, R.id.tv_baosun, "field 'tvBaosun'");
    target.tvBaosun = finder.castView(view, R.id.tv_baosun, "field 'tvBaosun'");
    view = finder.findRequiredView(source, R.id.tv_baofei, "field 'tvBaofei'");
    target.tvBaofei = finder.castView(view, R.id.tv_baofei, "field 'tvBaofei'");
    view = finder.findRequiredView(source, R.id.tv_lv, "field 'tvLv'");
    target.tvLv = finder.castView(view, R.id.tv_lv, "field 'tvLv'");
    view = finder.findRequiredView(source, R.id.chart_year, "field 'chartYear'");
    target.chartYear = finder.castView(view, R.id.chart_year, "field 'chartYear'");
  }

  /**
   * Nulls exactly the fields bind assigned; views used after this point are null.
   */
  @Override public void unbind(T target) {
    target.chartView = null;
    target.tvAll = null;
    target.tvZhengchang = null;
    target.tvBaoyang = null;
    target.tvBaosun = null;
    target.tvBaofei = null;
    target.tvLv = null;
    target.chartYear = null;
  }
}
