package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.BlueTeeth;

import java.util.List;

/**
 * Rows of found Bluetooth printers: name and 已配对 / 未配对.
 */
public class BlueTeethAdapter extends TextRowAdapter<BlueTeeth> {

    public BlueTeethAdapter(Context context, List<BlueTeeth> list) {
        super(context, list);
    }

    @Override
    protected String getText(BlueTeeth item) {
        return item.getName() + "    " + item.getStatus();
    }
}
