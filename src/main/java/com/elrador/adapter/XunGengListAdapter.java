/*
 * Lists XunGengRecord entries, showing status, creator, start time, patrol name and place in each
 * row. getView ignores the list's convertView. It keeps its own map from position to inflated
 * view, builds each row once and rebinds its texts on every call.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.clazz.XunGengRecord;
import com.elrador.weiyingji.R;

import java.util.HashMap;
import java.util.List;

/**
 * description: 巡更列表的适配器
 */

public class XunGengListAdapter extends BaseAdapter {
    private Context context;
    private List<XunGengRecord> lv;
    /**
     * Keyed by position. Entries are added but never removed, so one view stays held for each
     * position ever shown, and a position shown again gets the same view object back.
     */
    HashMap<Integer, View> map = new HashMap<>();
    public XunGengListAdapter(Context context, List<XunGengRecord> lv) {
        super();

        this.context = context;
        this.lv = lv;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=null;
        ViewHolder holder=null;
        // The first call for a position inflates the row, stores its text views in a holder tagged
        // on the view, and caches the view. Later calls take the holder back from the tag.
        if (map.get(position)==null) {
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.layout_xun_geng_list, null);
            holder.tv_name= (TextView) view.findViewById(R.id.tv_name);
            holder.tv_station= (TextView) view.findViewById(R.id.tv_station);
            holder.tv_time= (TextView) view.findViewById(R.id.tv_time);
            holder.tv_status= (TextView) view.findViewById(R.id.tv_status);
            holder.tv_address= (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
            map.put(position,view);

        }else {
            view=map.get(position);
            holder= (ViewHolder) view.getTag();
        }

        // Texts are set on every call, so a cached view shows the current record when the list
        // content at that position has changed.
        XunGengRecord bean= lv.get(position);

        holder.tv_status.setText(bean.getStatus());
        holder.tv_name.setText(bean.getCreator());
        holder.tv_time.setText(bean.getStartTime());
        holder.tv_station.setText(bean.getPartrollName());
        holder.tv_address.setText(bean.getPlace());
        return view;
    }
    class ViewHolder{
        TextView tv_name,tv_station,tv_time,tv_status,tv_address;
    }
}
