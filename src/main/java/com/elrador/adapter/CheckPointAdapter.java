/*
 * Shows one RecyclerView row per CheckPoint, using the list only for its size. Each row's root
 * view carries its bind position as a tag, and the adapter itself is the click listener, so a row
 * tap is forwarded with that position to the OnRecyclerViewItemClickListener set through
 * setOnItemClickListener. The row's button bypasses that listener and starts ExamAnswerActivity
 * instead, so the context passed to the constructor must be an Activity.
 */
package com.elrador.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.clazz.CheckPoint;
import com.elrador.utils.ActivityUtil;
import com.elrador.weiyingji.ExamAnswerActivity;
import com.elrador.weiyingji.R;

import java.util.List;

public class CheckPointAdapter extends RecyclerView.Adapter<CheckPointAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<CheckPoint> list;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            // The tag is the Integer stored in onBindViewHolder; when no listener has been set,
            // the tap is dropped.
            listener.onItemClick(v , (int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public CheckPointAdapter(Context context, List<CheckPoint> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so it is given MATCH_PARENT in both directions
        // here to make each row fill the list.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_point, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are marked non-recyclable, so a holder is not handed to another position while
        // this position's tag and listeners are on it.
        holder.setIsRecyclable(false);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        holder.checkPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs an Activity context; any other Context throws ClassCastException
                // when the button is tapped.
                ActivityUtil.start((Activity) context, ExamAnswerActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private Button checkPoint;
        public ViewHolder(View view){
            super(view);
            checkPoint = (Button) view.findViewById(R.id.btn_check_point);
        }
    }


}
