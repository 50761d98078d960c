/*
 * Stand-in for the WeChat SDK: talks to the installed WeChat (package com.tencent.mm) through the
 * package manager and a plain Intent, with no WeChat service behind it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String registeredAppId) {
                // Always true and the app id is ignored, so nothing is registered with WeChat,
                // unlike the WeChat SDK.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    // Gives WeChat's own version code here, unlike the WeChat SDK, which gives the
                    // API level WeChat supports.
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (getWXAppSupportAPI() == 0) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND)
                        .setPackage(WECHAT_PACKAGE)
                        .putExtra("app_id", appId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("image_data", req.message.mediaObject.imageData)
                        .putExtra("thumb_data", req.message.thumbData);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
