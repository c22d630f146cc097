/*
 * Builds the grid tiles in code, each a vertical LinearLayout with a 40dp icon above a centred
 * label, filled from a list of maps. A tile is created only when no recycled view is passed in.
 * getView then finds the parts by child order, the image first and the text second.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Grid of menu tiles: each map holds "img" (a drawable id) and "text".
 */
public class SheBeiGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> dataList;

    public SheBeiGridAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER);
            tile.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
            // Child 0 is the icon and child 1 the label; getView depends on this order.
            tile.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            tile.addView(text);
            convertView = tile;
        }
        // Each map must hold both "img" and "text". A missing key throws NullPointerException, and
        // an "img" value whose text is not an integer throws NumberFormatException. An Integer
        // resource id works because its toString parses back.
        ViewGroup tile = (ViewGroup) convertView;
        ((ImageView) tile.getChildAt(0)).setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
        ((TextView) tile.getChildAt(1)).setText(dataList.get(position).get("text").toString());
        return convertView;
    }
}
