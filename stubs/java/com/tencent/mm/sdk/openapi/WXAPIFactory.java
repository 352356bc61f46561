/*
 * Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes asks the PackageManager whether the
 * WeChat app (package com.tencent.mm) is installed, and shares by handing that app an ACTION_SEND
 * text Intent (title, description and link); the scene and the thumbnail are not passed on, and the
 * app id is kept but not checked. Every installed version counts as supporting the API.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                return false;
            }
            WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
            if (msg == null) {
                return false;
            }
            StringBuilder text = new StringBuilder();
            if (msg.title != null) {
                text.append(msg.title);
            }
            if (msg.description != null && !msg.description.isEmpty()) {
                text.append('\n').append(msg.description);
            }
            if (msg.mediaObject instanceof WXWebpageObject) {
                text.append('\n').append(((WXWebpageObject) msg.mediaObject).webpageUrl);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(WECHAT_PACKAGE);
            intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
