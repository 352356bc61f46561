/*
 * Base activity that hides the soft keyboard and flags the app as backgrounded when it stops,
 * releases a subclass drawable on destroy, and turns a double back press into process exit.
 * dispatchKeyEvent keeps the time of the last unconfirmed back press in touchTime. onStop writes
 * the static isHomeBack and appIsBack flags, which every instance shares.
 */
package com.rennetra.library.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;

/**
 * FragmentActivity的基类
 * @className BaseFragmentActivity
 *
 */
public class BaseFragmentActivity extends FragmentActivity  {
	/**
	 * 是否是夜间主题
	 */
	private boolean isNightMode = false;
	/**
	 * 应用程序是否在后台
	 */
	private static boolean appIsBack = false;
	/**
	 * 程序是否从后台进入前台
	 */
	public static boolean isHomeBack = false;
	/**
	 * 隐藏输入法
	 */
	private boolean isHide = true;
	/**
	 * 第一次点击的时间
	 */
	private long touchTime = 0;
	/**
	 * 在touchInterval时间间隔内按下返回键两次才可以退出
	 */
	private long touchInterval = 2000;
	/**
	 * 主界面的Activity
	 */
	public static Class<?> MainActivityClass;
	private String isPushActivity;
	/**
	 * Intent
	 */
	public static Intent intent;
	//定义资源文件
	protected Drawable drawable;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop(){
		super.onStop();
		// Runs before the process check, so the keyboard is dismissed each time the activity
		// stops, subject to isHide and a focused view.
		hideSoftInput();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only this app's own process is checked. If it is no longer in the foreground, the app
		// has moved to the background. Nothing in this class clears these flags again.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(getPackageName())
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// 程序进入后台
					isHomeBack = true;
					appIsBack = true;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callback and the field stops the drawable from calling back after destroy.
		if(drawable != null){
			drawable.setCallback(null);
			drawable = null;
		}
	}
	
	
	 @Override
	 public void onBackPressed() {
		finish();
	 }

	/**
	 * 是否隐藏输入法
	 */
	private void hideSoftInput() {
		// Acts only when hiding is enabled and some view has focus; focus is cleared from the
		// decor view before the keyboard is asked to hide.
		if (isHide && this != null && this.getCurrentFocus() != null) {
			// 如果不为空,则隐藏
			if (this.getWindow() != null) {
				this.getWindow().getDecorView().clearFocus();
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}
	/**
	 * 是否隐藏输入法
	 * @param isHide 是否隐藏输入法
	 */
	public void isHideSoftInput(boolean isHide){
		this.isHide = isHide;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// touchTime starts at 0, so the first press always shows the prompt. For example, a
			// press at 10000 ms stores 10000. A press at 11500 ms is 1500 ms later, under 2000,
			// and exits. A press at 12500 ms instead prompts again and restarts the window.
			if((System.currentTimeMillis() - touchTime) >= touchInterval) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = System.currentTimeMillis();
			}else{
				try {
					// After the one-second pause, the finally block ends the process with
					// System.exit(1) whether or not the sleep was interrupted.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					System.exit(1);
				}
				 return super.dispatchKeyEvent(event);
			 }
			// Returning true consumes the first back press so no other handler sees it.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
}
