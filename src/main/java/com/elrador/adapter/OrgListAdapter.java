/*
 * Binds a list of UaOrg records to a list view, one row per organisation showing its name, with
 * the text colour chosen from its numeric level. getView reuses recycled rows through a ViewHolder
 * stored in the view tag. It also keeps each row's original layout colours, so a row whose level
 * cannot be parsed can be restored after reuse. The list is held by reference, so later changes
 * show once notifyDataSetChanged is called.
 */
package com.elrador.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.hibernate.UaOrg;
import com.elrador.weiyingji.R;

import java.util.List;

public class OrgListAdapter extends BaseAdapter {
    private Context context;
    private List<UaOrg> list;

    private static final int COLOR_LOW_LEVEL = Color.parseColor("#FF8827");
    private static final int COLOR_HIGH_LEVEL = Color.parseColor("#151414");

    public OrgListAdapter(Context context, List<UaOrg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_org_tree, null);
            holder = new ViewHolder();

            holder.type = view.findViewById(R.id.tv_reob_list);
            // Captured once per inflated row, before any level colour is applied, so that a reused
            // row can go back to the layout's own colours.
            holder.defaultColors = holder.type.getTextColors();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UaOrg uaOrg = list.get(i);

        holder.type.setText(uaOrg.getOrgName());
        // 按机构级别设置字体颜色
        try {
            // The level is stored as a string. A non-numeric value throws, is caught below, and
            // that row keeps the layout's default text colour.
            int orgLevel = Integer.parseInt(uaOrg.getOrgLevel());
            // Levels below 6 use the orange colour and 6 and above use the dark one; for example
            // "3" gives orange and "6" gives dark.
            holder.type.setTextColor(orgLevel < 6 ? COLOR_LOW_LEVEL : COLOR_HIGH_LEVEL);
        }catch (NumberFormatException | IndexOutOfBoundsException e) {
            // Resetting here matters because a recycled row may still carry the level colour of
            // the item it showed before.
            holder.type.setTextColor(holder.defaultColors);
            e.printStackTrace();
        }
        return view;
    }

    private static class ViewHolder {
        TextView type;
        ColorStateList defaultColors;
    }
}
