/*
 * Gives activities a shared title bar with a title, an optional left button and an optional right
 * button or icon, and runs a fixed startup sequence. onCreate runs loadViewLayout, initBaseView,
 * getData, findViewById, setListener and init in that order. The subclass's loadViewLayout must
 * call setContentView. Its override installs the base frame, looks up the bar views, wires their
 * clicks and inflates the subclass layout into the container. initBaseView() then reads the show
 * hooks and the title to set what is visible, and subclasses change the bar only through those
 * hooks and the two listener methods.
 */
package com.rennetra.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimeza.app.thl.R;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * These hold copies of the show hooks' results and are overwritten by initBaseView() before
	 * they are read.
	 */
	private boolean showTop = true; // 顶部是否显示
	private boolean showBtnLeft = true; // 左边按钮是否显示
	private boolean showBtnRight = false; // 右边按钮是否显示
	private boolean showIvRight = false; // 右边图片按钮是否显示
	View topLayout;
	RelativeLayout rlLeft;
	Button btnLeft;
	RelativeLayout rlRight;
	Button btnRight;
	ImageView ivRight;
	TextView tvTitle;
	protected Activity mActivity;
	protected Bundle mBundle; // 传递过来的参数
	FrameLayout flContainer;

	/**
	 * 是否显示头部
	 * 
	 * @return 如果显示返回true，否则返回False
	 */
	protected boolean showTop() {
		return true;
	}

	/**
	 * 是否显示左边按钮
	 * 
	 * @return 如果显示返回true，否则返回False
	 */
	protected boolean showBtnLeft() {
		return true;
	}

	/**
	 * 
	 * 是否显示右侧按钮
	 * 
	 * @return
	 */
	protected boolean showBtnRight() {
		return false;
	}

	/**
	 * 
	 * 是否显示右侧图标
	 * 
	 * @return
	 */
	protected boolean showIvRight() {
		return false;
	}

	/**
	 * 设置title
	 * 
	 * @return
	 */
	protected abstract String setTitle();

	/**
	 * 设置右侧图片
	 */
	protected void setIvRightDrawble(ImageView iv) {
	}

	/**
	 * 设置左侧按钮的文本
	 * 
	 * @param string
	 */
	protected void setLeftText(String string) {
		// Null or empty text leaves the button's current label in place; btnLeft stays null until
		// setContentView has run.
		if (!TextUtils.isEmpty(string)) {
			btnLeft.setText(string);
		}
	}

	/**
	 * 设置右侧按钮的文本
	 * 
	 * @param string
	 */
	protected void setRightText(String string) {
		if (!TextUtils.isEmpty(string)) {
			btnRight.setText(string);
		}
	}

	/**
	 * 左边按钮的事件处理
	 */
	protected void btnLeftListener(View v) {
		// By default the left side goes back, and both the left button and its surrounding
		// container route here.
		onBackPressed();
	};

	/**
	 * 右边按钮的事件处理
	 */
	protected void btnRightListener(View v) {
	};

	/**
	 * 初始化布局
	 */
	protected abstract void loadViewLayout();

	/**
	 * 查找控件
	 */
	protected abstract void findViewById();

	/**
	 * 获取传递的数据
	 */
	public void getData() {
		mBundle = getIntent().getExtras();
	}

	/**
	 * 设置事件监听
	 */
	protected void setListener() {
	}

	/**
	 * 初始化数据
	 */
	protected abstract void init();

	/**
	 * 显示或者隐藏视图
	 * 
	 * @param isShow
	 *            true 显示 false 隐藏
	 * @param view
	 */
	private void showOrHideView(boolean isShow, View view) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mActivity = this;
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// loadViewLayout must come first because it is expected to call setContentView, which
		// assigns tvTitle, topLayout and the buttons that initBaseView() uses next.
		loadViewLayout();
		initBaseView();
		getData();
		findViewById();
		setListener();
		init();
	}

	/**
	 * 数据初始化
	 */
	protected void initBaseView() {

		showTop = showTop();
		showBtnLeft = showBtnLeft();
		showBtnRight = showBtnRight();
		showIvRight = showIvRight();

		// 设置标题
		if (!TextUtils.isEmpty(setTitle())) {
			tvTitle.setText(setTitle());
		} else {
			tvTitle.setText(" ");
		}

		showOrHideView(showTop, topLayout);// 控制头部
		showOrHideView(showBtnLeft, btnLeft);// 控制左边按钮是否显示
		showOrHideView(showBtnLeft, rlLeft); // 控制左边按钮是否显示

		// 处理右边按钮的显示
		if (showBtnRight || showIvRight) {
			showOrHideView(showBtnRight, btnRight);
			showOrHideView(showIvRight, ivRight);
		} else {
			showOrHideView(false, rlRight);
		}

		// Called on every initialization even when the icon is hidden, so subclasses can supply
		// the image here.
		setIvRightDrawble(ivRight);

	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layout does not become the window content; the base frame does, and
		// layoutResID is inflated into its container.
		super.setContentView(R.layout.app_base_activity);
		initBaseView(layoutResID); 
	}

	/**
	 * 初始化BaseView
	 */
	protected void initBaseView(int layoutResID) {
		topLayout = findViewById(R.id.app_base_top);
		rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		rlRight = (RelativeLayout) findViewById(R.id.rlRight);
		btnRight = (Button) findViewById(R.id.btnRight);
		ivRight = (ImageView) findViewById(R.id.ivRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		flContainer = (FrameLayout) findViewById(R.id.fl_container);
		// Inflating with a null parent drops the root's XML layout parameters, so addView gives
		// the root the container's defaults.
		flContainer.addView(View.inflate(this, layoutResID, null));

		rlLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnLeftListener(v);
			}
		});
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnLeftListener(v);
			}
		});
		// The right button, the icon and their container all call btnRightListener, which does
		// nothing unless overridden.
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRightListener(v);
			}
		});
		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRightListener(v);
			}
		});
		rlRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnRightListener(v);
			}
		});
		
	}

}
