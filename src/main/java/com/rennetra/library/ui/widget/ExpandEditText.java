package com.rennetra.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 对EditText作扩展：
 * 绑定Activity后，回退键交给该Activity的onBackPressed处理
 */
public class ExpandEditText extends EditText {

    private Activity activity;

    public ExpandEditText(Context context) {
        super(context);
    }

    public ExpandEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 回退键，在输入法处理之前先调用绑定Activity的onBackPressed。
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is sent to the bound Activity once, on its key up, before the input method sees it;
        // with no Activity bound the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null && event.getAction() == KeyEvent.ACTION_UP) {
            activity.onBackPressed();
            // Returning false lets the event continue on to the input method after onBackPressed
            // runs.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
