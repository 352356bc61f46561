package com.brimeza.app.thl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads the next page when scrolled to its
 * end. The owner shows the refresh header with setRefleshHeadVisibility() when a load starts and
 * calls loadCompleted() when it ends.
 */
public class RefleshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private TextView mHeadText;
    private TextView mFootText;
    private int mPullDistance;
    /** Whether the load-more footer is in use; setIsshow("0") turns it off. */
    private boolean mShowFoot = true;
    private boolean mLoading;
    private boolean mLastItemVisible;
    private float mDownY = -1;
    /** Whether the current touch drags the list down from its top (then it does not load more). */
    private boolean mPullingDown;

    public RefleshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                getResources().getDisplayMetrics());
        mHeadText = createText(context, "正在刷新...");
        mFootText = createText(context, "正在加载...");
        addHeaderView(wrap(context, mHeadText), null, false);
        addFooterView(wrap(context, mFootText), null, false);
        super.setOnScrollListener(this);
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = mPullDistance / 4;
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setVisibility(View.GONE);
        return textView;
    }

    /** A hidden header or footer keeps no height inside a wrapping layout. */
    private View wrap(Context context, TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Shows the "refreshing" header; a load is running until loadCompleted(). */
    public void setRefleshHeadVisibility() {
        mLoading = true;
        mHeadText.setText("正在刷新...");
        mHeadText.setVisibility(View.VISIBLE);
    }

    /** Hides the header and footer and allows the next pull or load. */
    public void loadCompleted() {
        mLoading = false;
        mHeadText.setVisibility(View.GONE);
        mFootText.setVisibility(View.GONE);
    }

    /** "0" hides the load-more footer and turns loading more off; any other value turns it on. */
    public void setIsshow(String flag) {
        mShowFoot = !"0".equals(flag);
        if (!mShowFoot) {
            mFootText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down may go to a clickable row, so it is recorded here as well.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        mPullingDown = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0 && getFirstVisiblePosition() == 0) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0 && ev.getY() > mDownY) {
                    mPullingDown = true;
                }
                if (mDownY >= 0 && !mLoading) {
                    boolean pulled = ev.getY() - mDownY > mPullDistance;
                    mHeadText.setText(pulled ? "松开刷新" : "下拉刷新");
                    mHeadText.setVisibility(ev.getY() > mDownY ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0 && !mLoading) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && getFirstVisiblePosition() == 0
                            && ev.getY() - mDownY > mPullDistance && mOnRefreshListener != null) {
                        setRefleshHeadVisibility();
                        mOnRefreshListener.onRefresh();
                    } else {
                        mHeadText.setVisibility(View.GONE);
                    }
                }
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        boolean pulledDown = mPullingDown;
        mPullingDown = false;
        if (mLastItemVisible && !pulledDown && mShowFoot && !mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mFootText.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only rows of data count: the header and the footer are always in the list.
        mLastItemVisible = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
    }
}
