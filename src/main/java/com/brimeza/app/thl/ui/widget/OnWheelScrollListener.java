package com.brimeza.app.thl.ui.widget;

/**
 * 轮滑事件监听
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时触发
     *
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束时触发
     *
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
