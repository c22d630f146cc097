/*
 * Attaches ExamListActivity's view fields to the views of an inflated layout and sends clicks on
 * the exam tab, the study tab and the record row to the one onViewClicked method, which tells them
 * apart by view id. bind fills each field by id and fails with the quoted description if a
 * required view is absent; unbind sets the same ten fields back to null. The target's layout must
 * already be in place when bind runs, since each lookup searches the source for views that exist.
 */
package com.elrador.weiyingji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExamListActivity$$ViewBinder<T extends ExamListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a click listener, so the listener goes
        // on the same object that is stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.tv_exam, "field 'tvExam' and method 'onViewClicked'");
        target.tvExam = finder.castView(view, R.id.tv_exam, "field 'tvExam'");
        // DebouncingOnClickListener drops clicks that follow the first one too closely, so a quick
        // double tap on a tab runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_study, "field 'tvStudy' and method 'onViewClicked'");
        target.tvStudy = finder.castView(view, R.id.tv_study, "field 'tvStudy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The indicator view is only stored and gets no listener; the activity moves it by
        // animation.
        target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.layoutExam = finder.castView(finder.findRequiredView(source, R.id.layout_exam, "field 'layoutExam'"), R.id.layout_exam, "field 'layoutExam'");
        target.layoutStudy = finder.castView(finder.findRequiredView(source, R.id.layout_study, "field 'layoutStudy'"), R.id.layout_study, "field 'layoutStudy'");
        target.tvListLitle = finder.castView(finder.findRequiredView(source, R.id.tv_list_litle, "field 'tvListLitle'"), R.id.tv_list_litle, "field 'tvListLitle'");
        view = finder.findRequiredView(source, R.id.layout_record, "field 'layoutRecord' and method 'onViewClicked'");
        target.layoutRecord = finder.castView(view, R.id.layout_record, "field 'layoutRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lvExam = finder.castView(finder.findRequiredView(source, R.id.lv_exam, "field 'lvExam'"), R.id.lv_exam, "field 'lvExam'");
        target.lvStudy = finder.castView(finder.findRequiredView(source, R.id.lv_study, "field 'lvStudy'"), R.id.lv_study, "field 'lvStudy'");
        target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    }

    /**
     * Clearing the references lets the views be collected once the target no longer shows them;
     * bind must run again before the fields are used.
     */
    @Override
    public void unbind(T target) {
        target.tvExam = null;
        target.tvStudy = null;
        target.view = null;
        target.layoutExam = null;
        target.layoutStudy = null;
        target.tvListLitle = null;
        target.layoutRecord = null;
        target.lvExam = null;
        target.lvStudy = null;
        target.scrollView = null;
    }
}
