/*
 * Shows smoke-detector devices in a list, one row per YanGpsDetail. Each row shows the floor, the
 * name, the state and battery text, and two images chosen from bpass and from the state text.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.clazz.YanGpsDetail;
import com.elrador.weiyingji.R;

import java.util.List;

/**
 *烟感名字设备列表
 */

public class YanganListAdapter extends BaseAdapter {
    private Context context;
    private List<YanGpsDetail> lv;

    public YanganListAdapter(Context context,List<YanGpsDetail> lv) {
        this.context = context;
        this.lv = lv;
    }

    @Override
  public   int getCount(){
        return lv.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the alarm list adapter, this returns the actual record, so click handlers can
        // read it.
        return lv.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every field below is set on each bind, so nothing from the
        // previous row is left on screen.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.layout_yangan,null);
        }
        ImageView iv_online=(ImageView)convertView.findViewById(R.id.iv_online);
         TextView tv_louceng = (TextView)convertView.findViewById(R.id.tv_louceng);
         TextView tv_name =(TextView)convertView.findViewById(R.id.tv_name);
         ImageView iv_status = (ImageView)convertView.findViewById(R.id.iv_status);
         TextView tv_dian = (TextView)convertView.findViewById(R.id.tv_dian);

        YanGpsDetail bo=lv.get(position);
        tv_louceng.setText("【"+bo.getStorey()+"】");
        tv_name.setText(bo.getDesci());
        // For example, a state of S and a battery of 80 show "[S] 电量：80".
        tv_dian.setText("["+bo.getState()+"] 电量："+bo.getBattery());

        // Only bpass 2 gets the zhengchang image; every other value, including 0 and 1, gets
        // yanjing.
        if(bo.getBpass()==2){
            iv_status.setImageResource(R.drawable.zhengchang);
        }else{
            iv_status.setImageResource(R.drawable.yanjing);
        }

        // Online is found by a substring check on the state text. A null state would throw here.
        if(bo.getState().contains("在线")){
            iv_online.setImageResource(R.drawable.greenpoint);
        }else{
            iv_online.setImageResource(R.drawable.graypoint);
        }

        return convertView;
    }
}
