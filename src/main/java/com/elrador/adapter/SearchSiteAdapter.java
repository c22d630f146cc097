package com.elrador.adapter;

import android.content.Context;

import com.elrador.hibernate.UaStation;

import java.util.List;

/**
 * Rows of the station search list: the station names.
 */
public class SearchSiteAdapter extends TextRowAdapter<UaStation> {

    public SearchSiteAdapter(Context context, List<UaStation> list) {
        super(context, list);
    }

    @Override
    protected String getText(UaStation item) {
        return item.getStationName();
    }
}
