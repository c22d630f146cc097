/*
 * Fills one row per TaskUserInfo with the user name, the organisation name and a status badge. The
 * badge's text and background color resource come from the two status fields. A non-null
 * taskDoStatus decides the badge; otherwise status decides it.
 */
package com.elrador.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elrador.clazz.TaskUserInfo;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * description: 任务被处理状态的适配器
 */

public class TaskStatusAdapter extends CommonAdapter<TaskUserInfo> {
    private Context context;

    public TaskStatusAdapter(Context context, int layoutId, List<TaskUserInfo> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, TaskUserInfo taskUserInfo, int position) {

        holder.setText(R.id.tv_name, taskUserInfo.getUsername());
        holder.setText(R.id.tv_org_name, taskUserInfo.getOrgName());
        TextView tvStatus = holder.getView(R.id.tv_status);


        // The null checks come before the switches because switching on a null String throws
        // NullPointerException.
        if (taskUserInfo.getTaskDoStatus() == null) {
            // With both statuses null tv_status is cleared of text and background before returning.
            if (taskUserInfo.getStatus() == null) {
                holder.setText(R.id.tv_status, "");
                tvStatus.setBackgroundResource(0);
                return;
            } else {
                // Status "0", "1" and "2" all give "未完成" on myYellow, and "3" gives "已完成" on
                // green. Any other value sets neither text nor background.
                switch (taskUserInfo.getStatus()) {

                    case "0":
                        holder.setText(R.id.tv_status, "未完成");
                        tvStatus.setBackgroundResource(R.color.myYellow);
                        break;

                    case "1":
                        holder.setText(R.id.tv_status, "未完成");
                        tvStatus.setBackgroundResource(R.color.myYellow);

                        break;

                    case "2":
                        holder.setText(R.id.tv_status, "未完成");
                        tvStatus.setBackgroundResource(R.color.myYellow);
                        break;

                    case "3":
                        holder.setText(R.id.tv_status, "已完成");
                        tvStatus.setBackgroundResource(R.color.green);

                        break;

                }
            }
        } else {

            // taskDoStatus "0" shows "未读" on red, "1" shows "未完成" on myYellow and "2" shows "已完成"
            // on green. Unlisted values set nothing.
            switch (taskUserInfo.getTaskDoStatus()) {

                case "0":
                    holder.setText(R.id.tv_status, "未读");
                    tvStatus.setBackgroundResource(R.color.red);
                    break;

                case "1":
                    holder.setText(R.id.tv_status, "未完成");
                    tvStatus.setBackgroundResource(R.color.myYellow);

                    break;

                case "2":
                    holder.setText(R.id.tv_status, "已完成");
                    tvStatus.setBackgroundResource(R.color.green);
                    break;
            }
        }


    }
}
