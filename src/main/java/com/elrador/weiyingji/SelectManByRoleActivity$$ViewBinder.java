/*
 * Connects SelectManByRoleActivity's view fields to its layout and routes its clicks. bind finds
 * each required view by id, casts it to the field's type and assigns it. It also attaches click
 * listeners to the add-group text and the commit button. unbind sets the four fields back to null,
 * so the activity no longer holds the views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectManByRoleActivity$$ViewBinder<T extends com.elrador.weiyingji.SelectManByRoleActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // binding stops at the first missing view.
    target.lvExpand = ((ExpandableListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_expand, "field 'lvExpand'"), R.id.lv_expand, "field 'lvExpand'"));
    // The add-group text and the commit button share onViewClicked. The clicked view is passed
    // through because that method tells the two apart by view id.
    View addGroupView = (View)finder.findRequiredView(source, R.id.tv_add_group, "field 'tvAddGroup' and method 'onViewClicked'");
    target.tvAddGroup = ((TextView)finder.castView(addGroupView, R.id.tv_add_group, "field 'tvAddGroup'"));
    // DebouncingOnClickListener hands clicks to doClick and collapses rapid repeat taps into one.
    addGroupView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    View commitView = (View)finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = ((Button)finder.castView(commitView, R.id.btn_commit, "field 'btnCommit'"));
    commitView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    target.etSearch = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.lvExpand = null;
    target.tvAddGroup = null;
    target.btnCommit = null;
    target.etSearch = null;
  }
}
