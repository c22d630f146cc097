/*
 * Connects the fragment's fields and click handling to its inflated layout. bind looks up each
 * required view in source by resource id, casts it to the field's type and stores it on target.
 * For eight of those views it also installs a click listener that forwards to
 * target.onViewClicked, so one switch in the fragment handles all of them. unbind sets the same
 * fifteen fields back to null so the fragment holds no views once its layout is gone. bind must
 * run before any of these fields is read.
 */
package com.elrador.newfragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.weiyingji.R;

public class NewSearchSiteFragment$$ViewBinder<T extends com.elrador.newfragment.NewSearchSiteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is absent from source or
    // the view cannot be cast; it names the field and, for clickable views, the handler method.
    view = finder.findRequiredView(source, R.id.position_text_view, "field 'positionTextView'");
    target.positionTextView = finder.castView(view, R.id.position_text_view, "field 'positionTextView'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.bt_showSiteVolunteer, "field 'btShowSiteVolunteer' and method 'onViewClicked'");
    target.btShowSiteVolunteer = finder.castView(view, R.id.bt_showSiteVolunteer, "field 'btShowSiteVolunteer'");
    // The debouncing listener drops a second click that arrives before the first one's post to the
    // main thread has run, so a quick double tap does not start two activities or open a popup
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_showMine, "field 'btShowMine' and method 'onViewClicked'");
    target.btShowMine = finder.castView(view, R.id.bt_showMine, "field 'btShowMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_showSites, "field 'btShowSites' and method 'onViewClicked'");
    target.btShowSites = finder.castView(view, R.id.bt_showSites, "field 'btShowSites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_showVolunteer, "field 'bt_showVolunteer' and method 'onViewClicked'");
    target.bt_showVolunteer = finder.castView(view, R.id.bt_showVolunteer, "field 'bt_showVolunteer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_showSosList, "field 'bt_showSosList' and method 'onViewClicked'");
    target.bt_showSosList = finder.castView(view, R.id.bt_showSosList, "field 'bt_showSosList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_showMySos, "field 'bt_showMySos' and method 'onViewClicked'");
    target.bt_showMySos = finder.castView(view, R.id.bt_showMySos, "field 'bt_showMySos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    // btnSearch and etSearch get no listener here; the fragment's initSearch attaches its own
    // editor, text and click listeners to them.
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // fab shares the single onViewClicked entry point; the fragment tells it apart from the other
    // buttons by view id.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onViewClicked'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
    target.layoutSearch = finder.castView(view, R.id.layout_search, "field 'layoutSearch'");
    view = finder.findRequiredView(source, R.id.layout_right, "field 'layoutRight'");
    target.layoutRight = finder.castView(view, R.id.layout_right, "field 'layoutRight'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.ll_city, "field 'llCity' and method 'onViewClicked'");
    target.llCity = finder.castView(view, R.id.ll_city, "field 'llCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; clearing the fields lets
   * the destroyed view hierarchy be collected while the fragment instance lives on.
   */
  @Override public void unbind(T target) {
    target.positionTextView = null;
    target.bmapView = null;
    target.btShowSiteVolunteer = null;
    target.btShowMine = null;
    target.btShowSites = null;
    target.bt_showVolunteer = null;
    target.bt_showSosList = null;
    target.bt_showMySos = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.fab = null;
    target.layoutSearch = null;
    target.layoutRight = null;
    target.tvCity = null;
    target.llCity = null;
  }
}
