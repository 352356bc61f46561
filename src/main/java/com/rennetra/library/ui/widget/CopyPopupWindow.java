/*
 * A small popup with one copy button that appears above a TextView, highlights the view's whole
 * text and copies that text to the clipboard. showPopupWindow toggles it: when hidden it stores
 * the view and its text and paints the highlight, and when showing it dismisses. The shared fields
 * view and value tie the calls together, so dismiss, setStyle and onClick rely on showPopupWindow
 * having run first.
 */
package com.rennetra.library.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimeza.app.thl.R;

@SuppressLint("NewApi")
public class CopyPopupWindow extends PopupWindow implements android.view.View.OnClickListener{

	private LayoutInflater inflater;
	private Button copyBtn;
	private Activity rootActivity;
	
	private String value;
	private TextView view;  //触发长按事件的view，TextView或子类
	private int bgColor;
	
	public CopyPopupWindow(Activity rootActivity){
		this.rootActivity = rootActivity;
		inflater = (LayoutInflater) rootActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.activity_text_view_copy, null);
		setContentView(view);
		
		copyBtn = (Button) view.findViewById(R.id.copy_btn);
		copyBtn.setOnClickListener(this);
		
		//设置view
		setContentView(view);
		// Size is fixed in dp: at density 2.0, 70 dp becomes 140 px and 50 dp becomes 100 px.
		setWidth(dip2px(rootActivity, 70));
		setHeight(dip2px(rootActivity, 50));
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		//进去页面后点返回键退出，要加上该句
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	
		//文本选中颜色
		bgColor = rootActivity.getResources().getColor(R.color.bisque);
	}
	
	public void showPopupWindow(TextView view){
		this.view = view;
		if(!isShowing()){
			value = getValue(view);
			// setStyle replaces the view's text with a spanned copy that covers every character.
			setStyle(value, new BackgroundColorSpan(bgColor), 0, value.length());
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			
			//弹窗居文本中间
			WindowManager windowManager = rootActivity.getWindowManager();
			// Rough text width is text size times character count, capped at the display width;
			// e.g. 40 px text of 5 characters gives 200, and a 140 px popup then gets offsetX 30.
			float width = windowManager.getDefaultDisplay().getWidth() > view.getTextSize() *  value.length() ? 
					view.getTextSize() *  value.length() : windowManager.getDefaultDisplay().getWidth();
			int offsetX = (int)(width -getWidth())/2;
			// The y position is the view's top on screen minus the popup height, so the popup sits
			// just above the view.
			showAtLocation(view, Gravity.NO_GRAVITY, offsetX, location[1]-getHeight());
		}
		else{
			dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		//去除文本选中的背景色
		setStyle(value, new BackgroundColorSpan(Color.TRANSPARENT), 0, value.length());
		super.dismiss();
	}
	
	/**
	 * 设置Spannable的风格
	 */
	public void setStyle(String value, Object what, int start, int end) {
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		style.setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(style);
	}
	
	/**
	 * 获取相应value，暂时给TextView用
	 */
	public String getValue(View view){
		if(view instanceof TextView){
			return ((TextView)view).getText().toString();
		}else{
			return null;
		}
	}
	
	@Override
	public void onClick(View v) {
		//复制数据
		copyText(value);
		// dismiss also removes the highlight after the copy.
		dismiss();
	}
	/**
	 * 复制到剪切板
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void copyText(String value){
		ClipboardManager clip = (ClipboardManager) rootActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(value);
	}
	
	//将dp转化为px
	public int dip2px(Context context, float dipValue) {
	final float scale = context.getResources().getDisplayMetrics().density;
	// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, plus
	// 0.5 gives 38.
	return (int) (dipValue * scale + 0.5f);
    }
	
}
