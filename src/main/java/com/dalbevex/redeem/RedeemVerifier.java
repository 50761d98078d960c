/*
 * Redeems codes against a server. init stores a Context and builds the single RedeemDialog, and
 * showRedeemDialog wires the dialog's button to requestRedeem. requestRedeem reads the app id,
 * secret and server address from manifest meta-data through the stored Context, signs the request,
 * posts it, and parses the JSON reply into a ResultRedeemMessage. Each reply reaches the optional
 * DialogNetCallback first, so the dialog can close or stop its progress, and then the caller's
 * RedeemCallback. init must run before any other call, because only init sets the dialog and the
 * Context.
 */
package com.dalbevex.redeem;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalbevex.redeem.sdk.RedeemCallback;
import com.dalbevex.redeem.sdk.bean.Item;
import com.dalbevex.redeem.sdk.bean.ResultRedeemMessage;
import com.dalbevex.redeem.sdk.net.NetClient;
import com.dalbevex.redeem.sdk.utils.SharedPreferencesUtils;
import com.dalbevex.redeem.sdk.utils.Utils;
import com.dalbevex.redeem.ui.RedeemDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemVerifier {
	public static RedeemVerifier instance;
	/**
	 * Set by init and read by every request, both for meta-data and for SharedPreferences.
	 */
	private static Context mContext;
	static RedeemDialog redeemDialog;
	
	/**
	 * 初始化
	 */
	private RedeemVerifier(){
		// The dialog is created only here, so showRedeemDialog and dismisRedeemDialog rely on init
		// having run first.
		redeemDialog = new RedeemDialog();
	}
	private static RedeemVerifier getInstance(){
		if (instance == null) {
			instance = new RedeemVerifier();
		}
		return instance;
	}
	/**
	 * 初始化RedeemVerifier
	 */
	public static void init(Context context) { 
		mContext = context;
		getInstance();
	}
	public static void showRedeemDialog(Activity context,final RedeemCallback redeemCallback ){
		redeemDialog.dialogOnClickListener(new OnClickListener() {
			@Override
			public void onClick(String redeemCode) {
				requestRedeem(redeemCode, redeemCallback, new DialogNetCallback() {
					@Override
					public void onResult(int stateCode) {
						// Only state code 1000 closes the dialog. Any other code, including -1
						// from a parse or network failure, leaves it open for another try, and the
						// progress indicator is hidden in every case.
						if (stateCode == 1000) {
							redeemDialog.dismiss();
						}
						redeemDialog.fragmentDialog.showProgress(false);
					}
				});
			}
		});
		redeemDialog.showCustomizeDialog(context);
	}
	public static void dismisRedeemDialog(){
		redeemDialog.dismiss();
	}
	public static void requestRedeem(String redeemCode,final RedeemCallback redeemCallback ){
		// Both response handlers skip a null DialogNetCallback, so only the RedeemCallback is
		// told.
		requestRedeem(redeemCode, redeemCallback,null);
	}
	/**
	 * 向服务器请求兑换结果 
	 * @param redeemCode 兑换码
	 * @param redeemCallback 兑换结果回调
	 */
	public static void requestRedeem(String redeemCode,final RedeemCallback redeemCallback ,DialogNetCallback dialogNetCallback) {
		String appId = Utils.getMetaData(mContext, "DALBEVEX_REDEEM_APP_ID");
		String appSecret = Utils.getMetaData(mContext, "DALBEVEX_REDEEM_APP_SECRET");
		requestRedeem(redeemCode,appId,appSecret,redeemCallback,dialogNetCallback);
	}
	private static void requestRedeem(final String redeemCode,String appId,String appSecret,final RedeemCallback redeemCallback,final DialogNetCallback dialogNetCallback) {
		RequestParams params = new RequestParams();
		// The secret is never sent as a parameter; it only feeds the signature. With appId a,
		// secret s and code c, the signed string is app_id=a&app_secret=s&redeem_code=c.
		String md5String = "app_id=" + appId + "&app_secret=" + appSecret + "&redeem_code=" + redeemCode;
		String sign = Utils.stringToMD5(md5String);
		params.put("redeem_code", redeemCode);
		params.put("app_id", appId);
		params.put("phone", "58ae53323836d");
		params.put("sign", sign);
		// The endpoint is the DALBEVEX_REDEEM_SERVER meta-data value with /api/code/exchange
		// appended.
		NetClient.post(Utils.getMetaData(mContext, "DALBEVEX_REDEEM_SERVER") + "/api/code/exchange", params, new AsyncHttpResponseHandler() {
			ResultRedeemMessage resultMessage = new ResultRedeemMessage();
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				Log.i("Testi","onSuccess:" + statusCode); 
				String content = null;
				try {
					content = new String(bytes, "UTF-8");
					Log.i("Testi",bytes.length + " content:" + content);
					JSONObject resObject = new JSONObject(content); 
					JSONObject resultContent = resObject.getJSONObject("resultContent"); 
					resultMessage.stateCode = resultContent.getInt("dataCode");
					resultMessage.stateReason = resultContent.getString("reasonState");
					// If resultArray is absent or JSON null, items stays unset.
					if (!resObject.isNull("resultArray") && resObject.getJSONArray("resultArray") != null) {
						JSONArray resultArray = resObject.getJSONArray("resultArray");
						resultMessage.items = new ArrayList<Item>();  
						for (int i = 0,len = resultArray.length(); i < len; i++) {
							Item item = new Item();
							item.name = resultArray.getJSONObject(i).getString("name");
							String valueStr = resultArray.getJSONObject(i).getString("value");
							try {
								item.value = Long.parseLong(valueStr);
							} catch (NumberFormatException e) {
								item.value = 0;
								e.printStackTrace();
							}
							resultMessage.items.add(item);
						}
					}
					// contentId is read and the per-content counter raised only for code 1000, so
					// every other code reports contentNum 0.
					if (resultMessage.stateCode == 1000) {
						resultMessage.contentId = resultContent.getString("contentId");
						resultMessage.contentNum = saveContentNum(resultMessage.contentId);
					} else {
						resultMessage.contentNum = 0;
					}
					resultMessage.redeemCode = redeemCode;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					resultMessage.stateCode = -1;
					resultMessage.redeemCode = redeemCode;
				}
				if (dialogNetCallback != null) { 
					dialogNetCallback.onResult(resultMessage.stateCode);
				} 
				redeemCallback.onVerifierResult(resultMessage);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				Log.i("Testi","onFailure:" + statusCode);
				resultMessage.stateCode = -1;
				resultMessage.redeemCode = redeemCode;
				resultMessage.stateReason = "当前网络不可用,请重试";
				if (dialogNetCallback != null) {
					dialogNetCallback.onResult(resultMessage.stateCode);
				}
				redeemCallback.onVerifierResult(resultMessage);
			}
		});
	}
	interface DialogNetCallback{
		void onResult(int stateCode);
	}
	/**
	 * 保存某个content关联的兑换码数量
	 * @param contentId 产品标示
	 * @return 兑换码数量
	 */
	private static int saveContentNum(String contentId ) {
		// Counts redemptions per contentId in SharedPreferences, starting from 0, so the first
		// redemption stores and returns 1 and the next returns 2.
		int saveNum = SharedPreferencesUtils.getInt(mContext, contentId, 0); 
		saveNum++;
		SharedPreferencesUtils.saveInt(mContext, contentId, saveNum);
		return saveNum;
	}

	private class NetClientCallback extends AsyncHttpResponseHandler {
		public String redeemCode;
		public ResultRedeemMessage resultMessage = new ResultRedeemMessage();
		public NetClientCallback(String redeemCode) { 
			this.redeemCode = redeemCode;
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		}
	}
}
