/*
 * Lets the user pick a date on year, month and day wheels shown in a popup at the bottom of the
 * screen, kept between a minimum and a maximum date. The constructor inflates the layout and
 * passes the three wheels and the bounds to TimeChooseUtil, which fills them starting from the
 * default date. It then builds the popup. After show(), the cancel and OK buttons both close the
 * popup through onClick. OK first sends TimeChooseUtil's current date string to the listener, if
 * one has been set.
 */
package com.brimeza.app.thl.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimeza.app.thl.R;
import com.brimeza.app.thl.util.TimeChooseUtil;

import java.util.Calendar;

/**
 * 日期选择控件
 */
public class DateChooserWidget implements View.OnClickListener {
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private View mAnchorView;
    private TimeChooseUtil mTimeChooseUtil;

    public DateChooserWidget(Context context, View anchorView, String title, String defDate, Calendar minDate, Calendar maxDate) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAnchorView = anchorView;
        View mView = mInflater.inflate(R.layout.iphone_timeui, null);
        mView.findViewById(R.id.cancel).setOnClickListener(this);
        mView.findViewById(R.id.ok).setOnClickListener(this);
        WheelView wv_year = (WheelView) mView.findViewById(R.id.year);
        WheelView wv_month = (WheelView) mView.findViewById(R.id.month);
        WheelView wv_day = (WheelView) mView.findViewById(R.id.day);
        // TimeChooseUtil gets the wheels and bounds before makeExpectBornTimeUI places them at
        // defDate. clickFinish later reads the chosen date from this same instance.
        mTimeChooseUtil = new TimeChooseUtil(context, wv_year, wv_month, wv_day, minDate, maxDate);
        mTimeChooseUtil.makeExpectBornTimeUI(defDate);
        // If the title is null or empty, the title text from the layout is left as it is.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) mView.findViewById(R.id.title)).setText(title);
        }

        // The popup spans the full width and has a fixed height of 400 pixels.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, 400);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // The popup is focusable and does not close on outside touches, so a tap elsewhere does
        // not dismiss it.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.time_ui_anim);
    }

    /**
     * 显示选择器视图
     */
    public void show() {
        if (mPopupWindow != null) {
            // The popup is placed at the bottom of the window that holds mAnchorView, with no
            // offset. The anchor only identifies that window.
            mPopupWindow.showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 隐藏日期选择器
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Stays null until a listener is set, in which case OK only closes the popup.
     */
    private OnDateSetFinishListener mOnDateSetFinishListener;

    /**
     * 设置日期选择完毕的监听事件
     *
     * @param onDateSetFinishListener 日期选择完毕监听器
     */
    public void setOnDateSetFinishListener(OnDateSetFinishListener onDateSetFinishListener) {
        this.mOnDateSetFinishListener = onDateSetFinishListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // The listener gets the result before the popup is dismissed.
                clickFinish(v);
                dismiss();
                break;
            default:
                break;
        }
    }

    private void clickFinish(View v) {
        if (mOnDateSetFinishListener != null) {
            // The string sent is built by TimeChooseUtil from the wheels' positions at the moment
            // OK is tapped.
            mOnDateSetFinishListener.onDateSetFinish(mTimeChooseUtil.getTimeStr());
        }
    }

    /**
     * 日期选择完毕监听事件
     */
    public interface OnDateSetFinishListener {
        void onDateSetFinish(String dateStr);
    }
}
