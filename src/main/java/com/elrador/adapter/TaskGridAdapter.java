/*
 * Fills a grid of cells from maps that hold an "img" drawable id and a "text" label, and shows a
 * count badge on the second cell only. setCount stores the number and calls notifyDataSetChanged,
 * so the badge changes on the next redraw. Cells reuse convertView, and the badge area is
 * explicitly shown or hidden on every bind.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.weiyingji.R;

import java.util.List;
import java.util.Map;

public class TaskGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> dataList;
    public TaskGridAdapter(Context context,List<Map<String, Object>> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so callers read dataList directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_lmm_item2, null);
        }
        ImageView gridview_img = (ImageView) convertView.findViewById(R.id.gridview_img);
        // The "img" value may be any object whose toString is a decimal resource id, such as an
        // Integer; a non-numeric value throws NumberFormatException. Every map must hold both
        // "img" and "text".
        gridview_img.setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
        TextView gridview_text = (TextView) convertView.findViewById(R.id.gridview_text);
        gridview_text.setText(dataList.get(position).get("text").toString());
        LinearLayout ll_gridview_area_count = (LinearLayout) convertView.findViewById(R.id.gridview_area_count);
        TextView gridview_text_count = (TextView) convertView.findViewById(R.id.gridview_text_count);

        // Only the second cell (position 1) ever shows the badge. Other cells always hide the badge
        // area, since a recycled view may still show it.
        if(position==1){
            // 第二项显示数量角标，最多显示99
            if(count>0){
                // Values of 100 and above are shown as 99; for example, setCount(250) shows "99".
                // The field itself is overwritten, so after this bind count holds 99 rather than
                // the value passed in.
                if(count>=100){
                    count=99;
                }
                ll_gridview_area_count.setVisibility(View.VISIBLE);
                gridview_text_count.setText(String.valueOf(count));
                gridview_text_count.setBackgroundResource(R.drawable.background_circle);
            }else{
                ll_gridview_area_count.setVisibility(View.GONE);
            }
        }else{
            ll_gridview_area_count.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Badge number for the second cell; zero or a negative value hides the badge.
     */
    private int count=0;
    /**
     * Calls notifyDataSetChanged, so like any adapter refresh it belongs on the UI thread.
     */
    public void setCount(int count){
        this.count=count;
        notifyDataSetChanged();
    }
}
