/*
 * Looks up the activity's views by resource id, stores them in its nineteen view fields, and sends
 * clicks on eight of them to the one onViewClicked(View) method, which dispatches on the clicked
 * view's id. bind must run after the activity's content view is set, because every lookup is
 * required and fails when the id is absent. unbind later clears the same nineteen fields, so the
 * activity stops holding these views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class CreatOrgActivity$$ViewBinder<T extends com.elrador.weiyingji.CreatOrgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls locates one view and then casts it to the field's declared type. The quoted
   * description names the field, and for clickable views also the method, so a missing view or a
   * type mismatch produces an error that says which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.tv_seclect_org, "field 'tvSeclectOrg'");
    target.tvSeclectOrg = finder.castView(view, R.id.tv_seclect_org, "field 'tvSeclectOrg'");
    // This description mentions onViewClicked because, unlike plain fields, this view also gets a
    // click listener right after it is cast.
    view = finder.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
    target.llArea = finder.castView(view, R.id.ll_area, "field 'llArea'");
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // double tap cannot, for example, open the region picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The view itself is passed on, so that onViewClicked can tell the eight clickable views
          // apart by their ids.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_jie, "field 'etJie'");
    target.etJie = finder.castView(view, R.id.et_jie, "field 'etJie'");
    view = finder.findRequiredView(source, R.id.et_org, "field 'etOrg'");
    target.etOrg = finder.castView(view, R.id.et_org, "field 'etOrg'");
    view = finder.findRequiredView(source, R.id.et_station_name, "field 'etStationName'");
    target.etStationName = finder.castView(view, R.id.et_station_name, "field 'etStationName'");
    view = finder.findRequiredView(source, R.id.tv_shuxing, "field 'tvShuxing'");
    target.tvShuxing = finder.castView(view, R.id.tv_shuxing, "field 'tvShuxing'");
    view = finder.findRequiredView(source, R.id.ll_shuxing, "field 'llShuxing' and method 'onViewClicked'");
    target.llShuxing = finder.castView(view, R.id.ll_shuxing, "field 'llShuxing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_leixing, "field 'tvLeixing'");
    target.tvLeixing = finder.castView(view, R.id.tv_leixing, "field 'tvLeixing'");
    view = finder.findRequiredView(source, R.id.ll_leixing, "field 'llLeixing' and method 'onViewClicked'");
    target.llLeixing = finder.castView(view, R.id.ll_leixing, "field 'llLeixing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_xingzhi, "field 'tvXingzhi'");
    target.tvXingzhi = finder.castView(view, R.id.tv_xingzhi, "field 'tvXingzhi'");
    view = finder.findRequiredView(source, R.id.ll_xingzhi, "field 'llXingzhi' and method 'onViewClicked'");
    target.llXingzhi = finder.castView(view, R.id.ll_xingzhi, "field 'llXingzhi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The add-picture button is an ImageView field, yet it is wired the same way as the layout
    // rows, through findRequiredView and a click listener.
    view = finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture' and method 'onViewClicked'");
    target.btnAddPicture = finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The recycler view and the description field are bound without listeners. The recycler view's
    // item clicks are set up separately by the activity's image adapter.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ed_desO, "field 'edDesO'");
    target.edDesO = finder.castView(view, R.id.ed_desO, "field 'edDesO'");
    // bt_next triggers validation and the whole submit chain in onViewClicked, so debouncing here
    // also keeps a quick second tap from starting a second upload.
    view = finder.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = finder.castView(view, R.id.bt_next, "field 'btNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_shili, "field 'tvShili' and method 'onViewClicked'");
    target.tvShili = finder.castView(view, R.id.tv_shili, "field 'tvShili'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here. The click listeners stay attached to the views,
   * and they still call back into the target while those views live.
   */
  @Override public void unbind(T target) {
    target.search = null;
    target.tvSeclectOrg = null;
    target.llArea = null;
    target.etJie = null;
    target.etOrg = null;
    target.etStationName = null;
    target.tvShuxing = null;
    target.llShuxing = null;
    target.tvLeixing = null;
    target.llLeixing = null;
    target.tvXingzhi = null;
    target.llXingzhi = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.btnAddPicture = null;
    target.recyclerView = null;
    target.edDesO = null;
    target.btNext = null;
    target.tvShili = null;
  }
}
