/*
 * Stand-in for the China Unicom billing SDK (dcLoader Utils): reads the SIM type from the SIM
 * operator; no carrier is charged. A payment answers unpaid (2) unless a test set 1 (paid) or
 * 3 (cancelled) with setPayResult.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class Utils {
    public enum SimType {
        chinamobile, chinaunicom, chinatele, unknow
    }

    public interface UnipayPayResultListener {
        void PayResult(String transactionId, int payCode, int productCount, String billingIndex);
    }

    private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
    private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");

    private static Utils instance;
    private static int payResult = 2;

    /** Called by tests only: the outcome of the next payments. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    public static Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public SimType getSimType(Context context) {
        TelephonyManager telephony =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony.getSimOperator();
        if (MOBILE.contains(operator)) {
            return SimType.chinamobile;
        } else if (UNICOM.contains(operator)) {
            return SimType.chinaunicom;
        } else if (TELECOM.contains(operator)) {
            return SimType.chinatele;
        }
        return SimType.unknow;
    }

    /**
     * Empty here, so the listener is never kept; the Unicom SDK sets up billing at this call.
     */
    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
    }

    public void pay(Context context, String paycode, UnipayPayResultListener listener) {
        int result = (paycode == null || paycode.isEmpty()) ? 2 : payResult;
        // Answers at once on the calling thread, with no billing screen shown, unlike the Unicom
        // SDK.
        listener.PayResult(String.valueOf(System.currentTimeMillis()), result, 1, paycode);
    }
}
