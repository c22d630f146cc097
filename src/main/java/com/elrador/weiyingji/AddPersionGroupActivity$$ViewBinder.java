/*
 * Connects AddPersionGroupActivity's group-name input, member picker row, add button and member
 * list to their layout views. The member row and the add button both pass the clicked view to the
 * single onViewClicked(View), which tells them apart by id; unbind clears all six fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddPersionGroupActivity$$ViewBinder<T extends AddPersionGroupActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvZuName = finder.castView((View) finder.findRequiredView(source, R.id.tv_Zu_Name, "field 'tvZuName'"), R.id.tv_Zu_Name, "field 'tvZuName'");
        target.llZuName = finder.castView((View) finder.findRequiredView(source, R.id.ll_Zu_Name, "field 'llZuName'"), R.id.ll_Zu_Name, "field 'llZuName'");
        target.tvMan = finder.castView((View) finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'"), R.id.tv_man, "field 'tvMan'");
        // The same view object becomes the llMan field and receives the listener, which drops
        // rapid repeat taps before forwarding the tapped view.
        View view = (View) finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
        target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btnAdd is wired the same way with its own listener, passing itself as p0 so that
        // onViewClicked reaches its btn_add case.
        View view1 = (View) finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
        target.btnAdd = finder.castView(view1, R.id.btn_add, "field 'btnAdd'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list view gets no click handler here; row removal comes from the adapter's own
        // listener, which the activity sets.
        target.lvNowPerson = finder.castView((View) finder.findRequiredView(source, R.id.lv_now_person, "field 'lvNowPerson'"), R.id.lv_now_person, "field 'lvNowPerson'");
    }

    @Override
    public void unbind(T target) {
        target.tvZuName = null;
        target.llZuName = null;
        target.tvMan = null;
        target.llMan = null;
        target.btnAdd = null;
        target.lvNowPerson = null;
    }

}
