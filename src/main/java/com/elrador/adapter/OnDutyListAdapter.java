/*
 * Shows one row per on-duty record with the name, station, start text and, when present, end text.
 * getView keeps its own map of one inflated view per position and does not use the view the list
 * offers for reuse. Each position therefore inflates once, and later calls for it return that same
 * view rebound with current data.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.clazz.OnDuty;
import com.elrador.weiyingji.R;

import java.util.HashMap;
import java.util.List;

public class OnDutyListAdapter extends BaseAdapter {
    private List<OnDuty> lv;
    private Context context;
    /**
     * Keyed by list position. Entries are never removed, so the map holds one view for every
     * position that has been shown.
     */
    HashMap<Integer, View> map = new HashMap<Integer, View>();
    public OnDutyListAdapter(Context context, List<OnDuty> lv){
        this.context=context;
        this.lv=lv;
    }

    @Override
    public int getCount() {
        return lv.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is stored as the view's tag when the view is created, so later calls find the
        // text views without searching again.
        if(map.get(i)==null){
            holder = new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.layout_on_duty_list,null);
            holder.tv_name= (TextView) view.findViewById(R.id.tv_name);
            holder.tv_station= (TextView) view.findViewById(R.id.tv_station);
            holder.tv_starttime= (TextView) view.findViewById(R.id.tv_starttime);
            holder.tv_endtime= (TextView) view.findViewById(R.id.tv_endtime);
            holder.tv_status= (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
            map.put(i,view);
        }else {
            view=map.get(i);
            holder = (ViewHolder) view.getTag();
        }

        OnDuty onDuty=lv.get(i);
        holder.tv_name.setText(onDuty.getLoginName());
        holder.tv_station.setText(onDuty.getStationName());
        holder.tv_starttime.setText("上岗："+onDuty.getSignDate());
        // With no end date tv_endtime is cleared, so a cached view does not keep an earlier
        // value.
        if(onDuty.getEndDate()!=null){
            holder.tv_endtime.setText("离岗："+onDuty.getEndDate());
        }else {
            holder.tv_endtime.setText("");
        }
        return view;
    }

     class ViewHolder {
        TextView tv_name;
        TextView tv_starttime;
        TextView tv_endtime;
        TextView tv_station;
        TextView tv_status;
    }
}
