/*
 * Stand-in for the pull-to-refresh library (package com.handmark.pulltorefresh.library), a small
 * working replacement. PullToRefreshListView wraps a real ListView (getRefreshableView()): the
 * adapter, item clicks and selection go to it; pulls at its top/bottom refresh (see
 * PullToRefreshBase); an OnScrollListener on it calls the OnLastItemVisibleListener when the last
 * item comes into view while the list is scrolled.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView, usable in XML layouts.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /** Item count at the last call of the last-item listener, -1 when the end is not in view. */
    private int mLastFiredCount = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLastItem(view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 只在滑动中判断，布局或换数据时不触发
                if (mScrollState != SCROLL_STATE_IDLE) {
                    checkLastItem(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /**
     * Calls the last-item listener once each time the end comes into view (again after it left the
     * view or the item count changed).
     */
    private void checkLastItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!atEnd) {
            mLastFiredCount = -1;
            return;
        }
        if (mLastFiredCount != totalItemCount) {
            mLastFiredCount = totalItemCount;
            OnLastItemVisibleListener listener = getOnLastItemVisibleListener();
            if (listener != null) {
                listener.onLastItemVisible();
            }
        }
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        // 第一项完整可见
        View first = lv.getChildAt(0);
        return lv.getFirstVisiblePosition() == 0 && first.getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getCount() == 0 || lv.getChildCount() == 0) {
            return true;
        }
        // 最后一项完整可见
        View last = lv.getChildAt(lv.getChildCount() - 1);
        return lv.getLastVisiblePosition() >= lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        mLastFiredCount = -1;
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
