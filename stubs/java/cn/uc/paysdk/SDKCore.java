/*
 * Stand-in for the UC pay SDK: logs the order it is given and answers with a type-101 result.
 * PAY_TYPE is 991, 992 or 993 (carrier pay of China Mobile, Unicom, Telecom) when the order has a
 * pay_code and the SIM is of that carrier, else 1. No one is charged: the status is 0 (unpaid)
 * unless a test set 1 (paid) with setPayStatus.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
    private static int payStatus = 0;

    /** Called by tests only: the status of the next payments. */
    public static void setPayStatus(int status) {
        payStatus = status;
    }

    public static void pay(Activity activity, Intent order, SDKCallbackListener listener) throws JSONException {
        Log.i("SDKCore", "pay " + order.getExtras());
        String payType = "1";
        if (order.hasExtra("pay_code")) {
            switch (Utils.getInstances().getSimType(activity)) {
                case chinamobile:
                    payType = "991";
                    break;
                case chinaunicom:
                    payType = "992";
                    break;
                case chinatele:
                    payType = "993";
                    break;
                default:
                    break;
            }
        }
        JSONObject data = new JSONObject();
        data.put("CP_ORDER_ID", order.getStringExtra("cp_order_id"));
        data.put("PAY_TYPE", payType);
        listener.onSuccessful(0, new Response(101, data.toString(), payStatus));
    }
}
