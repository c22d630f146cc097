/*
 * Renders a LiuCheng timeline in an ExpandableListView: each LiuCheng is a group row with time,
 * description and status icon, and each LiuChengDetail is a child row. Instead of reusing
 * convertView, getGroupView and getChildView cache one inflated view per position in lmapGroup and
 * lmap, so a position always gets the same view back, and each call rewrites its contents. Several
 * choices depend on a position's distance from the end of the list, with the last two groups
 * treated specially.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.clazz.LiuCheng;
import com.elrador.clazz.LiuChengDetail;
import com.elrador.weiyingji.R;

import java.util.HashMap;
import java.util.List;

public class ExpandListAdapter extends BaseExpandableListAdapter{
    private Context context;
    private List<LiuCheng> list;
    /**
     * Keys join the group and child positions with an underscore, e.g. group 2 child 0 is "2_0";
     * entries are never removed, so a changed list gets views back by position.
     */
    HashMap<String,View> lmap = new HashMap<String,View>();
    HashMap<Integer,View> lmapGroup = new HashMap<Integer,View>();

    public ExpandListAdapter(Context context,List<LiuCheng> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getDetailList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh holder is created each call, but it is replaced by the cached one when a view
        // for this position already exists.
        ChildHolder childHolder = new ChildHolder();
        LiuChengDetail liuChengDetail = list.get(groupPosition).getDetailList().get(childPosition);
        View childItem = lmap.get(groupPosition + "_" + childPosition);
        if(childItem == null){
            childItem = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            childHolder.content = (TextView) childItem.findViewById(R.id.tv_content);
            childHolder.tv_detail = (TextView) childItem.findViewById(R.id.tv_detail);
            childItem.setTag(childHolder);
            lmap.put(groupPosition + "_" + childPosition,childItem);
        }else{
            childHolder = (ChildHolder) childItem.getTag();
        }

        // The detail link shows only when the group has a video or a first photo name; the two
        // checks below then hide it for the last two groups regardless.
        if(list.get(groupPosition).getYanganMp4() == null && list.get(groupPosition).getYanganPhotoName1() == null){
            childHolder.tv_detail.setVisibility(View.INVISIBLE);
        }else{
            childHolder.tv_detail.setVisibility(View.VISIBLE);
        }

        if(groupPosition == list.size() - 2){
            childHolder.tv_detail.setVisibility(View.INVISIBLE);
        }
        if(groupPosition == list.size() - 1){
            childHolder.tv_detail.setVisibility(View.INVISIBLE);
        }

        // The text comes from the group's getDesic, so every child of one group shows the same
        // content.
        childHolder.content.setText(list.get(groupPosition).getDesic());
        return childItem;
    }

    class ChildHolder{
        TextView content;
        TextView tv_detail;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = new GroupHolder();
        View groupView = lmapGroup.get(groupPosition);
        if(groupView == null){
            groupView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
            holder.tv_time = (TextView) groupView.findViewById(R.id.tv_time);
            holder.tv_describe = (TextView) groupView.findViewById(R.id.tv_describe);
            holder.iv_status = (ImageView) groupView.findViewById(R.id.iv_status);
            groupView.setTag(holder);
            lmapGroup.put(groupPosition,groupView);
        }else{
            holder = (GroupHolder) groupView.getTag();
        }

        String uplondtimes = list.get(groupPosition).getUplondtimes();
        if(uplondtimes != null){
            // Values longer than 8 characters lose their first five and last three characters;
            // e.g. a 19-character value keeps indices 5 through 15, 11 characters. Shorter values
            // are shown as they are, and null leaves the previous text.
            if(uplondtimes.length() > 8){
                uplondtimes = uplondtimes.substring(5,uplondtimes.length()-3);
            }
            holder.tv_time.setText(uplondtimes);
        }

        // Icon rules are applied in order and later ones override earlier ones: a first group not
        // yet ended gets chulifire, other groups chulifire2, then the end-of-list rules below, and
        // finally the completion check.
        if(!list.get(groupPosition).isEnd()){
            if(groupPosition == 0){
                holder.iv_status.setImageResource(R.drawable.chulifire);
            }else{
                holder.iv_status.setImageResource(R.drawable.chulifire2);
            }
        }else{
            holder.iv_status.setImageResource(R.drawable.chulifire2);
        }

        // The last group shows only its description; the others append the user name and phone
        // inside 【】.
        if(groupPosition == list.size() - 1){
            holder.tv_describe.setText(list.get(groupPosition).getTextDecrib());
            holder.iv_status.setImageResource(R.drawable.yanganpolice);
        }else{
            holder.tv_describe.setText(""+list.get(groupPosition).getTextDecrib() + "【" + list.get(groupPosition).getUserName() + list.get(groupPosition).getUserTel() + "】");
        }

        // With exactly two groups the second-to-last is the first group, and it gets happenfire2
        // instead of happenfire.
        if(groupPosition == list.size() - 2){
            if(list.size() == 2){
                holder.iv_status.setImageResource(R.drawable.happenfire2);
            }else{
                holder.iv_status.setImageResource(R.drawable.happenfire);
            }
        }

        // Checked last so a completed step shows the finish icon even on the last two groups; a
        // null description throws here.
        if(list.get(groupPosition).getTextDecrib().contains("处理完成")){
            holder.iv_status.setImageResource(R.drawable.finishfire);
        }

        // Only the first group's description is black; every other group is grey.
        if(groupPosition == 0){
            holder.tv_describe.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            holder.tv_describe.setTextColor(context.getResources().getColor(R.color.text_grey));
        }
        return groupView;
    }

    class GroupHolder{
        TextView tv_time;
        TextView tv_describe;
        ImageView iv_status;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
