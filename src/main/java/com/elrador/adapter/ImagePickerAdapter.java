/*
 * Holds a capped copy of the picked images and shows each one as a square thumbnail in a
 * RecyclerView, loaded by Glide from the item's path. setImages trims the input to maxImgCount and
 * redraws the whole list. A tap goes to the listener set through setOnItemClickListener, along
 * with the holder's current adapter position.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images (at most maxImgCount) as square thumbnails; a tap reports the position.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private int maxImgCount;
    private ArrayList<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.context = context;
        // Must be assigned before setImages runs below, because setImages caps the list by this
        // value.
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setImages(List<ImageItem> data) {
        // Copies only the first maxImgCount items: 5 picked with a cap of 3 keeps items 0 to 2.
        // Because this is a new ArrayList, later changes to the caller's list do not reach the
        // adapter.
        mData = new ArrayList<>(data.subList(0, Math.min(data.size(), maxImgCount)));
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Converts 80dp to pixels, so on a density-2.0 screen the tile is 160 px square. The
        // 4-pixel margins below are raw pixels and are not scaled.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(4, 4, 4, 4);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed; the view
        // is all the holder has to carry.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(mData.get(position).path).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position when the tap happens instead of using the bound position,
                    // which can be stale once items are added or removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
