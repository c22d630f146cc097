/*
 * Connects the activity's fourteen view fields to their layout views and sends clicks from five of
 * them to the activity's single onViewClicked method. bind runs against the source whose layout
 * holds these ids, finding each view and casting it into its field. unbind sets the same fields
 * back to null.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over the activity type, so subclasses of XunGengEditActivity can reuse these bindings
 * through ButterKnife.ViewBinder.
 */
public class XunGengEditActivity$$ViewBinder<T extends XunGengEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
    	target.etName =   finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    	target.etAddress =   finder.castView((View) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'"), R.id.et_address, "field 'etAddress'");
        // One local variable is reused for each clickable view, so the same found instance both
        // fills the field and receives the listener.
        View view;
    	view = (View) finder.findRequiredView(source, R.id.btn_addPicture, "field 'btnAddPicture' and method 'onViewClicked'");
    	target.btnAddPicture =   finder.castView(view, R.id.btn_addPicture, "field 'btnAddPicture'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked once. All five listeners call the same method, which tells the
        // views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    	target.recyclerView =   finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    	target.edDes =   finder.castView((View) finder.findRequiredView(source, R.id.ed_des, "field 'edDes'"), R.id.ed_des, "field 'edDes'");
    	view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    	target.btnCommit =   finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    	target.tvPinlv =   finder.castView((View) finder.findRequiredView(source, R.id.tv_pinlv, "field 'tvPinlv'"), R.id.tv_pinlv, "field 'tvPinlv'");
    	view = (View) finder.findRequiredView(source, R.id.ob_down, "field 'obDown' and method 'onViewClicked'");
    	target.obDown =   finder.castView(view, R.id.ob_down, "field 'obDown'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    	view = (View) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onViewClicked'");
    	target.tvDay =   finder.castView(view, R.id.tv_day, "field 'tvDay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    	target.tvDayPinlv =   finder.castView((View) finder.findRequiredView(source, R.id.tv_day_pinlv, "field 'tvDayPinlv'"), R.id.tv_day_pinlv, "field 'tvDayPinlv'");
    	target.llDay =   finder.castView((View) finder.findRequiredView(source, R.id.ll_day, "field 'llDay'"), R.id.ll_day, "field 'llDay'");
    	view = (View) finder.findRequiredView(source, R.id.tv_night, "field 'tvNight' and method 'onViewClicked'");
    	target.tvNight =   finder.castView(view, R.id.tv_night, "field 'tvNight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    	target.tvNightPinlv =   finder.castView((View) finder.findRequiredView(source, R.id.tv_night_pinlv, "field 'tvNightPinlv'"), R.id.tv_night_pinlv, "field 'tvNightPinlv'");
    	target.llNight =   finder.castView((View) finder.findRequiredView(source, R.id.ll_night, "field 'llNight'"), R.id.ll_night, "field 'llNight'");
    }

    /**
     * Only nulls the fields; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
    	target.etName = null;
        target.etAddress = null;
        target.btnAddPicture = null;
        target.recyclerView = null;
        target.edDes = null;
        target.btnCommit = null;
        target.tvPinlv = null;
        target.obDown = null;
        target.tvDay = null;
        target.tvDayPinlv = null;
        target.llDay = null;
        target.tvNight = null;
        target.tvNightPinlv = null;
        target.llNight = null;
    }
}
