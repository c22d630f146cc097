/*
 * Fills a grid whose cells each show an image and a label taken from a list of maps, and draws a
 * count badge on the first two cells. Both counts start at zero, so no badge shows until setCount
 * is called. setCount stores the counts and asks the grid to redraw, which runs getView again for
 * each visible cell.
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

public class GuiHuanGridAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String,Object>> dataList;
    /**
     * Count shown on the cell at position 1. It is set from the first argument of setCount.
     */
    private int weihuanCount=0;
    /**
     * Count shown on the cell at position 0. It is set from the second argument of setCount.
     */
    private int guihuanCount=0;
    public GuiHuanGridAdapter(Context context,List<Map<String,Object>> dataList){
        this.context=context;
        this.dataList=dataList;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.gridview_lmm_item2,null);
        }
        ImageView iv= (ImageView) view.findViewById(R.id.gridview_img);
        // Each map must hold an "img" value whose text parses as an int resource id, and a
        // non-null "text" value. Otherwise parseInt or toString throws here.
        iv.setImageResource(Integer.parseInt(dataList.get(pos).get("img").toString()));
        TextView tv= (TextView) view.findViewById(R.id.gridview_text);
        tv.setText(dataList.get(pos).get("text").toString());
        LinearLayout area= (LinearLayout) view.findViewById(R.id.gridview_area_count);
        TextView tv_circle= (TextView) view.findViewById(R.id.gridview_text_count);

        // Only positions 0 and 1 have a badge; other cells hide the badge area.
        switch (pos) {
            case 0:
                if (guihuanCount > 0) {
                    // Counts of 100 and up are capped in the badge, so 150 shows as 99+ while 42
                    // shows as 42. A count of zero or less hides the area.
                    if (guihuanCount >= 100) {
                        tv_circle.setText("99+");
                    }else{
                        tv_circle.setText(String.valueOf(guihuanCount));
                    }
                    area.setVisibility(View.VISIBLE);
                    tv_circle.setBackgroundResource(R.drawable.background_circle);
                } else {
                    area.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (weihuanCount > 0) {
                    if (weihuanCount >= 100) {
                        tv_circle.setText("99+");

                    }else{
                        tv_circle.setText(String.valueOf(weihuanCount));
                    }
                    area.setVisibility(View.VISIBLE);
                    tv_circle.setBackgroundResource(R.drawable.background_circle);
                } else {
                    area.setVisibility(View.GONE);
                }
                break;
            default:
                area.setVisibility(View.GONE);
                break;
        }
        return view;
    }
    /**
     * The argument order is the reverse of the cell order: setCount(3, 7) gives cell 0 a badge of
     * 7 and cell 1 a badge of 3.
     */
    public void setCount(int no,int back){
        this.weihuanCount=no;
        this.guihuanCount=back;
        notifyDataSetChanged();
    }
}
