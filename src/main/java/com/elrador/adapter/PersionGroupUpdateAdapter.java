/*
 * Lists ManChildInfo entries by name, each with a delete icon, using the library CommonAdapter for
 * inflation and view holders. A tap on a row's delete icon is passed, with that row's position, to
 * the listener registered through setOnclick. Until a listener is registered, taps are ignored.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrador.clazz.ManChildInfo;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class PersionGroupUpdateAdapter extends CommonAdapter<ManChildInfo>{
    private Context context;
    private List<ManChildInfo> list;
    public PersionGroupUpdateAdapter(Context context, int layoutId,
                                        List<ManChildInfo> datas) {
        super(context, layoutId, datas);
        this.context=context;
        this.list=datas;
    }

    @Override
    protected void convert(ViewHolder holder, ManChildInfo t, final int position) {
        holder.setText(R.id.tv_person_name,t.getName());
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        // A new listener is attached on every bind, so the captured position always matches the
        // row currently shown, even in a recycled view.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.clickListener(view,position);
                }
            }
        });
    }


    private MyClickListener mListener;
    /**
     * May be called after rows are already shown, because the listener field is read when the tap
     * happens, not when the row is bound.
     */
    public void setOnclick(MyClickListener listener){
        this.mListener=listener;
    }
    public interface MyClickListener {
        void clickListener(View view, int position);
    };
}
