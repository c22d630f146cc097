/*
 * Wires a photo grid's taps to dialogs. The "+" cell asks whether to shoot a photo or pick one
 * through PhotoSystemOrShoot, and any other cell asks whether to delete its photo. The photo
 * itself comes back later, and the caller passes its path to showGridPhoto. Adding and removing
 * both edit the adapter's imageItemData and then notify the adapter, so the grid redraws and the
 * "+" cell appears or disappears as the count changes.
 */
package com.elrador.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Runs a photo grid: the "+" cell offers 拍照 / 从相册选择, a photo cell offers to remove it, and
 * showGridPhoto adds a chosen photo.
 */
public class CommandPhotoUtil {
    private Activity activity;
    private GridAdapter adapter;
    private PhotoSystemOrShoot photo;

    public CommandPhotoUtil(Activity activity, CustomScrollGridView gridView, GridAdapter adapter, PhotoSystemOrShoot photo) {
        this.activity = activity;
        this.adapter = adapter;
        this.photo = photo;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Whether a cell is the "+" cell is decided by position, so this check must use
                // the same list the adapter draws from.
                if (CommandPhotoUtil.this.adapter.isAddCell(position)) {
                    choose();
                } else {
                    remove(position);
                }
            }
        });
    }

    private void choose() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Choice 0 is 拍照 and choice 1 is 从相册选择, matching the order of the items array.
                    photo.startShoot();
                } else {
                    photo.startSystem();
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void remove(final int position) {
        new AlertDialog.Builder(activity).setMessage("删除这张图片？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes by the position captured when the cell was tapped; with the dialog open
                // the list cannot change from this class.
                adapter.imageItemData.remove(position);
                adapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", null).show();
    }

    /** Adds the photo at path to the grid, unless it is full. */
    public void showGridPhoto(String path) {
        // A path arriving when the grid already holds maxCount photos is dropped without notice.
        if (adapter.imageItemData.size() < adapter.getMaxCount()) {
            adapter.imageItemData.add(path);
            adapter.notifyDataSetChanged();
        }
    }
}
