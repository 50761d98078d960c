/*
 * Keeps one lazily created instance; initSDK stores the game activity and passes it to M.i.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import com.fhoq.xeiyq.buyn.M;

import fi.obvilio.zombiecatchers.ZCActivity;

public class UUADSDKHelper {
	private static UUADSDKHelper s_instance = null;
	private ZCActivity _zcActivity = null;
	public static UUADSDKHelper getInstance(){
		if(s_instance==null){
			s_instance = new UUADSDKHelper();
		}
		return s_instance;
	}
	
	public void initSDK(ZCActivity activity) {
		_zcActivity = activity;
		M.i(_zcActivity);   
	}
	
	public void showAd() {   
	}

}
