/*
 * Builds grid rows for FarmTuiJianShopBean items from item_farm_tuijian, showing name and price,
 * and reports a tapped row's bean to the callback given at construction.
 */
package com.solvimex.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvimex.common.adapter.RefreshAdapter;
import com.solvimex.main.R;
import com.solvimex.main.bean.FarmTuiJianShopBean;

/**
 * 农场推荐好物
 */
public class FarmMainViewAdapter extends RefreshAdapter<FarmTuiJianShopBean> {

    private FarmTuiJianCallBack mCallBack;

    public FarmMainViewAdapter(Context context, FarmTuiJianCallBack callBack) {
        super(context);
        mCallBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_farm_tuijian, parent, false);
        // An empty anonymous ViewHolder is enough, since onBindViewHolder looks its views up on
        // itemView at each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bean is final so that the click lambda keeps this row's item; the listener is set
        // again on every bind, so a reused row reports its current item.
        final FarmTuiJianShopBean bean = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(bean.getName());
        ((TextView) holder.itemView.findViewById(R.id.price)).setText(bean.getPrice());
        holder.itemView.setOnClickListener(v -> mCallBack.tuiJianCallBack(bean));
    }

    public interface FarmTuiJianCallBack {
        void tuiJianCallBack(FarmTuiJianShopBean bean);
    }
}
