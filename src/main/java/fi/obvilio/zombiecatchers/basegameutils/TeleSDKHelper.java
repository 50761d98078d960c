/*
 * Routes in-game purchases, exit and a more-games screen to the EgamePay library, and reports each
 * payment outcome to native code through purchaseResultSDK. initSDK stores the Activity and
 * initializes the library, and must come before any other call that uses _zcActivity. Both pay
 * overloads map a product id to a tool alias through billID and pass listener, whose callbacks
 * report the result and show a short toast.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class TeleSDKHelper {
    private static TeleSDKHelper s_instance = null;
    private Activity _zcActivity = null;
    /**
     * Native; receives the success flag, a transaction string and an error string.
     */
    public native void purchaseResultSDK(boolean bSucc, String strTransaction, String strError);


    static final String appKey = "YOUR_EGAME_APP_KEY";

    EgamePayListener listener = new EgamePayListener() {
        // 充值成功
        public void paySuccess(Map<String, String> params) {
            // On success the transaction string is "SMS," followed by appKey, and the error string
            // is empty.
            String paramsStr = "SMS" + "," + TeleSDKHelper.appKey;

            purchaseResultSDK(true, paramsStr,"");
            showToast("支付成功", Toast.LENGTH_SHORT);
        }

        // 充值失败
        public void payFailed(Map<String, String> params, int errorInt) {
            // Failure passes an empty transaction and the error code as decimal text, so 3 becomes
            // "3". Cancel below passes both strings empty, so the two outcomes differ only in the
            // error string.
            purchaseResultSDK(false, "", Integer.toString(errorInt));
            showToast("支付失败", Toast.LENGTH_SHORT);
        }

        // 充值取消
        public void payCancel(Map<String, String> params) {
            purchaseResultSDK(false, "", "");
            showToast("取消支付", Toast.LENGTH_SHORT);
        }
    };

    /**
     * Maps store product ids to the toolsAlias values that EgamePay.pay receives; an unlisted id
     * gives null.
     */
    final Map<String, String> billID = new HashMap<String, String>() {
        {
            put("iap0001", "TOOL1");
            put("iap0002", "TOOL2");
            put("iap0003", "");
            put("iap0004", "");
            put("iap0005", "");
            put("iap0006", "TOOL4");
            put("iap0007", "TOOL5");
            put("iap0008", "TOOL6");
            put("iap0009", "TOOL7");
            put("iap0010", "TOOL8");
            put("iap0011", "TOOL9");
            put("iap0012", "TOOL10");
            put("iap0013", "TOOL11");
            put("iap0014", "TOOL12");
            put("iap0015", "TOOL13");
            put("iap0016", "");
            put("iap0017", "TOOL14");
            put("iap0018", "");
            put("iap0019", "TOOL15");
            put("iap0020", "TOOL16");
            put("iap0021", "");
            put("iap0022", "TOOL22");
            put("iap0023", "TOOL17");
            put("iap0024", "TOOL18");
            put("iap0025", "TOOL19");
            put("iap0026", "TOOL3");
            put("iap0027", "TOOL24");
            put("iap0028", "TOOL23");
            put("iap0029", "TOOL20");
            put("iap0030", "TOOL21");
            put("iap0031", "TOOL25");
            put("fi.obvilio.zombiecatchers.gift1", "");
            put("fi.obvilio.zombiecatchers.gift2", "");
        }
    };


    public void initSDK(Activity activity) {
        _zcActivity = activity;
        EgamePay.init(_zcActivity);
    }

    /**
     * Parses "key,value" entries as the Migu helper does: fields past the second are ignored,
     * shorter entries skipped, and a repeated key keeps its last value. Only Product_Id is used,
     * so "Product_Id,iap0026" sends alias "TOOL3".
     */
    void pay( String[] params) {
        Map<String, String> mProductionInfo= new HashMap<String, String>();
        for (int i=0; i < params.length; i++) {
            String[] strarr=params[i].split(",");
            if(strarr.length>=2){
                mProductionInfo.put(strarr[0],strarr[1]);
            }
        }
        String productID  = mProductionInfo.get ("Product_Id");
        HashMap payParams= new HashMap();
        payParams.put("toolsAlias",billID.get(productID) );
        EgamePay.pay(_zcActivity, payParams, listener);
    }

    /**
     * Bills productID on the UI thread by posting one runnable that posts a second; the payment
     * call runs inside the inner one.
     */
    void pay(final String productID, final String transactionID, final int payIndex) {
        _zcActivity.runOnUiThread(new Runnable() {
            public void run() {
                _zcActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        HashMap payParams= new HashMap();
                        payParams.put("toolsAlias",billID.get(productID) );
                        EgamePay.pay(_zcActivity, payParams, listener);
                    }
                });
            }
        });
    }

    /**
     * Created lazily on the first call and shared by all callers afterwards.
     */
    public static TeleSDKHelper getInstance()
    {
        if (s_instance == null) {
            s_instance = new TeleSDKHelper();

        }
        return s_instance;
    }

    /**
     * Posted to the UI thread, which Toast requires; the listener callbacks use this to display
     * payment results.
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
     * Shows the exit prompt on the UI thread; confirming finishes the Activity and then kills the
     * process by its own pid, and cancelling does nothing.
     */
    public void exitGameSDK() {
        _zcActivity.runOnUiThread(new Runnable() {
            public void run() {
                EgamePay.exit(_zcActivity, new EgameExitListener() {
                    @Override
                    public void exit() {
                        _zcActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });
    }

    /**
     * Opens the library's more-games screen from the UI thread.
     */
    public  void MoreGame() {
        _zcActivity.runOnUiThread(new Runnable() {
            public void run() {
                EgamePay.moreGame(_zcActivity) ;
            }
        });

    }

}
