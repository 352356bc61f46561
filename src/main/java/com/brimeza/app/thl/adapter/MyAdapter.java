/*
 * Lists company entries in two-line platform rows, with the company name over its introduction.
 * The row at the chosen position is painted in COLOR_SELECTED. The chooser sets that position
 * through setSelectPos and then refreshes the list, so exactly one row, or none, is highlighted.
 */
package com.brimeza.app.thl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brimeza.app.thl.bean.CompanyBean;

import java.util.List;

/**
 * Express companies to choose from: name and introduction per row, the chosen row highlighted.
 */
public class MyAdapter extends BaseAdapter {

    private static final int COLOR_SELECTED = 0xFFFFE0B2;

    private LayoutInflater mInflater;
    private List<CompanyBean.Item> mList;
    /**
     * -1 matches no row, so nothing is highlighted until a row is chosen.
     */
    private int mSelectPos = -1;

    public MyAdapter(Context context, List<CompanyBean.Item> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /** Marks the chosen row; the caller then calls notifyDataSetChanged(). */
    public void setSelectPos(int position) {
        mSelectPos = position;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CompanyBean.Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CompanyBean.Item item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getCompany());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getIntroduct());
        // Both the selected state and the background are set on every bind. A recycled row would
        // otherwise keep the highlight of the row it showed before.
        boolean selected = position == mSelectPos;
        convertView.setSelected(selected);
        convertView.setBackgroundColor(selected ? COLOR_SELECTED : Color.TRANSPARENT);
        return convertView;
    }
}
