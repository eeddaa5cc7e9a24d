/*
 * Holds the items behind a RecyclerView; subclasses bind rows from mList and inflate them with
 * mInflater.
 */
package com.solvimex.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter that CommonRefreshView fills: page 1 replaces its items, later pages are appended.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;
    protected List<T> mList = new ArrayList<>();

    public RefreshAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Clearing first means that a page 1 which comes back empty empties the view.
     */
    public void refreshData(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * start is the old size: with 10 items and 4 new ones, only positions 10 to 13 are announced.
     */
    public void insertList(List<T> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
