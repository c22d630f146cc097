/*
 * Binds each in/out record to a list row, showing the name, phone, a trimmed insert time, the
 * address and a status label chosen from the status code.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.InOutRecord;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class InOutRecordListAdapter extends CommonAdapter<InOutRecord> {
    private Context context;
    public InOutRecordListAdapter(Context context, int layoutId, List<InOutRecord> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, InOutRecord item, int position) {
        viewHolder.setText(R.id.tv_name,item.getUserName());
        viewHolder.setText(R.id.tv_phone,item.getPhone());
        // Drops the first five and the last three characters of the time text. A 19-character
        // value keeps characters 5 through 15, and a value shorter than 8 characters throws.
        viewHolder.setText(R.id.tv_time,item.getInsertTimeStr().substring(5,item.getInsertTimeStr().length()-3));
        viewHolder.setText(R.id.tv_address,item.getAddress());
        switch (item.getStatus()){
            case "0":
                viewHolder.setText(R.id.tv_state,"外出");
                break;
            case "1":
                viewHolder.setText(R.id.tv_state,"来访");
                break;
        }
    }
}
