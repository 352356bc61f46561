/*
 * Shares a web page link to a WeChat chat or the timeline through the WeChat SDK. The constructor
 * creates the static API object that isExitWx and sharetoweixin use, so it must run before either.
 * sharetoweixin checks install and API support, strips bracket tags and HTML leftovers from the
 * description, attaches a thumbnail and sends the request.
 */
package com.brimeza.app.thl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brimeza.app.thl.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 *  微信分享
 */
public class WeChatUtils {

    private Context context;
    /**
     * Static, so each new instance replaces the API object for all instances.
     */
    private static IWXAPI api;
    private static String APPID;
    public WeChatUtils(Context context) {
        this.context = context;
        APPID = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(context, APPID);
    }

    /**
     * Shows a toast and returns false when WeChat is absent or does not support the API, otherwise
     * true.
     */
    public boolean isExitWx(){
        if (!api.isWXAppInstalled()) {
            ToastUtil.showMsg("你还没有安装微信");
            return false;
        }

        if (!api.isWXAppSupportAPI()) {
            ToastUtil.showMsg("你安装的微信版本不支持当前API");
            return false;
        }

        return true;
    }

    /**
     * 分享到微信
     *
     * @param context     上下文
     * @param title       标题
     * @param description 描述
     * @param path        网页地址
     * @param bmp         图标
     * @param toTimeline    是否分享到朋友圈 false等于分享到朋友
     */
    public void sharetoweixin(Context context, String title, String description,
                              String path, Bitmap bmp, boolean toTimeline) {

        if (!isExitWx()) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = path;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        // A null description aborts the share after a toast, before any request is built.
        if (description == null) {
            ToastUtil.showMsg("分享出错");
            return;
        }

        // Removes whole [img ...]...[/img] blocks with their content before the generic tag pass,
        // so "a[img=1]x[/img]b" becomes "ab".
        description = description.replaceAll("\\[img[^\\[\\]]*?\\].*?\\[\\/img\\]",
                "");
        // Drops any remaining opening or closing bracket tag but keeps the text between them, so
        // "[b]hi[/b]" becomes "hi".
        description = description.replaceAll("\\[\\/?[^\\[\\]]+?\\]", "");

        description = description.replaceAll("<br\\/>", "");
        description = description.replaceAll("&nbsp;", "");
        msg.description = description;

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo2);
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            // Recycles the scaled copy only when createScaledBitmap returned a new bitmap, leaving
            // the caller's bmp intact.
            msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bmp);
        } else {
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (toTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect, and recycling waits until
        // encoding has finished.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] imagedata = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagedata;
    }
}
