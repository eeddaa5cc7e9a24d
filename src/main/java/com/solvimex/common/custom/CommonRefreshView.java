/*
 * Pages items into an inner RecyclerView. mPage holds the last page that loaded, mLoading marks a
 * request in flight and mHasMore whether the last page had items. initData and the scroll listener
 * both go through loadData, whose callback updates these and hands the page to the adapter and to
 * the DataHelper hooks. setRecyclerViewAdapter and setDataHelper must run before initData, since
 * loadData uses both.
 */
package com.solvimex.common.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solvimex.common.adapter.RefreshAdapter;
import com.solvimex.common.http.HttpCallback;

import java.util.List;

/**
 * A RecyclerView that loads its items a page at a time through a DataHelper: page 1 on initData,
 * the next page whenever it is scrolled to the end, until a page comes back empty.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CommonRefreshView extends FrameLayout {

    private RecyclerView mRecyclerView;
    private RefreshAdapter mAdapter;
    private DataHelper mDataHelper;
    private int mPage;
    private boolean mLoading;
    private boolean mHasMore;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list can't move further down; mLoading
                // keeps repeated scroll events from asking for the same page twice.
                if (mHasMore && !mLoading && !recyclerView.canScrollVertically(1)) {
                    loadData(mPage + 1);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(RefreshAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public void initData() {
        mHasMore = true;
        loadData(1);
    }

    private void loadData(final int p) {
        // Set before the request; both callback paths clear it.
        mLoading = true;
        mDataHelper.loadData(p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code takes the failure path and leaves mPage unchanged, so the next
                // scroll to the end asks for the same page again.
                if (code != 0) {
                    onError();
                    return;
                }
                mLoading = false;
                // mPage moves only on success: after page 2 loads, the next scroll requests page
                // 3.
                mPage = p;
                List list = mDataHelper.processData(info);
                // An empty page stops further loads until initData sets mHasMore back to true.
                mHasMore = list.size() > 0;
                if (p == 1) {
                    mAdapter.refreshData(list);
                    mDataHelper.onRefreshSuccess(list, list.size());
                } else {
                    mAdapter.insertList(list);
                    mDataHelper.onLoadMoreSuccess(list, list.size());
                }
            }

            @Override
            public void onError() {
                mLoading = false;
                if (p == 1) {
                    mDataHelper.onRefreshFailure();
                } else {
                    mDataHelper.onLoadMoreFailure();
                }
            }
        });
    }

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
