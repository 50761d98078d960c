/*
 * Shares achievement images to the WeChat timeline. initSDK creates and registers the IWXAPI
 * client and fills _shareImage with six groups of drawable ids; shareImage checks the installed
 * client's API level, shows a dialog and returns false when it is too low, and otherwise decodes
 * the chosen image, attaches a thumbnail and sends the request. api and _shareImage are null until
 * initSDK runs.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jianyou.zombiecatchers.baidu.wxapi.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import fi.obvilio.zombiecatchers.R;

import java.util.Arrays;
import java.util.Vector;

public class WebChatHelper {
	
	
	/**
	 * Clients reporting a lower value from getWXAppSupportAPI get the upgrade dialog instead of a
	 * share.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Edge length in pixels of the square thumbnail.
	 */
	private static final int THUMB_SIZE = 60;
	
	private static WebChatHelper s_instance = null;
	private Activity _zcActivity = null;
	public native void shareResult(int ret);
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public IWXAPI api;
	/**
	 * Indexed by type 0 to 5, then by image within that group: type 0 holds six images, type 5
	 * only one; indices out of range throw from the array or Vector.get.
	 */
	Vector<Integer>[] _shareImage; 
	public void initSDK(Activity activity) {
		_zcActivity = activity;
		api = WXAPIFactory.createWXAPI(_zcActivity,APP_ID);
		api.registerApp(APP_ID);
		_shareImage = new Vector[6];
		_shareImage[0] = new Vector<Integer>(Arrays.asList(R.drawable.share_level_10,R.drawable.share_level_20,R.drawable.share_level_30,R.drawable.share_level_40,R.drawable.share_level_50,R.drawable.share_level_60));
		_shareImage[1] = new Vector<Integer>(Arrays.asList(R.drawable.share_sales_500,R.drawable.share_sales_1000,R.drawable.share_sales_2500,R.drawable.share_sales_5000,R.drawable.share_sales_10000));
		_shareImage[2] = new Vector<Integer>(Arrays.asList(R.drawable.share_zcount_50,R.drawable.share_zcount_200,R.drawable.share_zcount_500,R.drawable.share_zcount_1000));
		_shareImage[3] = new Vector<Integer>(Arrays.asList(R.drawable.share_zlevel_5,R.drawable.share_zlevel_10));
		_shareImage[4] = new Vector<Integer>(Arrays.asList(R.drawable.share_zclass_3,R.drawable.share_zclass_4));
		_shareImage[5] = new Vector<Integer>(Arrays.asList(R.drawable.share_festival));
	}
	public static WebChatHelper getInstance(){
		if(s_instance==null){
			s_instance = new WebChatHelper();
		}
		return s_instance;
	}
	/**
	 * Returns true once the request is handed to sendReq, not when the share completes; false
	 * comes only from the version check.
	 */
	public boolean shareImage(String title,String desc,int type,int image) {   
		int wxSdkVersion = api.getWXAppSupportAPI();  
		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {  
			// The dialog is posted to the UI thread and the method returns false at once without
			// waiting for it.
			_zcActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					new AlertDialog.Builder(_zcActivity)    
		            .setTitle("提示")   
		            .setMessage("您的微信版本不支持朋友圈分享，请升级微信")   
		            .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
		                @Override   
		                public void onClick(DialogInterface dialog, int which) {     
		                }   
		            }).show();   
				}
			});
							   
	        return false;   
	    }
		
		// Example: type 1, image 2 selects share_sales_2500.
		Bitmap bmp = BitmapFactory.decodeResource(_zcActivity.getResources(), _shareImage[type].get(image));
	    WXImageObject img = new WXImageObject();   
	    img.imageData = Util.bmpToByteArray(bmp, false);  
	    WXMediaMessage message = new WXMediaMessage();   
	    message.title = title;   
	    message.description = desc;   
	    message.mediaObject = img;

	    // The thumbnail is scaled to a square regardless of the source shape, and before bmp is
	    // recycled, because a recycled bitmap can no longer be read.
	    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true); 
	    
	    bmp.recycle();   
	    message.thumbData = Util.bmpToByteArray(thumbBmp, true);   
	    SendMessageToWX.Req req = new SendMessageToWX.Req();   
	    req.transaction = buildTransaction("img");   
	    req.message = message;   
	    req.scene = SendMessageToWX.Req.WXSceneTimeline;   
	    api.sendReq(req); 
	    
	    return true;   
	}
	
	private String buildTransaction(final String type) {   
        // Appends the millisecond clock to the type, giving "img" followed by digits; a null type
        // gives the bare timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();   
    } 
}
