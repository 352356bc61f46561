package com.brimeza.app.thl.ui.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

	public abstract int getItemsCount();

	public abstract String getItem(int index);

	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public abstract int getMaximumLength();

}
