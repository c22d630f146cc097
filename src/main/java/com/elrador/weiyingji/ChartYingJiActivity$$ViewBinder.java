/*
 * Binds each of the seven annotated view fields of the statistics activity to the view with the
 * matching id, and clears them again. bind looks each view up in the source and casts it to the
 * field's type. unbind sets the same fields back to null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.view.chartsview.ClickPieChart01View;
import com.elrador.view.chartsview.SplineChart04View;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ChartYingJiActivity$$ViewBinder<T extends com.elrador.weiyingji.ChartYingJiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id fails at bind time instead of leaving a
   * null field. The quoted field name is used in the error message when the lookup or the cast
   * fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart_view, "field 'chartView'");
    target.chartView = (ClickPieChart01View) finder.castView(view, R.id.chart_view, "field 'chartView'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = (TextView) finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = (TextView) finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_ing, "field 'tvIng'");
    target.tvIng = (TextView) finder.castView(view, R.id.tv_ing, "field 'tvIng'");
    view = finder.findRequiredView(source, R.id.tv_yes, "field 'tvYes'");
    target.tvYes = (TextView) finder.castView(view, R.id.tv_yes, "field 'tvYes'");
    view = finder.findRequiredView(source, R.id.tv_lv, "field 'tvLv'");
    target.tvLv = (TextView) finder.castView(view, R.id.tv_lv, "field 'tvLv'");
    view = finder.findRequiredView(source, R.id.chart_year, "field 'chartYear'");
    target.chartYear = (SplineChart04View) finder.castView(view, R.id.chart_year, "field 'chartYear'");
  }

  /**
   * unbind clears every field that bind set, so the activity stops holding view references once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.chartView = null;
    target.tvAll = null;
    target.tvNo = null;
    target.tvIng = null;
    target.tvYes = null;
    target.tvLv = null;
    target.chartYear = null;
  }
}
