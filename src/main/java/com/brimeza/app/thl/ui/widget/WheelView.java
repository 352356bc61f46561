/*
 * Draws a vertical wheel of adapter strings, with the current item in a shaded band at the centre
 * and its neighbours above and below. Each text can carry a label, and a cyclic wheel wraps
 * around. A drag beyond the touch slop moves mOffset, and scrollBy turns each whole item height of
 * offset into a step of mCurrentItem, keeping the remainder within half an item. Listeners hear
 * when a drag starts and when it ends. On release the remainder is dropped, so the wheel settles
 * on the current item.
 */
package com.brimeza.app.thl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items (for example the years, months or days of the date chooser). A vertical
 * drag turns it: every item height dragged moves the current item by one.
 */
public class WheelView extends View {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int TEXT_SIZE_SP = 18;
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_ITEM = 0xFF999999;
    private static final int COLOR_CURRENT = 0xFF000000;
    private static final int COLOR_CURRENT_BG = 0x1A000000;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private String mLabel;
    private boolean mCyclic;
    /**
     * Each listener is called in the order it was added, at the start and at the end of every
     * drag.
     */
    private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private int mItemHeight;
    private Paint mTextPaint;
    private Paint mCurrentBgPaint;
    private int mTouchSlop;

    /** Pixels the items are dragged off their rest place, within half an item height. */
    private int mOffset;
    /**
     * mDownY is where the touch went down and is used for the slop test. mLastY is the previous y
     * that was applied, the base of each move's delta.
     */
    private float mDownY;
    private float mLastY;
    /**
     * True from the moment a move exceeds the slop until up or cancel.
     */
    private boolean mScrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics()));
        mCurrentBgPaint = new Paint();
        mCurrentBgPaint.setColor(COLOR_CURRENT_BG);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The item's text, or "" when index is out of range. */
    public String getTextItem(int index) {
        // This also covers a missing adapter, whose count is 0.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        String text = mAdapter.getItem(index);
        return text == null ? "" : text;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Sets the current item; an index out of range is moved to the nearest item. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // E.g. with 12 items, 15 becomes 11 and -3 becomes 0. Without items only negative values
        // are changed.
        if (count > 0 && index >= count) {
            index = count - 1;
        }
        if (index < 0) {
            index = 0;
        }
        mCurrentItem = index;
        // A partly dragged offset does not carry over to the new item.
        mOffset = 0;
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private String getDisplayText(int index) {
        String text = getTextItem(index);
        return mLabel == null ? text : text + mLabel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = mAdapter == null ? 2 : mAdapter.getMaximumLength();
        StringBuilder sample = new StringBuilder();
        for (int i = 0; i < maxLength; i++) {
            sample.append('0');
        }
        if (mLabel != null) {
            sample.append(mLabel);
        }
        // Sized for the widest number written in zeros plus the label, with one item height of
        // extra room.
        int width = (int) mTextPaint.measureText(sample.toString()) + mItemHeight
                + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int center = getHeight() / 2;
        // The band is one item high and centred on the view, where the current item (i == 0) is
        // drawn.
        canvas.drawRect(0, center - mItemHeight / 2, getWidth(), center + mItemHeight / 2, mCurrentBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this is the offset from the baseline to the middle of the glyphs,
        // and subtracting it centres the text on its row.
        float textCenter = (fm.ascent + fm.descent) / 2;
        // Rows drawn on each side, one more than fit, so items sliding in during a drag show, e.g.
        // a view five items high gives 5 / 2 + 1 = 3.
        int half = getHeight() / mItemHeight / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // Adding count makes negatives wrap, e.g. -1 with 12 items gives 11.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            mTextPaint.setColor(i == 0 ? COLOR_CURRENT : COLOR_ITEM);
            // The row centre for offset i, moved by the current drag.
            float y = center + i * mItemHeight + mOffset - textCenter;
            canvas.drawText(getDisplayText(index), getWidth() / 2f, y, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views when the wheel can't turn.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                if (getParent() != null) {
                    // Stops a parent such as a scroll view from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    // Small moves are ignored and mLastY stays at the down point, so the first
                    // real scroll applies the whole distance from the down.
                    if (Math.abs(y - mDownY) <= mTouchSlop) {
                        break;
                    }
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollBy((int) (y - mLastY));
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    // Applies the last move before snapping.
                    scrollBy((int) (y - mLastY));
                    mScrolling = false;
                    // Clearing the remainder snaps the wheel onto the current item before the
                    // listeners read it.
                    mOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /** Moves the items by delta pixels (down is positive) and the current item with them. */
    private void scrollBy(int delta) {
        int count = getItemsCount();
        mOffset += delta;
        // Rounds to the nearest item in either direction, since integer division cuts toward zero,
        // e.g. item height 80: offset 45 gives (45 + 40) / 80 = 1, offset 39 gives 0, and offset
        // -45 gives -85 / 80 = -1.
        int steps = (mOffset + (mOffset > 0 ? mItemHeight / 2 : -mItemHeight / 2)) / mItemHeight;
        // A downward drag (positive offset) moves to earlier items.
        int target = mCurrentItem - steps;
        if (mCyclic) {
            // count is above zero here, because onTouchEvent, the only caller, returns early when
            // there are no items.
            target = ((target % count) + count) % count;
        } else if (target < 0) {
            target = 0;
        } else if (target > count - 1) {
            target = count - 1;
        }
        if (!mCyclic) {
            // At an end of a non-cyclic wheel only the steps actually taken are removed from the
            // offset. E.g. at item 0 with offset 45, steps goes from 1 to 0, and the clamp below
            // limits the offset to 40, so the wheel stretches at most half an item.
            steps = mCurrentItem - target;
        }
        mOffset -= steps * mItemHeight;
        // Keeps the rule that the offset never passes half an item height either way.
        mOffset = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mOffset));
        mCurrentItem = target;
        invalidate();
    }
}
