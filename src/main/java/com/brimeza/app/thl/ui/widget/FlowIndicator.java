package com.brimeza.app.thl.ui.widget;

import com.brimeza.app.thl.ui.ViewFlow1;

/**
 * Indicator driven by ViewFlow1: it gets scroll positions and view-switch events through
 * ViewSwitchListener.
 */
public interface FlowIndicator  extends  ViewFlow1.ViewSwitchListener{

    /**
     * Supposed to display the indicator
     *
     * @param horizontalScrollPos
     *            The view's absolute horizontal scroll position
     * @param verticalScrollPos
     *            The view's absolute vertical scroll position
     */
    public void onScrolled(int horizontalScrollPos, int verticalScrollPos,
                           int oldHorizontalScrollPos, int oldVerticalScrollPos);

    /**
     * This method is called by the ViewFlow.<br />
     * Used to setup necessary connector values.
     *
     * @param view
     *            A View instance to do necessary callbacks.<br />
     *            IMPORTANT: Make sure that this call does not have any consequences
     *            to your implementation. Do callbacks only
     *            if onScrolled() gets called.
     */
    public void setViewFlow(ViewFlow1 view);
}
