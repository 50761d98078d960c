/*
 * Stand-in for the UC game SDK: init checks its keys and answers the listeners set with
 * setCallback (0: init, 1: pay); exit asks in a plain dialog. No UC service is reached.
 */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
    private static UCGameSdk instance;
    private UCCallbackListener<String> initListener;
    private SDKCallbackListener payListener;

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void setCallback(int type, Object listener) {
        if (type == 0) {
            initListener = (UCCallbackListener<String>) listener;
        } else if (type == 1) {
            payListener = (SDKCallbackListener) listener;
        }
    }

    public void init(Activity activity, Bundle extraData) {
        if (TextUtils.isEmpty(extraData.getString("app_id")) || TextUtils.isEmpty(extraData.getString("app_key"))) {
            initListener.callback(-1, "app_id and app_key are required");
            return;
        }
        payListener.onSuccessful(0, new Response(100, null, 0));
        initListener.callback(0, "init ok");
    }

    /**
     * The stub ignores every event, while the real UC game SDK is told of the activity's life
     * cycle through this call.
     */
    public void lifeCycle(Activity activity, ActivityLifeCycle event) {
    }

    public void exit(Activity activity, final UCCallbackListener<String> listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(10, "exit");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.callback(-1, "cancel");
                    }
                }).show();
    }
}
