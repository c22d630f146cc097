/*
 * Binds each TaskMyReceived item to a list row. Five prefixed labels come from its UaTask, and
 * then a status label, the label's color and a reminder-count label are chosen from the TaskUser
 * statuses. CommonAdapter calls convert once for each shown row, passing that row's holder. Inside
 * convert the reminder label's visibility is set first, and some status branches hide it again
 * afterwards, so that order matters.
 */
package com.elrador.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.clazz.TaskMyReceived;
import com.elrador.utils.TimeUtil;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * description: 我收到的适配器
 */

public class TaskMyReceivedAdapter extends CommonAdapter<TaskMyReceived> {
    private Context context;

    public TaskMyReceivedAdapter(Context context, int layoutId, List<TaskMyReceived> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, TaskMyReceived taskMyReceived, int position) {
        // Each label is a fixed prefix joined to the getter result, so a null field shows as the
        // text "null". A null getUaTask() throws before any text is set.
        holder.setText(R.id.tv_task_name,"任务名称："+taskMyReceived.getUaTask().getTaskName());
        holder.setText(R.id.tv_task_desc,"任务内容："+taskMyReceived.getUaTask().getTaskDesc());
        holder.setText(R.id.tv_task_rate,"任务周期："+taskMyReceived.getUaTask().getTaskRate());
        holder.setText(R.id.tv_task_creator,"发送人员："+taskMyReceived.getUaTask().getCreator()+"("+taskMyReceived.getUaTask().getCreateOrgName()+")");
        holder.setText(R.id.tv_task_createdate,"发送时间："+TimeUtil.getTimeByTimestams(taskMyReceived.getUaTask().getCreateDate()));

        TextView tvStatus = holder.getView(R.id.tv_task_status);
        TextView tvNoticeNum = holder.getView(R.id.tv_notice_num);
        // The reminder label shows only when noticeNum is non-null and not "0". For example, "2"
        // makes it visible, while "0" or null hides it.
        if (taskMyReceived.getUaTask().getNoticeNum() != null && !"0".equals(taskMyReceived.getUaTask().getNoticeNum())) {
            tvNoticeNum.setVisibility(View.VISIBLE);
        } else {
            tvNoticeNum.setVisibility(View.INVISIBLE);
        }

        LinearLayout llStatus = holder.getView(R.id.ll_status);
        // The status area is made visible on every bind because a view reused from an earlier item
        // may have been set to GONE below.
        llStatus.setVisibility(View.VISIBLE);

        // A non-null taskDoStatus takes precedence. Status is read only when taskDoStatus is null,
        // and when both are null the whole status area is hidden.
        if (taskMyReceived.getTaskUser().getTaskDoStatus()==null){
            if (taskMyReceived.getTaskUser().getStatus() == null){
                llStatus.setVisibility(View.GONE);
            }else {
                // Status "0", "1" and "2" render the same way: "未完成" in orange, with the reminder
                // text filled. Values outside "0" to "3" set no label or color.
                switch (taskMyReceived.getTaskUser().getStatus()) {
                    case "0":
                        holder.setText(R.id.tv_task_status, "未完成");
                        tvStatus.setTextColor(Color.parseColor("#FF8827"));
                        holder.setText(R.id.tv_notice_num, "已提醒:" + taskMyReceived.getUaTask().getNoticeNum()+"次");
                        break;

                    case "1":
                        holder.setText(R.id.tv_task_status, "未完成");
                        tvStatus.setTextColor(Color.parseColor("#FF8827"));
                        holder.setText(R.id.tv_notice_num, "已提醒:" + taskMyReceived.getUaTask().getNoticeNum()+"次");

                        break;

                    case "2":
                        holder.setText(R.id.tv_task_status, "未完成");
                        tvStatus.setTextColor(Color.parseColor("#FF8827"));
                        holder.setText(R.id.tv_notice_num, "已提醒:" + taskMyReceived.getUaTask().getNoticeNum()+"次");
                        break;

                    case "3":
                        // Status "3" hides the reminder label even when the noticeNum check made
                        // it visible, and it leaves the label's text unset.
                        tvNoticeNum.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_task_status, "已完成");
                        tvStatus.setTextColor(Color.parseColor("#05ea20"));
                        break;

                }
            }

        }else {
            // taskDoStatus "0" gives "未读" in red, "1" gives "未完成" in orange and "2" gives "已完成" in
            // green. Only the first two fill the reminder text, for example noticeNum "3" gives
            // "已提醒:3次".
            switch (taskMyReceived.getTaskUser().getTaskDoStatus()) {
                case "0":
                    holder.setText(R.id.tv_task_status, "未读");
                    tvStatus.setTextColor(Color.parseColor("#FF0136"));
                    holder.setText(R.id.tv_notice_num, "已提醒:" + taskMyReceived.getUaTask().getNoticeNum()+"次");

                    break;

                case "1":
                    holder.setText(R.id.tv_task_status, "未完成");
                    tvStatus.setTextColor(Color.parseColor("#FF8827"));
                    holder.setText(R.id.tv_notice_num, "已提醒:" + taskMyReceived.getUaTask().getNoticeNum()+"次");
                    break;

                case "2":
                    tvNoticeNum.setVisibility(View.INVISIBLE);
                    holder.setText(R.id.tv_task_status, "已完成");
                    tvStatus.setTextColor(Color.parseColor("#05ea20"));

                    break;

            }
        }
    }

}
