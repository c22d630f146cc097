/*
 * Builds a grid of menu cells from maps that hold an image resource id under "img" and a label
 * under "text". Only the cell at position 1 shows a numeric badge, taken from count. setCount
 * changes that number and calls notifyDataSetChanged so the grid is drawn again.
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

public class YingJiGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,Object>> dataList;
    /**
     * Badge number for the cell at position 1; 0 or less hides the badge.
     */
    private  int count=0;

    public YingJiGridAdapter(Context context, List<Map<String,Object>>dataList){
        this.context=context;
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.gridview_lmm_item2,null);
        }
        ImageView gridview_img=(ImageView) convertView
                .findViewById(R.id.gridview_img);
        // The "img" value is parsed from its string form, so it must hold an integer resource id.
        // A missing key throws.
        gridview_img.setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
        TextView gridview_text=(TextView) convertView
                .findViewById(R.id.gridview_text);
        gridview_text.setText(dataList.get(position).get("text").toString());
        LinearLayout gridview_area_count = (LinearLayout) convertView.findViewById(R.id.gridview_area_count);
        TextView gridview_text_count=(TextView) convertView.findViewById(R.id.gridview_text_count);
        //位置为1的格子需要显示数量
        if(position==1){
            if(count>0){
                // The field itself is overwritten. A count of 250 becomes 99, shows "99" with no
                // plus sign, and stays 99 until setCount is called again.
                if(count>=100){
                    count=99;
                }
                gridview_area_count.setVisibility(View.VISIBLE);
                gridview_text_count.setText(count+"");
                gridview_text_count.setBackgroundResource(R.drawable.background_circle);
            }else {
                gridview_area_count.setVisibility(View.GONE);
            }
        }else {
            // A recycled convertView may come from the badge cell, so the badge is hidden
            // explicitly on every other position.
            gridview_area_count.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the new count and triggers a rebind. The cap to 99 happens later, in getView.
     */
    public void setCount(int count){
        this.count=count;
        this.notifyDataSetChanged();
    }
}
