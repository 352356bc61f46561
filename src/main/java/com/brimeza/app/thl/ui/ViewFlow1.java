/*
 * Keeps at most three children, for the previous, current and next adapter positions. They are
 * laid one view-width apart, and this view scrolls to show one of them. A drag scrolls directly. A
 * release or the auto-flow timer starts a Scroller animation that a main-thread Handler loop
 * drives. When the animation ends, the position moves by the screens travelled and the children
 * are rebuilt around it. The FlowIndicator hears each position change and each scroll.
 */
package com.brimeza.app.thl.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.brimeza.app.thl.ui.widget.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture carousel: shows the adapter's view for the current position, turns to the next or
 * previous one on a horizontal drag or fling, and by itself every time span once
 * startAutoFlowTimer() is called. The adapters are endless, so only the current position and
 * its two neighbours are ever built.
 */
public class ViewFlow1 extends AdapterView<Adapter> {

    /** Told of the view shown and its adapter position after every turn. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    /**
     * Fling speed in pixels per second (velocity is computed per 1000 ms) above which a release
     * turns one picture in the fling's direction.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Milliseconds a snap animation takes; a snap of zero distance takes 0.
     */
    private static final int SNAP_DURATION = 400;
    private static final int FRAME_DELAY = 16;
    private static final int INVALID_SCREEN = -1;

    private Adapter mAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * 1 until set, so the indicator offset below is 0 for every position until the real count is
     * given.
     */
    private int mSideBuffer = 1;
    private FlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    /**
     * Set by startAutoFlowTimer and cleared only by setAdapter. It survives touches and detaching,
     * so onRelease and onAttachedToWindow can restart the timer.
     */
    private boolean mAutoFlow;

