/*
 * Binds each UaTask the user sent to a row: its name, its description, its cycle with a prefix and
 * its creation time formatted by TimeUtil, plus a reminder count and a revoked marker.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elrador.hibernate.UaTask;
import com.elrador.utils.TimeUtil;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * description: 我发出的适配器
 */

public class TaskMySendAdapter extends CommonAdapter<UaTask> {
    private Context context;

    public TaskMySendAdapter(Context context, int layoutId, List<UaTask> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, UaTask uaTask, int position) {
        holder.setText(R.id.tv_task_name,uaTask.getTaskName());
        holder.setText(R.id.tv_task_desc,uaTask.getTaskDesc());
        holder.setText(R.id.tv_task_rate,"任务周期："+uaTask.getTaskRate());
        holder.setText(R.id.tv_task_createdate,""+TimeUtil.getTimeByTimestams(uaTask.getCreateDate()));

        TextView tvNoticeNum = holder.getView(R.id.tv_notice_num);

        // The label is visible only for a non-null noticeNum other than "0". Its text is set
        // either way, so a hidden label can still hold "已提醒:0次".
        if (uaTask.getNoticeNum() != null && !"0".equals(uaTask.getNoticeNum())) {
            tvNoticeNum.setVisibility(View.VISIBLE);
        } else {
            tvNoticeNum.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_notice_num, "已提醒:" + uaTask.getNoticeNum()+"次");

        // Only a revoke value of "1" shows "已撤销". Any other value empties the creator slot, so a
        // reused row loses the marker.
        if ("1".equals(uaTask.getRevoke())){
            holder.setText(R.id.tv_task_creator,"已撤销");
        }else {
            holder.setText(R.id.tv_task_creator,"");

        }

    }

}
