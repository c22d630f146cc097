/*
 * Shows each list item as one padded TextView whose text the subclass supplies through getText.
 * The list is kept by reference, not copied.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list of items shown as one text row each (the text comes from getText).
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public TextRowAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    protected abstract String getText(T item);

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
        // The cast assumes any recycled view came from this adapter, so it is always a TextView.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Applies 12dp of padding on every side, which is 36 px at density 3.0. It is set only
            // when the row is first created.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        row.setText(getText(list.get(position)));
        return row;
    }
}
