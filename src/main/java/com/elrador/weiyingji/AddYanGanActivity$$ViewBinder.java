/*
 * Connects AddYanGanActivity's device id text, name and floor inputs, group text, group picker row
 * and commit button to their layout views. The group row and the commit button pass the clicked
 * view to the single onViewClicked(View), which branches on its id; unbind clears all six fields.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddYanGanActivity$$ViewBinder<T extends AddYanGanActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id, name and floor views get no listeners; their contents are read only when commit
        // is pressed.
        target.tvYanganId = finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_id, "field 'tvYanganId'"), R.id.tv_yangan_id, "field 'tvYanganId'");
        target.tvYanganName = finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_name, "field 'tvYanganName'"), R.id.tv_yangan_name, "field 'tvYanganName'");
        target.tvYanganLouceng = finder.castView((View) finder.findRequiredView(source, R.id.tv_yangan_louceng, "field 'tvYanganLouceng'"), R.id.tv_yangan_louceng, "field 'tvYanganLouceng'");
        target.tvZu = finder.castView((View) finder.findRequiredView(source, R.id.tv_zu, "field 'tvZu'"), R.id.tv_zu, "field 'tvZu'");
        // The row is stored as llYanganZu and also receives a listener that ignores rapid repeat
        // taps before calling onViewClicked with the tapped view.
        View view = (View) finder.findRequiredView(source, R.id.ll_yangan_zu, "field 'llYanganZu' and method 'onViewClicked'");
        target.llYanganZu = finder.castView(view, R.id.ll_yangan_zu, "field 'llYanganZu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btnCommit gets its own listener instance; p0 is the button itself, which routes
        // onViewClicked to its btn_commit case.
        View view1 = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = finder.castView(view1, R.id.btn_commit, "field 'btnCommit'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvYanganId = null;
        target.tvYanganName = null;
        target.tvYanganLouceng = null;
        target.tvZu = null;
        target.llYanganZu = null;
        target.btnCommit = null;
    }

}
