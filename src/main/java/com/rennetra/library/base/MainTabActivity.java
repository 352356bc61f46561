/*
 * Builds a tab bar of fragments from four subclass hooks. onCreate sets the tab layout and reads
 * the fragment classes, icons, names and show-name flag. init then creates one tab per class, each
 * with an inflated icon-and-label indicator, and selects the first tab.
 */
package com.rennetra.library.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brimeza.app.thl.R;

public abstract class MainTabActivity extends BaseFragmentActivity {

	protected FragmentTabHost mTabHost;
	/**
	 * Fragment数组
	 */
	private Class<?>[] mTabClasses;
	/**
	 * 图片数组
	 */
	private int[] mTabImgs;
	/**
	 * 文字数组
	 */
	private String[] mTabNames;
	/**
	 * 是否显示文字
	 */
	private boolean isShowName = false;

	private LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_tab);

		// These must run before init(), which indexes all three arrays by position; the image and
		// name arrays need at least as many entries as the class array.
		mTabClasses = initTabClasses();
		mTabImgs = initTabImgs();
		mTabNames = initTabNames();
		isShowName = initShowName();
		init();
	}

	/**
	 * 初始化控件及事件
	 */
	private void init() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = mTabClasses.length;
		for (int i = 0; i < count; i++) {
			// The tab name also serves as the tab's tag.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabNames[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, mTabClasses[i], null);
			mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.homeheader);
		}

		// The change listener is empty; FragmentTabHost itself swaps the fragments.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
			}
		});
		// 设置默认显示哪个标签
		mTabHost.setCurrentTab(0);
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index) {
		View view = layoutInflater.inflate(R.layout.app_tab_indicator, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab_icon);
		imageView.setImageResource(mTabImgs[index]);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab_title);
		// With names turned off, the label is removed from the layout so only the icon shows.
		if (isShowName) {
			textView.setText(mTabNames[index]);
		} else {
			textView.setVisibility(View.GONE);
		}
		return view;
	}

	protected abstract Class<?>[] initTabClasses();

	protected abstract int[] initTabImgs();

	protected abstract String[] initTabNames();

	protected abstract boolean initShowName();

}
