/*
 * Connects AdminFragment's TextView fields to the views of its inflated layout and sends clicks to
 * one handler. ButterKnife.bind(this, view) in the fragment reaches bind here, with the inflated
 * root as source. Each id is looked up, cast to TextView and stored on the target. The eight
 * clickable views also get a listener that calls target.onViewClicked. unbind clears the same
 * nineteen fields so the fragment drops its view references when its view is destroyed.
 */
package com.elrador.newfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.weiyingji.R;

/**
 * The bound on T lets this binder serve AdminFragment or a subclass, since it only touches those
 * fields and onViewClicked.
 */
public class AdminFragment$$ViewBinder<T extends AdminFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view is not
   * a TextView. A layout change that drops or retypes any of these ids therefore fails here at
   * bind time instead of later as a null field. The quoted strings only label the failing field or
   * method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvFenshu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_fenshu,
        "field 'tvFenshu'"), R.id.tv_fenshu, "field 'tvFenshu'");
    target.tvStationNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_station_num,
        "field 'tvStationNum'"), R.id.tv_station_num, "field 'tvStationNum'");
    // For clickable views the found View is kept in a local, so the same instance fills the field
    // and receives the listener. The description names the method too because a missing view
    // breaks both bindings.
    View view = (View) finder.findRequiredView(source, R.id.btn_station, "field 'btnStation' and method 'onViewClicked'");
    target.btnStation = (TextView) finder.castView(view, R.id.btn_station, "field 'btnStation'");
    // DebouncingOnClickListener swallows a second click that arrives before the first has been
    // handled, so quick double taps do not open two screens. doClick passes the clicked view on,
    // which lets onViewClicked tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvManNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_man_num,
        "field 'tvManNum'"), R.id.tv_man_num, "field 'tvManNum'");
    View view1 = (View) finder.findRequiredView(source, R.id.btn_man, "field 'btnMan' and method 'onViewClicked'");
    target.btnMan = (TextView) finder.castView(view1, R.id.btn_man, "field 'btnMan'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMatrialNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_matrial_num,
        "field 'tvMatrialNum'"), R.id.tv_matrial_num, "field 'tvMatrialNum'");
    View view2 = (View) finder.findRequiredView(source, R.id.btn_matril, "field 'btnMatril' and method 'onViewClicked'");
    target.btnMatril = (TextView) finder.castView(view2, R.id.btn_matril, "field 'btnMatril'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPatrollNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_patroll_num,
        "field 'tvPatrollNum'"), R.id.tv_patroll_num, "field 'tvPatrollNum'");
    View view3 = (View) finder.findRequiredView(source, R.id.btn_patroll,
        "field 'btnPatroll' and method 'onViewClicked'");
    target.btnPatroll = (TextView) finder.castView(view3, R.id.btn_patroll, "field 'btnPatroll'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvXunchaNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_xuncha_num,
        "field 'tvXunchaNum'"), R.id.tv_xuncha_num, "field 'tvXunchaNum'");
    View view4 = (View) finder.findRequiredView(source, R.id.btn_xuncha, "field 'btnXuncha' and method 'onViewClicked'");
    target.btnXuncha = (TextView) finder.castView(view4, R.id.btn_xuncha, "field 'btnXuncha'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPoliceNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_police_num,
        "field 'tvPoliceNum'"), R.id.tv_police_num, "field 'tvPoliceNum'");
    View view5 = (View) finder.findRequiredView(source, R.id.btn_police, "field 'btnPolice' and method 'onViewClicked'");
    target.btnPolice = (TextView) finder.castView(view5, R.id.btn_police, "field 'btnPolice'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_station,
        "field 'tvStation'"), R.id.tv_station, "field 'tvStation'");
    // The station switch label is the one clickable view not named btn*, but it shares the same
    // handler. Its id selects the branch in onViewClicked that opens the station picker.
    View view6 = (View) finder.findRequiredView(source, R.id.tv_changge_station,
        "field 'tvChanggeStation' and method 'onViewClicked'");
    target.tvChanggeStation = (TextView) finder.castView(view6, R.id.tv_changge_station, "field 'tvChanggeStation'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top_count,
        "field 'tvTopCount'"), R.id.tv_top_count, "field 'tvTopCount'");
    target.tvEduNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edu_num,
        "field 'tvEduNum'"), R.id.tv_edu_num, "field 'tvEduNum'");
    View view7 = (View) finder.findRequiredView(source, R.id.btn_edu, "field 'btnEdu' and method 'onViewClicked'");
    target.btnEdu = (TextView) finder.castView(view7, R.id.btn_edu, "field 'btnEdu'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopFenshu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top_fenshu,
        "field 'tvTopFenshu'"), R.id.tv_top_fenshu, "field 'tvTopFenshu'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and are released with the view
   * hierarchy. Any field added to bind must also be nulled here, or the fragment keeps a reference
   * to a destroyed view.
   */
  @Override public void unbind(T target) {
    target.tvFenshu = null;
    target.tvStationNum = null;
    target.btnStation = null;
    target.tvManNum = null;
    target.btnMan = null;
    target.tvMatrialNum = null;
    target.btnMatril = null;
    target.tvPatrollNum = null;
    target.btnPatroll = null;
    target.tvXunchaNum = null;
    target.btnXuncha = null;
    target.tvPoliceNum = null;
    target.btnPolice = null;
    target.tvStation = null;
    target.tvChanggeStation = null;
    target.tvTopCount = null;
    target.tvEduNum = null;
    target.btnEdu = null;
    target.tvTopFenshu = null;
  }
}
