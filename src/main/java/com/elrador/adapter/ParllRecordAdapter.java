package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.PrallRecord;

import java.util.List;

/**
 * Rows of a patrol's records: date and creator, then the content.
 */
public class ParllRecordAdapter extends TextRowAdapter<PrallRecord> {

    public ParllRecordAdapter(Context context, List<PrallRecord> list) {
        super(context, list);
    }

    @Override
    protected String getText(PrallRecord item) {
        return item.getCreateDate() + "  " + item.getCreator() + "\n" + item.getContent();
    }
}
