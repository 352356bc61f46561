/*
 * Shows a dialog containing one image, loaded from the URL passed to the constructor. The dialog
 * is sized in show() to a square whose side is 60% of the screen width.
 */
package com.brimeza.app.thl.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rennetra.library.framework.imageloader.ImageLoader;
import com.brimeza.app.thl.R;

public class WechatDialog extends Dialog {
    private final String wechatUrl;
    public WechatDialog(@NonNull Context context,String wechatUrl) {
        super(context, R.style.dialog_wechat_pic);
        this.wechatUrl=wechatUrl;
        // Clearing the window background leaves only the layout's own content visible around the
        // image.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void show() {
        super.show();
        WindowManager m =  (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // This is applied after super.show() so the resize acts on the window that is now showing.
        // Both sides use the display width, so a 1080-pixel-wide screen gives a 648 by 648 dialog.
        p.width = (int) (m.getDefaultDisplay().getWidth() * 0.6); // 宽度设置为屏幕宽度的0.6
        p.height = (int) (m.getDefaultDisplay().getWidth() * 0.6); // 高度同样设置为屏幕宽度的0.6
        getWindow().setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat_erweima);
        ImageView imageView= (ImageView) findViewById(R.id.home_wechat_pic);
        // The image is loaded once, when the dialog is first created; the first show() triggers
        // that creation.
        ImageLoader.loadImage(getContext(),wechatUrl,imageView);
    }
}
