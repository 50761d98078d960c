/*
 * Connects the game to the UC game SDK and its payment core. initSDK must run first: it stores the
 * activity every other method uses, registers a payment listener (slot 1) and an init listener
 * (slot 0), then calls init, reports onCreate and calls the native configSDK. pay and OperatorPay
 * turn "key,value" strings into an Intent for SDKCore.pay, picking a carrier pay code by operator
 * number, and paylisten forwards carrier results to ThreeNetSDKHelper. exitGameSDK runs the SDK
 * exit flow and ends the game on code 10.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.unicom.dcLoader.Utils;

import fi.obvilio.zombiecatchers.ZCActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDKHelper {
	private static final String TAG="UCSDKHelper";
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static UCSDKHelper s_instance = null;
	/**
	 * Set only by initSDK; the listeners, pay, OperatorPay and exitGameSDK all dereference it, so
	 * calling them before initSDK throws NullPointerException.
	 */
	private ZCActivity _zcActivity = null;
	public static UCSDKHelper getInstance(){
		if(s_instance==null){
			s_instance = new UCSDKHelper();
		}
		return s_instance;
	}
	
	/**
	 * Implemented in native code; initSDK calls it last, with the account name "WD", after init
	 * and the lifecycle report.
	 */
	public native void configSDK(String accountName);

	private final String APP_ID = "";
    private final String APP_KEY = "YOUR_UC_APP_KEY";
    
	/**
	 * The activity is stored and both listeners are set before init is called, so they are in
	 * place when init runs.
	 */
	public void initSDK(ZCActivity activity) {
		_zcActivity = activity;
		
		// 1:支付事件回调监听
		UCGameSdk.defaultSdk().setCallback(1,
      		  new SDKCallbackListener() {

      		    @Override
      		    public void onSuccessful(int arg, Response response) {
      		        if (response.getType() == 100) {
      		        	Log.d(TAG,"支付初始化成功，可以调用支付接口了");
      		        }// 支付初始化
      		          
      		        // 支付成功
      		        else if (response.getType() == 101) {
      		        		
      		        	response.setMessage("00");			
      		            
      		        	try {
      		        		// Null or empty data skips parsing; a missing required key makes
      		        		// getString throw JSONException, caught below, while absent EXT_INFO
      		        		// or ATTACH_INFO do not throw.
      		        		if (!TextUtils.isEmpty(response.getData())) {
      		        			JSONObject payData = new JSONObject(response.getData());      		        				
											
      		        			String cpOrderId = payData.getString("CP_ORDER_ID");								  	// 支付流水号
      		        			String tradeId = payData.getString("TRADE_ID");										// 交易ID
      		        			String payMoney = payData.getString("PAY_MONEY");									// 支付金额    
      		        			String payType = payData.getString("PAY_TYPE");										// 支付方式
      		        			String orderStatus = payData.getString("ORDER_STATUS");								// 支付状态
      		        			String orderFinishTime = payData.getString("ORDER_FINISH_TIME");					// 支付完成时间
      		        			String productName = payData.getString("PRO_NAME");								// 道具名称
      		        			String extInfo = payData.optString("EXT_INFO");
      		        			String attachInfo = payData.optString("ATTACH_INFO");		
											
      		        		}
      		        	} catch (JSONException e) {
      		        		e.printStackTrace();
      		        	}						
      		        }
      		    }

      		    @Override
      		    public void onErrorResponse(SDKError error) {
      		        String errorMessage = error.getMessage();
      		        if (TextUtils.isEmpty(errorMessage)) {
      		          
      		        }
      		        Log.d(TAG,"支付初始化失败");

      		    }
      		  });

      		  // 0:初始化事件回调监听
      		  UCGameSdk.defaultSdk().setCallback(0,
      		      new UCCallbackListener<String>() {

      		          @Override
      		          public void callback(int what, String arg) {
      		              // Code 0 means success; every other code is logged, with a fixed
      		              // fallback text when arg is null or empty.
      		              switch (what) {
      		                  case 0:
      		                      Log.d(TAG,"SDK初始化成功");
      		                      // Posted through runOnUiThread so the splash dialog is dismissed
      		                      // on the activity's UI thread, whichever thread delivers this
      		                      // callback.
      		                      _zcActivity.runOnUiThread(new Runnable() {
	      	                			@Override
	      	                			public void run() {
	      	                  				_zcActivity.discardSplashDialog(SHOW_SPLASH);
	      	                			}
	      	                			
	      	                		});
      		                      break;
      		                  default:
      		                	  Log.d(TAG,"SDK初始化失败："+(TextUtils.isEmpty(arg) ? "SDK occur error!" : arg));
      		              }
      		          }
      		      });

      		  // Any exception from init is swallowed, so the lifecycle report and configSDK below
      		  // still run even when init fails.
      		  try {
      		    Bundle extraData = new Bundle();
      		    
      		    extraData.putString("app_id", "YOUR_APP_ID");

      		    extraData.putString("app_key", "YOUR_APP_KEY");
      		    
      		    UCGameSdk.defaultSdk().init(_zcActivity, extraData);
      		  } catch (Exception e) {

      		  }
      		  UCGameSdk.defaultSdk().lifeCycle(_zcActivity, ActivityLifeCycle.LIFE_ON_CREATE);        
      		  configSDK("WD");
	}
	
	/**
	 * Listener passed to every SDKCore.pay call; arg 2 and type-100 responses are ignored, and a
	 * type-101 response is forwarded only for PAY_TYPE 991, 992 or 993, as
	 * purchaseOperatorResult(status == 1).
	 */
	private SDKCallbackListener paylisten = new SDKCallbackListener() {

		@Override
		public void onSuccessful(int arg, Response response) {
			if (2 == arg) {
				
			} else {
				if (response.getType() == 100) {
					
				} // 支付初始化
				else if (response.getType() == 101) {

					response.setMessage("00");
					
					try {
						// Only null is checked here, so an empty data string reaches the
						// JSONObject constructor, which throws JSONException and is caught below.
						if (response.getData() != null) {
							JSONObject payData = new JSONObject(response.getData());
							String payType = payData.getString("PAY_TYPE");
							// Example: PAY_TYPE "992" with status 1 reports true, with status 0
							// reports false; getString never returns null, so equals cannot throw
							// here.
							if (payType.equals("991")||payType.equals("992")||payType.equals("993")) {
								ThreeNetSDKHelper.getInstance().purchaseOperatorResult(response.getStatus() == 1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
			}
		}

		@Override
		public void onErrorResponse(SDKError error) {
			// Errors are not forwarded to ThreeNetSDKHelper; only successful responses reach it.
			String errorMessage = error.getMessage();
			if (TextUtils.isEmpty(errorMessage)) {

			}
		}
	};
	
	/**
	 * Pay codes for operator 1, keyed by the game's product ID; an ID missing from the map makes
	 * getPaycode return null. unicombillID holds the same pairs.
	 */
	final Map<String,String> billID = new HashMap<String,String>(){{
		put("iap0001","001");put("iap0002","002");put("iap0003","");  put("iap0004",""); put("iap0005","");
		put("iap0006","004");put("iap0007","005");put("iap0008","006");put("iap0009","007");put("iap0010","008");
		put("iap0011","009");put("iap0012","010");put("iap0013","011");put("iap0014","012");put("iap0015","013");
		put("iap0016","");  put("iap0017","014");put("iap0018","");   put("iap0019","015");put("iap0020","016");
		put("iap0021","");  put("iap0022","022");put("iap0023","017");put("iap0024","018");put("iap0025","019");
		put("iap0026","003");put("iap0027","024");put("iap0028","023");put("iap0029","020");put("iap0030","021");
		put("iap0031","025");put("fi.obvilio.zombiecatchers.gift1","");put("fi.obvilio.zombiecatchers.gift2","");
	}};
	
	Map<String, String> unicombillID = new HashMap<String, String>(){{
		put("iap0001","001");put("iap0002","002");put("iap0003","");  put("iap0004",""); put("iap0005","");
		put("iap0006","004");put("iap0007","005");put("iap0008","006");put("iap0009","007");put("iap0010","008");
		put("iap0011","009");put("iap0012","010");put("iap0013","011");put("iap0014","012");put("iap0015","013");
		put("iap0016","");  put("iap0017","014");put("iap0018","");   put("iap0019","015");put("iap0020","016");
		put("iap0021","");  put("iap0022","022");put("iap0023","017");put("iap0024","018");put("iap0025","019");
		put("iap0026","003");put("iap0027","024");put("iap0028","023");put("iap0029","020");put("iap0030","021");
		put("iap0031","025");put("fi.obvilio.zombiecatchers.gift1","");put("fi.obvilio.zombiecatchers.gift2","");
	}};
	
	/**
	 * Pay codes for operator 3: the same numbering as billID with a TOOL prefix and no leading
	 * zeros, for example iap0006 maps to "004" there and "TOOL4" here.
	 */
	final Map<String,String> telebillID = new HashMap<String,String>(){{
		put("iap0001","TOOL1");  put("iap0002","TOOL2");    put("iap0003","");       put("iap0004",""); put("iap0005","");
		put("iap0006","TOOL4");  put("iap0007","TOOL5");    put("iap0008","TOOL6");  put("iap0009","TOOL7"); put("iap0010","TOOL8");
		put("iap0011","TOOL9");  put("iap0012","TOOL10");   put("iap0013","TOOL11"); put("iap0014","TOOL12"); put("iap0015","TOOL13");
		put("iap0016","");		 put("iap0017","TOOL14");   put("iap0018","");		 put("iap0019","TOOL15"); put("iap0020","TOOL16");
		put("iap0021","");       put("iap0022","TOOL22");   put("iap0023","TOOL17");  put("iap0024","TOOL18");  put("iap0025","TOOL19");
		put("iap0026","TOOL3");  put("iap0027","TOOL24");   put("iap0028","TOOL23");  put("iap0029","TOOL20");  put("iap0030","TOOL21");
		put("iap0031","TOOL25"); put("fi.obvilio.zombiecatchers.gift1","");       put("fi.obvilio.zombiecatchers.gift2","");
	}};
	
	private static final int SHOW_SPLASH = 2250;
	
	/**
	 * Each data entry is "key,value"; entries without a comma are skipped and a repeated key keeps
	 * its last value, while absent keys leave null extras.
	 */
	public void pay(String[] data,int operator){
		Map<String, String> mProductionInfo = new HashMap<String, String>();
		for (int i = 0; i < data.length; i++) {
			// A value that itself contains a comma is cut at it: "Product_Name,A,B" stores only
			// "A".
			String[] strarr = data[i].split(",");
			if (strarr.length < 2)
				continue;
			mProductionInfo.put(strarr[0], strarr[1]);
		}
		
		String productID = mProductionInfo.get("Product_Id");
		String productName = mProductionInfo.get("Product_Name");
		String price = mProductionInfo.get("Product_Price");
		String orderId = mProductionInfo.get("Order_Id");
		
		Intent pay = new Intent();
        pay.putExtra("cp_order_id", orderId);
        pay.putExtra("app_name", "僵尸榨汁机");
        pay.putExtra("product_name", productName);
        pay.putExtra("order_amount",price);
        // Operator 0 sends no pay_code at all; any other value goes through getPaycode.
        if (operator != 0) {
        	pay.putExtra("pay_code",getPaycode(productID, operator));
        }
        try {
			// Exceptions thrown by SDKCore.pay are only printed; the payment outcome arrives later
			// through paylisten.
			SDKCore.pay(_zcActivity, pay, paylisten);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: ("iap0010", 3) returns "TOOL8" and ("iap0010", 1) returns "008"; an operator
	 * outside 1 to 3 returns the initial value unchanged.
	 */
	private String getPaycode(String iapstr, int operator){
		String paycode = "";
		switch(operator) {
		case 1://移动
			paycode = billID.get(iapstr);
			break;
		case 2: //联通
			paycode = unicombillID.get(iapstr);
			break;
		case 3://电信
			paycode = telebillID.get(iapstr);
			break;
		}
		return paycode;
	}
	
	/**
	 * Builds the same Intent as pay, except that pay_code is always added, so operator 0 also goes
	 * through getPaycode and gets its default.
	 */
	public void OperatorPay(String[] data,int operator) {
		Map<String, String> mProductionInfo = new HashMap<String, String>();
		for (int i = 0; i < data.length; i++) {
			String[] strarr = data[i].split(",");
			if (strarr.length < 2)
				continue;
			mProductionInfo.put(strarr[0], strarr[1]);
		}
		
		String productID = mProductionInfo.get("Product_Id");
		String productName = mProductionInfo.get("Product_Name");
		String price = mProductionInfo.get("Product_Price");
		String orderId = mProductionInfo.get("Order_Id");
		
		Intent pay = new Intent();
        pay.putExtra("cp_order_id", orderId);
        pay.putExtra("app_name", "僵尸榨汁机");
        pay.putExtra("product_name", productName);
        pay.putExtra("order_amount",price);
        pay.putExtra("pay_code",getPaycode(productID, operator));
        try {
			SDKCore.pay(_zcActivity, pay, paylisten);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void exitGameSDK(){
		// The SDK exit call is made on the UI thread, and the game ends only inside its callback.
		_zcActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSdk.defaultSdk().exit(
						_zcActivity,
						new UCCallbackListener<String>() {
							@Override
							public void callback(int arg0, String arg1) {	
								if(arg0==10) { //在退出游戏回调中完成游戏的退出操作
									// Only for callback code 10: on a chinamobile SIM the exit is
									// handed to MiguSdkHelper, otherwise the activity is finished
									// and System.exit(0) ends the process.
									if(ThreeNetSDKHelper.getInstance().mOperator==Utils.SimType.chinamobile){
										MiguSdkHelper.getInstance().exitGameSDK();
									}else{
										_zcActivity.finish();
					        			System.exit(0);
									}			        		
								}					
							}
						});
			}
		});
	}
}
