package com.brimeza.app.thl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A clickable row of the account screen: the label comes from the layout, the value is shown on
 * the right through setRightText.
 */
public class AccountLayout extends RelativeLayout {

    private TextView mRightText;

    public AccountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightText = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(mRightText, params);
        setClickable(true);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }
}
