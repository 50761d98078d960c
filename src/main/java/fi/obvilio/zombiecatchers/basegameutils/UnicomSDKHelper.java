/*
 * Drives carrier billing through the Utils pay API: initSDK stores the activity and sets up the
 * pay context, pay and payOnline map a game product ID to a code through billID and start
 * Utils.pay on the UI thread, and OnLineListener turns the result code into a toast and a call to
 * the native purchaseResultSDK. initSDK must run before any other method, since all of them use
 * the stored activity.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.app.Activity;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

public class UnicomSDKHelper {
	private Activity _zcActivity= null;
	private static UnicomSDKHelper s_instance = null;
	
	public static UnicomSDKHelper getInstance(){
		if(s_instance==null){
			s_instance = new UnicomSDKHelper();
		}
		return s_instance;
	}
	public native void purchaseResultSDK(boolean result,String Product_Id, String Product_Price);
	
	/**
	 * Toasts are shown from the UI thread so this can be called from any thread; length is passed
	 * straight to Toast.makeText.
	 */
	public void showToast(final String text,final int length) {
		_zcActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_zcActivity, text, length).show();
            }
        });
	}

	public void exitGameSDK(){
		_zcActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
			}
		});
	}
	
	static final String loginNo = "0123456789012345";
	
	public void initSDK(Activity activity) {
		_zcActivity = activity;
		Utils.getInstances().initPayContext(_zcActivity,new Utils.UnipayPayResultListener() {			
			@Override
			public void PayResult(String arg0, int arg1, int arg2, String arg3) {
			}
		});	
	}
	
	/**
	 * Parses "key,value" entries like UCSDKHelper.pay but uses only Product_Id; a product missing
	 * from billID passes a null code to Utils.pay.
	 */
	void pay(String[] data){
		Map<String, String> mProductionInfo = new HashMap<String, String>();
		for (int i = 0; i < data.length; i++) {
			String[] strarr = data[i].split(",");
			if (strarr.length < 2)
				continue;
			mProductionInfo.put(strarr[0], strarr[1]);
		}
		
		final String productID = mProductionInfo.get("Product_Id");
		
		_zcActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				Utils.getInstances().pay(_zcActivity,billID.get(productID),OnLineListener);				
			}
		});
	}
	
	/**
	 * Takes the product ID directly instead of parsing entries, then starts the same Utils.pay
	 * call.
	 */
	void payOnline(final String productid,final String orderID,final int price){
		
		_zcActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {				
				Utils.getInstances().pay(_zcActivity,billID.get(productid),OnLineListener);
			}
		});
	}
	
	/**
	 * Same product-to-code pairs as UCSDKHelper.billID.
	 */
	Map<String,String> billID = new HashMap<String,String>(){{
		put("iap0001","001");put("iap0002","002");put("iap0003","");  put("iap0004",""); put("iap0005","");
		put("iap0006","004");put("iap0007","005");put("iap0008","006");put("iap0009","007");put("iap0010","008");
		put("iap0011","009");put("iap0012","010");put("iap0013","011");put("iap0014","012");put("iap0015","013");
		put("iap0016","");  put("iap0017","014");put("iap0018","");   put("iap0019","015");put("iap0020","016");
		put("iap0021","");  put("iap0022","022");put("iap0023","017");put("iap0024","018");put("iap0025","019");
		put("iap0026","003");put("iap0027","024");put("iap0028","023");put("iap0029","020");put("iap0030","021");
		put("iap0031","025");put("fi.obvilio.zombiecatchers.gift1","");put("fi.obvilio.zombiecatchers.gift2","");
	}};
	
	/**
	 * Result codes 1, 2 and 3 show a toast; every code reports exactly one result to native code,
	 * true only for 1, and the two string arguments are always empty.
	 */
	private Utils.UnipayPayResultListener OnLineListener = new Utils.UnipayPayResultListener() {		
		@Override
		public void PayResult(String pTransactionID, int pPayCode, int pProductCount,
				String pBillingIndex) {
			// 1:成功 2:失败 3:取消
			switch (pPayCode) {
			case 1:
				 showToast("支付成功！由于网络原因，道具发放可能存在延迟，请耐心等待",Toast.LENGTH_LONG);
				 purchaseResultSDK(true, "", "");
				break;
			case 2:
				 showToast("支付失败", Toast.LENGTH_SHORT);
				 purchaseResultSDK(false, "", "");
				break;
			case 3:
				 showToast("支付取消", Toast.LENGTH_SHORT);
				 purchaseResultSDK(false, "", "");
				break;
			default:
				 purchaseResultSDK(false, "", "");
			}
			
			
		}
	};
}
