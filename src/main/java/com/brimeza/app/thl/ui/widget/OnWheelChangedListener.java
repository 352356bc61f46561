package com.brimeza.app.thl.ui.widget;

/**
 * 滚轮变更监听器
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值改变调用
     *
     * @param wheel    滚轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
