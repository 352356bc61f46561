/*
 * A TextView that, on a long press, opens a copy popup which highlights its text and lets the user
 * copy it; each instance builds its own popup from its host Activity.
 */
package com.rennetra.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonTextView extends TextView implements View.OnLongClickListener{

	
	private ImageView leftImg;
	private ImageView rightImg;
	
	private Context context;
	private CopyPopupWindow copyPopupWindow;
	public CommonTextView(Context context) {
		super(context);
		initView(context);
	}

	public CommonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	public void initView(Context pContext){
		context = pContext;
		
		setOnLongClickListener(this);
		// The context must be an Activity, or this cast throws ClassCastException.
		copyPopupWindow = new CopyPopupWindow((Activity)context);
		
	}

	@Override
	public boolean onLongClick(View v) {
		copyPopupWindow.showPopupWindow(this);
		// Returning false leaves the long click unconsumed.
		return false;
	}
	
}