    /** Adapter position of the view shown. */
    private int mCurrentPosition;
    /** Index among the children of the view shown: 0 when it has no previous one, else 1. */
    private int mCurrentScreen;
    /**
     * The child index a running snap heads for. While it is set, the timer skips its turn and
     * layout leaves the scroll alone.
     */
    private int mNextScreen = INVALID_SCREEN;
    /** Adapter positions of the children, in child order. */
    private List<Integer> mChildPositions = new ArrayList<Integer>();

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private float mLastMotionX;
    /**
     * True once the finger has passed the touch slop, or at once when a touch catches a running
     * snap.
     */
    private boolean mDragging;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mAutoFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoFlow) {
                return;
            }
            // A turn is skipped while a snap is running or when the current child is the last one,
            // but the loop keeps posting itself.
            if (mNextScreen == INVALID_SCREEN && mCurrentScreen + 1 < getChildCount()) {
                snapToScreen(mCurrentScreen + 1);
            }
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset is false once the Scroller has finished or been aborted, and
            // then the snap is closed at once.
            boolean more = mScroller.computeScrollOffset();
            if (more) {
                scrollTo(mScroller.getCurrX(), 0);
                if (!mScroller.isFinished()) {
                    mHandler.postDelayed(this, FRAME_DELAY);
                    return;
                }
            }
            onSnapFinished();
        }
    };

    public ViewFlow1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A data change rebuilds the children around the current position, which
                    // setSelection clamps into the new count.
                    setSelection(mCurrentPosition);
                }

                @Override
                public void onInvalidated() {
                    setSelection(mCurrentPosition);
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // A new adapter stops the automatic flow and starts at position 0, so startAutoFlowTimer
        // has to be called again after setAdapter.
        mAutoFlow = false;
        mHandler.removeCallbacks(mAutoFlowRunnable);
        removeAllViewsInLayout();
        mChildPositions.clear();
        mCurrentPosition = 0;
        // Cancelled so that a snap begun under the old adapter never finishes against the new
        // position.
        cancelSnap();
        resetViews();
    }

    /** The real number of pictures behind the endless adapter. */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        // indicator must be non-null. It is dereferenced at once, learns this view and gets the
        // current position straight away.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
    }

    /** Milliseconds between two turns of the automatic flow. */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    @Override
    public View getSelectedView() {
        return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
    }

    @Override
    public void setSelection(int position) {
        cancelSnap();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // Clamped into 0..count-1. With count 0 the min gives -1 and the max raises it to 0. An
        // endless adapter's count keeps any non-negative position.
        mCurrentPosition = Math.max(0, Math.min(position, count - 1));
        resetViews();
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
        }
    }

    /** Turns to the next picture every time span, until the view is touched or detached. */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        mHandler.removeCallbacks(mAutoFlowRunnable);
        mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mAutoFlowRunnable);
    }

    /** Builds the children for the current position and its neighbours, reusing the old ones. */
    private void resetViews() {
        List<View> oldViews = new ArrayList<View>();
        List<Integer> oldPositions = new ArrayList<Integer>(mChildPositions);
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mChildPositions.clear();
        mCurrentScreen = 0;
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count > 0) {
            // Position 5 gives children [4, 5, 6] with screen 1. Position 0 gives [0, 1] with
            // screen 0, since there is no previous picture.
            if (mCurrentPosition > 0) {
                addChild(mCurrentPosition - 1, oldViews, oldPositions);
                mCurrentScreen = 1;
            }
            addChild(mCurrentPosition, oldViews, oldPositions);
            if (mCurrentPosition < count - 1) {
                addChild(mCurrentPosition + 1, oldViews, oldPositions);
            }
        }
        layoutChildren();
        // Brings the current child into view. Before the first layout the width is 0, and onLayout
        // scrolls again.
        scrollTo(mCurrentScreen * getWidth(), 0);
        invalidate();
    }

    private void addChild(int position, List<View> oldViews, List<Integer> oldPositions) {
        View convertView = null;
        // Prefers the old view that showed the same position, else takes the first one left. A
        // turn from 5 to 6 thus reuses the views of 5 and 6 and rebinds only the old 4 as 7.
        int index = oldPositions.indexOf(position);
        if (index < 0 && !oldViews.isEmpty()) {
            index = 0;
        }
        if (index >= 0 && index < oldViews.size()) {
            convertView = oldViews.remove(index);
            oldPositions.remove(index);
        }
        View child = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, -1, params, true);
        mChildPositions.add(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only an unfixed height is worked out: the tallest child measured at full width, capped
        // by the AT_MOST limit. The width always takes the spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
                maxHeight = Math.max(maxHeight, getChildAt(i).getMeasuredHeight());
            }
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(maxHeight, height) : maxHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
        // A layout pass during a snap or a drag must not jump the scroll back to the current
        // child.
        if (mNextScreen == INVALID_SCREEN && !mDragging) {
            scrollTo(mCurrentScreen * getWidth(), 0);
        }
    }

    /** Lays the children side by side, each as large as this view. */
    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthSpec, heightSpec);
            child.layout(i * width, 0, (i + 1) * width, height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is fed to the tracker here, including those a child ends up handling, so a
        // fling is measured over the whole gesture.
        mVelocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Handled before dispatch, so a touch that catches a running snap is intercepted from
            // its down event. Release is handled after the children have seen the up event.
            onDown(ev);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onRelease();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
        }
        // Once dragging, the gesture is taken from the children, who get a cancel, and the rest
        // goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
            if (mDragging) {
                // The scroll follows the finger within the children: with 3 children of width 1080
                // the range is 0..2160.
                int maxX = (getChildCount() - 1) * getWidth();
                int x = getScrollX() + (int) (mLastMotionX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, maxX)), 0);
                mLastMotionX = ev.getX();
            }
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mLastMotionX = ev.getX();
        // The timer pauses while a finger is down, and onRelease restarts it.
        mHandler.removeCallbacks(mAutoFlowRunnable);
        // Caught while turning, the drag goes on from where the pictures are.
        mDragging = mNextScreen != INVALID_SCREEN;
        // Stops the animation where it is, without finishing the turn. onRelease later snaps from
        // that scroll.
        cancelSnap();
    }

    private void checkDragStart(MotionEvent ev) {
        if (!mDragging && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
            mDragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** The touch ends: turns to the picture that the drag or fling leads to. */
    private void onRelease() {
        int width = getWidth();
        // A plain tap at rest changes nothing. A drag, or a tap that stopped a snap midway, is
        // settled onto a child.
        if (mDragging || getScrollX() != mCurrentScreen * width) {
            mVelocityTracker.computeCurrentVelocity(1000);
            float velocityX = mVelocityTracker.getXVelocity();
            int scrollX = getScrollX();
            // Positive velocity is a finger moving right, which turns back. The scroll must
            // already lean the same way for a fling to count.
            if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0 && scrollX < mCurrentScreen * width) {
                snapToScreen(mCurrentScreen - 1);
            } else if (velocityX < -SNAP_VELOCITY && scrollX > mCurrentScreen * width) {
                snapToScreen(mCurrentScreen + 1);
            } else {
                // Otherwise the nearest child wins. With width 1000, scrollX 1400 gives
                // (1400+500)/1000 = 1, and scrollX 1600 gives 2.
                snapToScreen(width == 0 ? mCurrentScreen : (scrollX + width / 2) / width);
            }
        }
        mDragging = false;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    private void snapToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mNextScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        // Zero distance still posts the loop, with duration 0, so onSnapFinished runs and a tap
        // that stopped a snap halfway still ends cleanly.
        mScroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : SNAP_DURATION);
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.post(mScrollRunnable);
    }

    private void cancelSnap() {
        mScroller.abortAnimation();
        mHandler.removeCallbacks(mScrollRunnable);
        mNextScreen = INVALID_SCREEN;
    }

    private void onSnapFinished() {
        if (mNextScreen == INVALID_SCREEN) {
            return;
        }
        // The position moves by the screens travelled. Position 5 on screen 1 becomes 6 when
        // snapping to screen 2, and 4 when snapping to screen 0.
        int newPosition = mCurrentPosition + mNextScreen - mCurrentScreen;
        mNextScreen = INVALID_SCREEN;
        if (newPosition == mCurrentPosition) {
            scrollTo(mCurrentScreen * getWidth(), 0);
            return;
        }
        mCurrentPosition = newPosition;
        // The rebuild places the picture just reached as the current child and scrolls to it, so
        // nothing visibly jumps.
        resetViews();
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentPosition);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null && mSideBuffer > 0) {
            // The indicator gets the scroll as if all pictures lay side by side from position 0.
            int offset = ((mCurrentPosition - mCurrentScreen) % mSideBuffer) * getWidth();
            mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
        }
    }
}
