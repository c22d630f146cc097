/*
 * Connects ChartPatrollActivity's six view fields to views in its layout. bind looks each one up
 * by id in the given source, casts it to the field's declared type and assigns it. unbind sets
 * every field back to null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.chartsview.BarChart03View;
import com.elrador.view.chartsview.ClickPieChart02View;

public class ChartPatrollActivity$$ViewBinder<T extends ChartPatrollActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the id is absent, so a layout
    // lacking any of these ids stops binding here.
    view = finder.findRequiredView(source, R.id.chart_view_type, "field 'chartViewType'");
    target.chartViewType = finder.castView(view, R.id.chart_view_type, "field 'chartViewType'");
    view = finder.findRequiredView(source, R.id.chart_view_zhu, "field 'chartViewZhu'");
    target.chartViewZhu = finder.castView(view, R.id.chart_view_zhu, "field 'chartViewZhu'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_yes, "field 'tvYes'");
    target.tvYes = finder.castView(view, R.id.tv_yes, "field 'tvYes'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_lv, "field 'tvLv'");
    target.tvLv = finder.castView(view, R.id.tv_lv, "field 'tvLv'");
  }

  /**
   * Clears every field that bind sets, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.chartViewType = null;
    target.chartViewZhu = null;
    target.tvAll = null;
    target.tvYes = null;
    target.tvNo = null;
    target.tvLv = null;
  }
}
