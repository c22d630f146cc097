/*
 * Implements ButterKnife's ViewBinder for ChartXunChaActivity, connecting its eleven view fields
 * to views in the source layout. bind looks up each id through the Finder, casts the view to the
 * field's type and stores it on the target. unbind sets the same eleven fields back to null. The
 * activity calls ButterKnife.bind after setContentView, so the lookups search its content view.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.chartsview.BarChart03View;
import com.elrador.view.chartsview.ClickPieChart05View;
import com.elrador.view.chartsview.LineChart01View;

public class ChartXunChaActivity$$ViewBinder<T extends com.elrador.weiyingji.ChartXunChaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is handed straight to castView before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not found, so
    // every id listed here must exist in the layout. The same description string is passed to
    // castView for its own error when the view has a different type than the field.
    view = finder.findRequiredView(source, R.id.chart_view, "field 'chartView'");
    target.chartView = finder.castView(view, R.id.chart_view, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_today_num, "field 'tvTodayNum'");
    target.tvTodayNum = finder.castView(view, R.id.tv_today_num, "field 'tvTodayNum'");
    view = finder.findRequiredView(source, R.id.tv_today_lv, "field 'tvTodayLv'");
    target.tvTodayLv = finder.castView(view, R.id.tv_today_lv, "field 'tvTodayLv'");
    view = finder.findRequiredView(source, R.id.tv_month_lv, "field 'tvMonthLv'");
    target.tvMonthLv = finder.castView(view, R.id.tv_month_lv, "field 'tvMonthLv'");
    view = finder.findRequiredView(source, R.id.chart_year, "field 'chartYear'");
    target.chartYear = finder.castView(view, R.id.chart_year, "field 'chartYear'");
    view = finder.findRequiredView(source, R.id.tv_month_num, "field 'tvMonthNum'");
    target.tvMonthNum = finder.castView(view, R.id.tv_month_num, "field 'tvMonthNum'");
    view = finder.findRequiredView(source, R.id.chart_view_topzhu, "field 'chartViewTopzhu'");
    target.chartViewTopzhu = finder.castView(view, R.id.chart_view_topzhu, "field 'chartViewTopzhu'");
    view = finder.findRequiredView(source, R.id.chart_view_lastzhu, "field 'chartViewLastzhu'");
    target.chartViewLastzhu = finder.castView(view, R.id.chart_view_lastzhu, "field 'chartViewLastzhu'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.ll_last, "field 'llLast'");
    target.llLast = finder.castView(view, R.id.ll_last, "field 'llLast'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the activity's references to its views; they stay null
    // until bind runs again.
    target.chartView = null;
    target.tvAll = null;
    target.tvTodayNum = null;
    target.tvTodayLv = null;
    target.tvMonthLv = null;
    target.chartYear = null;
    target.tvMonthNum = null;
    target.chartViewTopzhu = null;
    target.chartViewLastzhu = null;
    target.llTop = null;
    target.llLast = null;
  }
}
