/*
 * Lists File entries by name in a RecyclerView, each row with a delete icon. A row tap goes
 * through the adapter's own onClick to the registered listener with the position stored in the row
 * tag. The delete icon removes the entry from the caller's list, refreshes the whole list and
 * posts an FjDelete event with that position on the default EventBus for subscribers elsewhere.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.eventbus.FjDelete;
import com.elrador.weiyingji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private OnRecyclerViewItemClickListener listener;
    private List<File> list;

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onItemClick(v , (int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.listener = listener;
    }

    public FileAdapter(Context context, List<File> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_for_file, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Non-recyclable holders keep the tag and the captured position tied to the row they were
        // bound for.
        holder.setIsRecyclable(false);
        holder.textView.setText(list.get(position).getName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.iv_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the list given to the constructor; notifyDataSetChanged then
                // rebinds the rows so tags and captured positions follow the shorter list.
                list.remove(position);
                notifyDataSetChanged();

                // Posted after the removal, carrying the index the file had before it was removed.
                EventBus.getDefault().post(new FjDelete(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView iv_delet;
        public ViewHolder(View view){
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_file_name);
            iv_delet = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }


}
