/*
 * Adapter for the photo grid. Cells 0 to size−1 show the photos in imageItemData, loaded from
 * files with Glide. The cell at position size is the "+" cell, and it appears only while there is
 * room below maxCount. CommandPhotoUtil edits imageItemData directly and then calls
 * notifyDataSetChanged.
 */
package com.elrador.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen photos (file paths in imageItemData) as square cells, followed by a "+" cell while
 * fewer than maxCount are chosen.
 */
public class GridAdapter extends BaseAdapter {
    /**
     * Public and edited from outside; every change must be followed by notifyDataSetChanged for
     * the grid to update.
     */
    public List<String> imageItemData = new ArrayList<>();
    private Context context;
    private int maxCount;

    public GridAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** Whether the cell at position is the "+" cell. */
    public boolean isAddCell(int position) {
        // Once the list is full the count stops at maxCount, so no position equals size and no "+"
        // cell is drawn.
        return position == imageItemData.size();
    }

    @Override
    public int getCount() {
        // One extra cell for "+" until the limit is reached. With maxCount 3: 2 photos give 3
        // cells, the last being "+"; 3 photos also give 3 cells, all photos.
        return Math.min(imageItemData.size() + 1, maxCount);
    }

    @Override
    public Object getItem(int position) {
        return isAddCell(position) ? null : imageItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // 80 dp converted to pixels, e.g. 240 px at density 3.0, giving square cells.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (isAddCell(position)) {
            // A recycled cell may still have a Glide load pending for an old photo; clearing it
            // keeps that load from overwriting the "+" icon.
            Glide.clear(cell);
            cell.setImageResource(android.R.drawable.ic_input_add);
        } else {
            Glide.with(context).load(new File(imageItemData.get(position))).into(cell);
        }
        return cell;
    }
}
