package com.rennetra.library.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用对话框
 */
public class CommonDialog {

    /**
     * 显示只有"确认"按钮的提示框；listener may be null, the button then just closes the dialog.
     */
    public static void showDefaultDialog(Context context, String message,
            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确认", listener)
                .show();
    }
}
