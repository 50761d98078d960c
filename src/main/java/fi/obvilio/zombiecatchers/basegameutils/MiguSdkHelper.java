/*
 * Bridges in-game purchases and exit to the GameInterface billing library, and reports each
 * billing outcome back to native code. initSDK must run first, because it stores the Activity that
 * every later call uses. doBilling and pay look up a billing code for a store product id in
 * billID, build a parameter string from an id plus a timestamp, and pass payCallback, which
 * reports the result through purchaseResultSDK.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MiguSdkHelper {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * Activity reference.
     */
    private static MiguSdkHelper s_instance = null;
    private Activity _zcActivity = null;
    /**
     * Implemented natively; receives the success flag, the billing index and a message for each
     * outcome.
     */
    public native void purchaseResultSDK(boolean bSucc, String strTransaction, String strError);

    static final String loginNo = "0123456789012345";

    final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {
            String result = "";
            // Result code 1 counts as success, 2 as failure and any other code as cancellation;
            // each path calls purchaseResultSDK once.
            switch (resultCode) {
                case 1:
                    // "10" reports an SMS billing timeout
                    if("10".equals(obj.toString())){
                        result = "短信计费超时";
                        purchaseResultSDK(false, billingIndex, result);
                        // This break ends the case, so a timeout reports failure and never falls
                        // through to the success report.
                        break;
                    }
                    result = "购买道具：[" + billingIndex + "] 成功！";

                    purchaseResultSDK(true, billingIndex, result);
                    break;
                case 2:
                    result = "购买道具：[" + billingIndex + "] 失败！";
                    purchaseResultSDK(false, billingIndex, result);
                    break;

                default:
                    result = "购买道具：[" + billingIndex + "] 取消！";
                    purchaseResultSDK(false, billingIndex, result);
                    break;
            }
        }
    };

    /**
     * Maps store product ids to the billing codes passed to GameInterface.doBilling; an id not
     * listed here yields null from get.
     */
    final Map<String, String> billID = new HashMap<String, String>() {
        {
            put("iap0001", "001");
            put("iap0002", "002");
            put("iap0003", "");
            put("iap0004", "");
            put("iap0005", "");
            put("iap0006", "004");
            put("iap0007", "005");
            put("iap0008", "006");
            put("iap0009", "007");
            put("iap0010", "008");
            put("iap0011", "009");
            put("iap0012", "010");
            put("iap0013", "011");
            put("iap0014", "012");
            put("iap0015", "013");
            put("iap0016", "");
            put("iap0017", "014");
            put("iap0018", "");
            put("iap0019", "015");
            put("iap0020", "016");
            put("iap0021", "");
            put("iap0022", "022");
            put("iap0023", "017");
            put("iap0024", "018");
            put("iap0025", "019");
            put("iap0026", "003");
            put("iap0027", "024");
            put("iap0028", "023");
            put("iap0029", "020");
            put("iap0030", "021");
            put("iap0031", "025");
            put("fi.obvilio.zombiecatchers.gift1", "");
            put("fi.obvilio.zombiecatchers.gift2", "");
        }
    };

    public void initSDK(Activity activity) {
        _zcActivity = activity;
        GameInterface.initializeApp(_zcActivity);
    }

    void doBilling(String productID, String transactionID) {
        // ddHHmmss always gives eight digits, so transaction "T42" on day 5 at 13:07:09 produces
        // cpparms "T4205130709".
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss");
        String cpparms = transactionID + sdf.format(new Date());
        GameInterface.doBilling(_zcActivity, true, true, billID.get(productID), cpparms, payCallback);
    }

    /**
     * Each entry is "key,value": fields past the second are ignored, entries with fewer than two
     * are skipped, and a repeated key keeps its last value. "Product_Id,iap0006" bills code "004".
     */
    void pay( String[] params) {
        Map<String, String> mProductionInfo= new HashMap<String, String>();
        for (int i=0; i < params.length; i++) {
            String[] strarr=params[i].split(",");
            if(strarr.length>=2){
                mProductionInfo.put(strarr[0],strarr[1]);
            }
        }
        String userID  = mProductionInfo.get ("Role_Id");
        String productID  = mProductionInfo.get ("Product_Id");
        SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss");
        // Same timestamp suffix as doBilling, but prefixed with Role_Id; if that entry is absent,
        // string concatenation starts cpparms with "null".
        String cpparms = userID + sdf.format(new Date());
        GameInterface.doBilling(_zcActivity, true, true, billID.get(productID), cpparms, payCallback);
    }

    public static MiguSdkHelper getInstance()
    {
        if (s_instance == null) {
            s_instance = new MiguSdkHelper();

        }
        return s_instance;
    }

    /**
     * Toasts must be shown on the UI thread, so the call is posted through the stored Activity;
     * calling before initSDK throws on the null _zcActivity.
     */
    public void showToast(final String msg, final int length) {
        _zcActivity.runOnUiThread(new Runnable() {
            public void run() {

                Toast.makeText(_zcActivity, msg,
                        length).show();
            }
        });
    }

    /**
     * Shows the library's exit prompt on the UI thread; confirming finishes the Activity and then
     * ends the process with System.exit(0), and cancelling leaves the game running.
     */
    public void exitGameSDK() {
        _zcActivity.runOnUiThread(new Runnable() {
            public void run() {
                GameInterface.exit(_zcActivity, new GameInterface.GameExitCallback() {
                    @Override
                    public void onConfirmExit() {
                        _zcActivity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void onCancelExit() {
                    }
                });
            }
        });
    }

}
