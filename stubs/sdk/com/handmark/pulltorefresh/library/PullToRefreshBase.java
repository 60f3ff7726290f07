/*
 * Stand-in for the pull-to-refresh library (package com.handmark.pulltorefresh.library), a small
 * working replacement. PullToRefreshBase is a vertical LinearLayout holding a small header text, the
 * refreshable view and a small footer text. A drag down while the view is at its start (or up while
 * it is at its end), as the Mode allows, shows the header (footer); letting go after PULL_DISTANCE_DP
 * starts a refresh and calls the OnRefreshListener, and onRefreshComplete() ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around a refreshable view of type T.
 *
 * @param <T> the wrapped view, e.g. a ListView
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Distance (dp) a pull must reach before letting go starts a refresh. */
    public static final int PULL_DISTANCE_DP = 50;

    /**
     * Which ends of the view may be pulled.
     */
    public enum Mode {
        /** No pulls. */
        DISABLED,
        /** Pull down at the start (top) only. */
        PULL_FROM_START,
        /** Pull up at the end (bottom) only. */
        PULL_FROM_END,
        /** Both ends. */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Called when a pull (either end) is let go far enough, or on setRefreshing().
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Called when the last item of the list comes into view while it is scrolled.
     */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;

    private T mRefreshableView;
    private TextView tv_header;
    private TextView tv_footer;

    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    /** true while the current pull or refresh is at the start, false at the end */
    private boolean mFromStart = true;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;

    private final int mTouchSlop;
    private final int mPullDistance;
    private float mDownY;
    private boolean mBeingDragged = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

        tv_header = createLabel(context);
        tv_footer = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);

        addView(tv_header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(tv_footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView tv = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setTextColor(Color.GRAY);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** Creates the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** The wrapped view (its adapter, clicks, selection reach it directly). */
    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    protected final OnLastItemVisibleListener getOnLastItemVisibleListener() {
        return mOnLastItemVisibleListener;
    }

    /** The end the current (or last) pull or refresh is at: PULL_FROM_START or PULL_FROM_END. */
    public final Mode getCurrentMode() {
        return mFromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
    }

    public final boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    /**
     * Shows the refreshing state at the start and calls the refresh listener.
     */
    public final void setRefreshing() {
        if (mState == STATE_REFRESHING) {
            return;
        }
        startRefresh(true);
    }

    /**
     * Ends the refreshing (or pulling) state and hides the header and footer.
     */
    public final void onRefreshComplete() {
        mState = STATE_RESET;
        mBeingDragged = false;
        tv_header.setVisibility(View.GONE);
        tv_footer.setVisibility(View.GONE);
    }

    private void startRefresh(boolean fromStart) {
        mState = STATE_REFRESHING;
        mFromStart = fromStart;
        showLabel(fromStart ? "正在刷新..." : "正在加载...");
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void showLabel(String text) {
        TextView shown = mFromStart ? tv_header : tv_footer;
        TextView hidden = mFromStart ? tv_footer : tv_header;
        hidden.setVisibility(View.GONE);
        shown.setText(text);
        shown.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // 拖动超过 touch slop 且列表已在顶端（底端）时，由本容器接手这次拖动
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mFromStart = true;
                    mBeingDragged = true;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mFromStart = false;
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            return false;
        }
        float distance = mFromStart ? ev.getY() - mDownY : mDownY - ev.getY();
        boolean farEnough = distance >= mPullDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mState = STATE_PULLING;
                if (mFromStart) {
                    showLabel(farEnough ? "松开刷新" : "下拉刷新");
                } else {
                    showLabel(farEnough ? "松开加载" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
                mBeingDragged = false;
                if (farEnough) {
                    startRefresh(mFromStart);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
