package com.pelvano.raidersapp.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Shows the caller's own list: setListData keeps that list (no copy), so a screen may edit it and
 * call notifyDataSetChanged. A null list shows no rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> mList;

    public void setListData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getListData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
