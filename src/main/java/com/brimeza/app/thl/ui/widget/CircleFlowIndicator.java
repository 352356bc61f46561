/*
 * Draws a row of dots for a ViewFlow1, one per unit of its side buffer, filling the current dot
 * and outlining the others. setViewFlow binds the flow and resets to the first dot. onSwitched and
 * onScrolled move the current dot, wrapping positions modulo the dot count. The view measures
 * itself to fit the row and redraws after each change.
 */
package com.brimeza.app.thl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brimeza.app.thl.ui.ViewFlow1;

/**
 * One dot per picture of a ViewFlow1: the picture shown is a filled dot, the others are
 * outlined.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private static final int COLOR_DOT = 0xFFFFFFFF;

    private ViewFlow1 mViewFlow;
    private int mCurrent;
    private float mRadius;
    private float mSpacing;
    private Paint mFillPaint;
    private Paint mStrokePaint;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mSpacing = 8 * density;
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(COLOR_DOT);
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mStrokePaint.setColor(COLOR_DOT);
    }

    /**
     * The count is 0 until a flow is bound, and then the callbacks change nothing and onDraw draws
     * nothing.
     */
    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getSideBuffer();
    }

    @Override
    public void setViewFlow(ViewFlow1 view) {
        mViewFlow = view;
        mCurrent = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getCount();
        if (count > 0) {
            // Positions wrap onto the dots, e.g. position 7 with 3 dots selects dot 1.
            mCurrent = position % count;
            invalidate();
        }
    }

    @Override
    public void onScrolled(int horizontalScrollPos, int verticalScrollPos,
                           int oldHorizontalScrollPos, int oldVerticalScrollPos) {
        int count = getCount();
        int width = mViewFlow == null ? 0 : mViewFlow.getWidth();
        if (count > 0 && width > 0) {
            // The dot of the picture that covers most of the view.
            mCurrent = (horizontalScrollPos + width / 2) / width % count;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The dots and the gaps between them plus one stroke width, so the outlines at the ends
        // are not cut, e.g. density 2 and 3 dots give 48 + 32 + 2 = 82 pixels plus padding.
        int width = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mSpacing
                + mStrokePaint.getStrokeWidth()) + getPaddingLeft() + getPaddingRight();
        // One dot high plus its stroke, with one spare pixel.
        int height = (int) (2 * mRadius + mStrokePaint.getStrokeWidth()) + 1
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // x is the centre of the first dot, placed so the whole row is centred between the
        // paddings.
        float x = getPaddingLeft() + mRadius
                + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mFillPaint : mStrokePaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
