/*
 * Feeds a grid of icon tiles from a list of maps, each holding an "img" resource id and a "text"
 * label, and adds a count badge on five fixed tile positions. setCount stores the five counts and
 * calls notifyDataSetChanged, which makes the grid call getView again so the badges show the new
 * values. All counts start at 0, so no badge shows until setCount is called with a positive value.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.weiyingji.R;

import java.util.List;
import java.util.Map;

public class WuZiGridAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> dataList;

	/**
	 * Each count belongs to one tile position in getView: pandianrenwuCount to 3, baosunCount to
	 * 5, baoyangCount to 6, pandianchuliCount to 7 and baofeiCount to 8.
	 */
	private int pandianrenwuCount = 0;
	private int baosunCount = 0;
	private int baoyangCount = 0;
	private int pandianchuliCount = 0;
	private int baofeiCount = 0;

	public WuZiGridAdapter(Context context, List<Map<String, Object>> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A tile is inflated only when the grid passes no reusable view. Otherwise the old view is
		// rebound with this position's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_lmm_item2, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.gridview_img);
		// The "img" value goes through toString and Integer.parseInt, so it must be the decimal
		// form of a resource id. Non-numeric text throws NumberFormatException.
		img.setImageResource(Integer.parseInt(dataList.get(position).get("img").toString()));
		TextView name = (TextView) convertView.findViewById(R.id.gridview_text);
		name.setText(dataList.get(position).get("text").toString());

		LinearLayout linearAreaCount = (LinearLayout) convertView.findViewById(R.id.gridview_area_count);
		TextView textCount = (TextView) convertView.findViewById(R.id.gridview_text_count);

		// Only positions 3, 5, 6, 7 and 8 touch the badge. Each of them shows the circle badge for
		// a positive count and hides the area otherwise. Every other position leaves the badge
		// area as the inflated or reused view already has it.
		switch (position) {
		case 3:
			if (pandianrenwuCount > 0) {
				// A count of 100 or more shows as "99+" and the field keeps its value, so every
				// redraw shows 99+ until setCount runs again. For example, 150 gives "99+", 42
				// gives "42" and 0 hides the badge.
				if (pandianrenwuCount >= 100) {
					textCount.setText("99+");
				} else {
					textCount.setText(String.valueOf(pandianrenwuCount));
				}
				linearAreaCount.setVisibility(View.VISIBLE);
				textCount.setBackgroundResource(R.drawable.background_circle);
			} else {
				linearAreaCount.setVisibility(View.GONE);
			}
			break;
		case 8:
			if (baofeiCount > 0) {
				if (baofeiCount >= 100) {
					textCount.setText("99+");
				} else {
					textCount.setText(String.valueOf(baofeiCount));
				}
				linearAreaCount.setVisibility(View.VISIBLE);
				textCount.setBackgroundResource(R.drawable.background_circle);
			} else {
				linearAreaCount.setVisibility(View.GONE);
			}
			break;
		case 5:
			if (baosunCount > 0) {
				if (baosunCount >= 100) {
					textCount.setText("99+");
				} else {
					textCount.setText(String.valueOf(baosunCount));
				}
				linearAreaCount.setVisibility(View.VISIBLE);
				textCount.setBackgroundResource(R.drawable.background_circle);
			} else {
				linearAreaCount.setVisibility(View.GONE);
			}
			break;
		case 6:
			if (baoyangCount > 0) {
				if (baoyangCount >= 100) {
					textCount.setText("99+");
				} else {
					textCount.setText(String.valueOf(baoyangCount));
				}
				linearAreaCount.setVisibility(View.VISIBLE);
				textCount.setBackgroundResource(R.drawable.background_circle);
			} else {
				linearAreaCount.setVisibility(View.GONE);
			}
			break;
		case 7:
			if (pandianchuliCount > 0) {
				if (pandianchuliCount >= 100) {
					textCount.setText("99+");
				} else {
					textCount.setText(String.valueOf(pandianchuliCount));
				}
				linearAreaCount.setVisibility(View.VISIBLE);
				textCount.setBackgroundResource(R.drawable.background_circle);
			} else {
				linearAreaCount.setVisibility(View.GONE);
			}
			break;

		}

		return convertView;
	}

	/**
	 * Arguments come in the order pandianrenwu, baosun, baoyang, pandianchuli, baofei, which
	 * differs from the order of the cases in the position switch. Callers must follow this
	 * parameter order.
	 */
	public void setCount(int pandianrenwuCount, int baosunCount, int baoyangCount, int pandianchuliCount,
			int baofeiCount) {
		this.pandianrenwuCount = pandianrenwuCount;
		this.baofeiCount = baofeiCount;
		this.baosunCount = baosunCount;
		this.baoyangCount = baoyangCount;
		this.pandianchuliCount = pandianchuliCount;
		this.notifyDataSetChanged();
	}

}
