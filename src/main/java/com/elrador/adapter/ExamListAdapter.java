/*
 * Binds Exam items to the given layout through CommonAdapter, which does the inflation and view
 * reuse; convert writes nothing, so each row stays as inflated.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.Exam;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ExamListAdapter extends CommonAdapter<Exam> {
    private Context context;

    public ExamListAdapter(Context context, int layoutId, List<Exam> list) {
        super(context, layoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Exam item, int position) {
    }
}
