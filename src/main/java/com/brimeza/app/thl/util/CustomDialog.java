/*
 * Shows a modal confirm-style dialog. Its body is either a caller-supplied view or a centred text
 * message, placed in a scroll view. Optional positive and negative buttons share an evenly divided
 * bar. The setters only store values. onCreate reads the stored names, listeners, message and
 * height when the dialog is first created, so configuration belongs before show(). The dialog is
 * 70% of the screen width. The view-based constructors also fix the body height at 70% of the
 * screen height.
 */
package com.brimeza.app.thl.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimeza.app.thl.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends Dialog {

    /**
     * A button is built only when its name is non-empty; a null or empty name leaves that button
     * out.
     */
    private String confirmButtonName, cancleButtonName;

    private View.OnClickListener confirmListener, cancelListener;

    private View view;
    private String message;

    private int height;

    private Button confirm_positiveButton, confirm_negativeButton;

    private LinearLayout confirm_buttonBar, confirm_layout;

    private ScrollView confirm_scroll;

    private int width, displayHeight = 0;

    /**
     * The positive listener may set this to false to keep the dialog open. It is reset to true
     * before every positive click, so a false from one click does not carry over.
     */
    public boolean close = true;

    /**
     * Buttons passed to addButton before onCreate come first, followed by the positive and then
     * the negative button, because onCreate appends those two later.
     */
    private List<Button> buttonList = new ArrayList<Button>();

    private Handler handler;

    /**
     * Example: on a 1080 by 1920 display, width is 756. This constructor leaves height at 0, so a
     * message dialog grows with its text.
     */
    public CustomDialog(Context context) {
        super(context, R.style.confirm_dialog);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Clears the window background so only the dialog layout's own background shows.
        getWindow().setBackgroundDrawable(null);
        width = (int) (display.getWidth() * 0.7);
        displayHeight = display.getHeight();

    }

    /**
     * Inflating with a null parent drops the root element's layout params from the XML.
     */
    public CustomDialog(Context context, int layout) {
        this(context, LayoutInflater.from(context).inflate(layout, null));
    }

    public CustomDialog(Context context, View descView) {
        this(context);
        view = descView;
        // Example: 1920 * 0.7 gives a fixed scroll height of 1344.
        height = (int) (displayHeight * 0.7);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        LinearLayout parent = (LinearLayout) findViewById(R.id.dialog_layout);
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) parent
                .getLayoutParams();
        flp.leftMargin = -1;
        flp.rightMargin = -1;
        flp.width = width;
        // Used only when no body view was supplied. A null message shows an empty text.
        if (view == null) {
            TextView tv = new TextView(getContext());
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(getContext().getResources().getColor(R.color.black));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setPadding(10, 10, 10, 10);
            tv.setText(message);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT));
            view = tv;

        }

        confirm_buttonBar = (LinearLayout) findViewById(R.id.dialog_buttonBar);
        confirm_layout = (LinearLayout) findViewById(R.id.dialog_layout);
        confirm_scroll = (ScrollView) findViewById(R.id.dialog_scroll);

        if (!TextUtils.isEmpty(confirmButtonName)) {
            confirm_positiveButton = new Button(this.getContext());
            confirm_positiveButton.setText(confirmButtonName);
            confirm_positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener runs before dismissal, so it sees the dialog still open and can
                    // clear close to keep it there.
                    close = true;
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                    if (close) {
                        dismiss();
                    }

                }
            });
            buttonList.add(confirm_positiveButton);
        }
        if (!TextUtils.isEmpty(cancleButtonName)) {
            confirm_negativeButton = new Button(getContext());
            confirm_negativeButton.setText(cancleButtonName);
            confirm_negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    if (cancelListener != null) {
                        cancelListener.onClick(clicked);
                    }
                    // The negative button always dismisses, whatever its listener does.
                    dismiss();
                }
            });
            buttonList.add(confirm_negativeButton);
        }

        // Example: width 756 gives 756 - 108 = 648 as the minimum.
        confirm_layout.setMinimumWidth(width - width / 7);

        // ScrollView accepts one child that has no parent, so a supplied descView must not already
        // be attached elsewhere.
        confirm_scroll.addView(view);

        // Skipped when height is 0 or negative, for example a message dialog without
        // setDescHeight. The scroll view then wraps its content.
        if (height > 0) {
            confirm_scroll.getLayoutParams().height = height;
            confirm_scroll.setFillViewport(true);
        }

        if (buttonList.size() > 0) {
            findViewById(R.id.dialog_buttonBar_topLine).setVisibility(
                    View.VISIBLE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER_HORIZONTAL;
            // Each button gets an equal share of the dialog width. Example: 756 with two buttons
            // gives 378 each. One params object is shared by every button.
            llp.width = width / buttonList.size();

            for (int i = 0; i < buttonList.size(); i++) {
                Button bt = buttonList.get(i);
                bt.setBackgroundResource(R.color.transparent);
                bt.setTextColor(getContext().getResources().getColor(R.color.yellow));
                bt.setMinHeight(70);
                // A 2-pixel divider goes before every button except the first.
                if (i > 0) {
                    LinearLayout.LayoutParams llpline = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    llpline.gravity = Gravity.CENTER_HORIZONTAL;
                    llpline.width = 2;
                    View line = new View(getContext());
                    line.setBackgroundResource(R.color.yellow);
                    confirm_buttonBar.addView(line, llpline);
                }
                confirm_buttonBar.addView(bt, llp);
            }
        }

    }

    /**
     * Takes effect only before show(), since the bar is built once in onCreate. The dialog
     * restyles these buttons but attaches no click handler to them.
     */
    public void addButton(Button bt) {
        buttonList.add(bt);
    }

    /**
     * Overrides the 70% default. A value of 0 or less lets the body wrap its content. Call it
     * before show().
     */
    public void setDescHeight(int height) {
        this.height = height;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public void setPositiveButton(String name,
                                  View.OnClickListener onclickListener) {
        this.confirmButtonName = name;
        this.confirmListener = onclickListener;
    }

    public void setNegativeButton(String name, View.OnClickListener onclickListener) {
        this.cancleButtonName = name;
        this.cancelListener = onclickListener;
    }

    /**
     * Null until onCreate has run.
     */
    public ScrollView getScrollView() {
        return confirm_scroll;
    }

    /**
     * Before onCreate this is the supplied view or null. Afterwards, in the message case, it is
     * the generated TextView.
     */
    public View getView() {
        return view;
    }

    /**
     * Dismisses sec seconds later. Example: 3 gives 3000 ms. The no-argument Handler binds to the
     * calling thread's looper, so the call must come from a looper thread, and dismiss runs there
     * in handleMessage. Each call creates a new handler without cancelling earlier ones.
     */
    public void setDelayHide(final int sec) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                dismiss();
            }

        };
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        handler.postDelayed(runnable, 1000 * sec);

    }
}
