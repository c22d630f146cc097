/*
 * Connects the task publish screen's layout to its activity: bind looks up each view by resource
 * id, stores it in the matching field and routes clicks to the single onViewClicked handler. The
 * target's layout must already be set, because findRequiredView fails when an id is missing, using
 * the quoted field description in its error. Each click listener is a DebouncingOnClickListener,
 * so a rapid second tap is dropped until the first click has been handled. unbind sets the same
 * fields back to null, so a view must not be used through them afterwards.
 */
package com.elrador.weiyingji;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TaskPublishActivity$$ViewBinder<T extends com.elrador.weiyingji.TaskPublishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup that also needs a listener, so each listener must
        // be attached before the next lookup replaces it.
        View view;
        // The record link is both stored and made clickable; its click leads to the screen listing
        // tasks already sent.
        view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // Text fields that only show or take values get no listener and are bound in one
        // expression.
        target.tvOrgName = finder.castView(finder.findRequiredView(source, R.id.tv_station, "field 'tvOrgName'"), R.id.tv_station, "field 'tvOrgName'");
        // The whole station row is clickable rather than just its text, and the text view beside
        // it shows the chosen organisation name.
        view = finder.findRequiredView(source, R.id.ll_staion, "field 'llStaion' and method 'onViewClicked'");
        target.llStaion = finder.castView(view, R.id.ll_staion, "field 'llStaion'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvTaskName = finder.castView(finder.findRequiredView(source, R.id.tv_taskName, "field 'tvTaskName'"), R.id.tv_taskName, "field 'tvTaskName'");
        view = finder.findRequiredView(source, R.id.ll_taskName, "field 'llTaskName' and method 'onViewClicked'");
        target.llTaskName = finder.castView(view, R.id.ll_taskName, "field 'llTaskName'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The task content input is an editable field read directly when the task is submitted.
        target.tvTaskContent = finder.castView(finder.findRequiredView(source, R.id.tv_taskContent, "field 'tvTaskContent'"), R.id.tv_taskContent, "field 'tvTaskContent'");
        view = finder.findRequiredView(source, R.id.ll_taskContent, "field 'llTaskContent' and method 'onViewClicked'");
        target.llTaskContent = finder.castView(view, R.id.ll_taskContent, "field 'llTaskContent'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvStartTime = finder.castView(finder.findRequiredView(source, R.id.tv_startTime, "field 'tvStartTime'"), R.id.tv_startTime, "field 'tvStartTime'");
        // Tapping the start time row opens the start date picker; the text view above shows the
        // chosen date.
        view = finder.findRequiredView(source, R.id.ll_startTime, "field 'llStartTime' and method 'onViewClicked'");
        target.llStartTime = finder.castView(view, R.id.ll_startTime, "field 'llStartTime'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_endTime, "field 'tvEndTime'"), R.id.tv_endTime, "field 'tvEndTime'");
        // The end time row opens a picker whose earliest date is the current start date.
        view = finder.findRequiredView(source, R.id.ll_endTime, "field 'llEndTime' and method 'onViewClicked'");
        target.llEndTime = finder.castView(view, R.id.ll_endTime, "field 'llEndTime'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvMan = finder.castView(finder.findRequiredView(source, R.id.tv_man, "field 'tvMan'"), R.id.tv_man, "field 'tvMan'");
        // The executor row needs an organisation already chosen before it opens the selection
        // screen.
        view = finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
        target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // This row is the only clickable row whose label has no bound text view.
        view = finder.findRequiredView(source, R.id.ll_taskMetarl, "field 'llTaskMetarl' and method 'onViewClicked'");
        target.llTaskMetarl = finder.castView(view, R.id.ll_taskMetarl, "field 'llTaskMetarl'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The submit button runs validation and the upload.
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The attachment container and its list stay bound for later, when the first attachment
        // makes them visible.
        target.layoutFujian = finder.castView(finder.findRequiredView(source, R.id.layout_fujian, "field 'layoutFujian'"), R.id.layout_fujian, "field 'layoutFujian'");
        target.recyclerViewFile = finder.castView(finder.findRequiredView(source, R.id.recyclerView_file, "field 'recyclerViewFile'"), R.id.recyclerView_file, "field 'recyclerViewFile'");
        // The add picture and add file buttons are wired only for clicks and have no field, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_addPicture, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The add file button opens the file picker unless three attachments are already held.
        view = finder.findRequiredView(source, R.id.btn_addfile, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Clears exactly the seventeen fields that bind assigned; listeners stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.tvRecord = null;
        target.tvOrgName = null;
        target.llStaion = null;
        target.tvTaskName = null;
        target.llTaskName = null;
        target.tvTaskContent = null;
        target.llTaskContent = null;
        target.tvStartTime = null;
        target.llStartTime = null;
        target.tvEndTime = null;
        target.llEndTime = null;
        target.tvMan = null;
        target.llMan = null;
        target.llTaskMetarl = null;
        target.btnCommit = null;
        target.layoutFujian = null;
        target.recyclerViewFile = null;
    }
}
