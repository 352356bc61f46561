/*
 * Static factories for focusable popups that close on an outside touch, sized to wrap their
 * content or to a given width and height.
 */
package com.rennetra.library.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class SimplePopupWindow {

	/**
	 * Each factory call replaces this field, so it holds only the most recently created popup.
	 */
	private static PopupWindow popupWindow;

	public static PopupWindow createPopupWindow(Context context,View view){
		popupWindow  =new PopupWindow(view, 
				LinearLayout.LayoutParams.WRAP_CONTENT,  
				LinearLayout.LayoutParams.WRAP_CONTENT);  
		// An empty bitmap gives the popup a non-null background, which PopupWindow needs on older
		// Android versions to close on an outside touch or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		return popupWindow;
	}
	
	public static PopupWindow createPopupWindow(Context context,View view , int w , int h){
		popupWindow  =new PopupWindow(view, 
				w,  
				h);  
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		return popupWindow;
	}
	
}
