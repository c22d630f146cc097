package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.clazz.PrallRecord;

import java.util.List;

/**
 * Rows of a patrol's records: date and creator, then the content.
 */
public class ParllRecordAdapter extends BaseAdapter {
    private Context context;
    private List<PrallRecord> list;

    public ParllRecordAdapter(Context context, List<PrallRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        PrallRecord record = list.get(position);
        row.setText(record.getCreateDate() + "  " + record.getCreator() + "\n" + record.getContent());
        return row;
    }
}
