/*
 * Connects SelectMetarlActivity's view fields to its layout. bind finds each required view by id,
 * casts it to the field's type and assigns it. Clicks on the commit text go to the activity's
 * no-argument onViewClicked, which returns the checked materials. unbind sets all six fields back
 * to null, so the activity stops holding the views.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrador.function.SmoothCheckBox;

public class SelectMetarlActivity$$ViewBinder<T extends com.elrador.weiyingji.SelectMetarlActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // Only the commit view gets a listener here; the select-all box and the list rows are wired by
    // the activity itself.
    View commitView = (View)finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = ((TextView)finder.castView(commitView, R.id.tv_commit, "field 'tvCommit'"));
    commitView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked();
      }
    });
    target.tv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv, "field 'tv'"), R.id.tv, "field 'tv'"));
    target.tvp = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvp, "field 'tvp'"), R.id.tvp, "field 'tvp'"));
    // The view at this id must be a SmoothCheckBox, or castView fails and binding stops.
    target.tvBox = ((SmoothCheckBox)finder.castView((View)finder.findRequiredView(source, R.id.tv_box, "field 'tvBox'"), R.id.tv_box, "field 'tvBox'"));
    target.tvAllSelect = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.tv_AllSelect, "field 'tvAllSelect'"), R.id.tv_AllSelect, "field 'tvAllSelect'"));
    target.lvMaterial = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_material, "field 'lvMaterial'"), R.id.lv_material, "field 'lvMaterial'"));
  }
  
  @Override
  public void unbind(T target)
  {
    target.tvCommit = null;
    target.tv = null;
    target.tvp = null;
    target.tvBox = null;
    target.tvAllSelect = null;
    target.lvMaterial = null;
  }
}
