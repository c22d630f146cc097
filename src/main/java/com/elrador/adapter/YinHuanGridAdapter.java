/*
 * Builds a grid of menu cells from maps that hold an image resource id under "img" and a label
 * under "text". Two cells carry badges: position 1 shows count and position 3 shows xunchaCount.
 * setCount and setCountXunCha update these values and call notifyDataSetChanged, so the grid
 * redraws its cells with the new badges.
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

/**
 * 主界面适配 隐患查看
 *
 */

public class YinHuanGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> dataList;
    /**
     * Badge value for the cell at position 1; 0 or less hides the badge.
     */
    private  int count=0;
    /**
     * Badge value for the cell at position 3; it follows the same display rules as count.
     */
    private  int xunchaCount=0;

    public YinHuanGridAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;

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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_lmm_item2, null);
        }
        ImageView gridview_img = (ImageView) convertView
                .findViewById(R.id.gridview_img);
        // The value is turned into a string and parsed, so it must be an integer resource id,
        // stored either as a number or as a string. A missing "img" key throws.
        gridview_img.setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
        TextView gridview_text = (TextView) convertView
                .findViewById(R.id.gridview_text);
        gridview_text.setText(dataList.get(position).get("text").toString());
        LinearLayout gridview_area_count = (LinearLayout) convertView.findViewById(R.id.gridview_area_count);
        TextView gridview_text_count = (TextView) convertView.findViewById(R.id.gridview_text_count);
        // Only positions 1 and 3 can show a badge, so the order of dataList decides which menu
        // items get counts.
        if(position==1){
          if(count>0){
              // Values are capped for display only and the field keeps its value. For example, 150
              // shows "99+", 42 shows "42", and 0 hides the badge.
              if(count>=100){
                  gridview_text_count.setText("99+");
              }else {
                  gridview_text_count.setText(count+"");
              }
              gridview_area_count.setVisibility(View.VISIBLE);
              gridview_text_count.setBackgroundResource(R.drawable.background_circle);
          }else {
              gridview_area_count.setVisibility(View.GONE);
          }
        }else if(position==3){
            if(xunchaCount>0){
                if(xunchaCount>=100){
                    gridview_text_count.setText("99+");
                }else {
                    gridview_text_count.setText(xunchaCount+"");
                }
                gridview_area_count.setVisibility(View.VISIBLE);
                gridview_text_count.setBackgroundResource(R.drawable.background_circle);
            }else {
                gridview_area_count.setVisibility(View.GONE);
            }
        }else {
            // The badge is hidden on every other cell. This matters because a recycled convertView
            // may come from a cell whose badge was visible.
            gridview_area_count.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Stores the new value and makes the grid rebind, so the badge at position 1 shows it.
     */
    public void setCount(int count){
        this.count=count;
        this.notifyDataSetChanged();
    }

    public void setCountXunCha(int countXunCha){
        this.xunchaCount=countXunCha;
        this.notifyDataSetChanged();
    }
}
