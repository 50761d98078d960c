/*
 * Detects the SIM's carrier once in initSDK, initializes the matching carrier billing helper, and
 * uses that result to route later pay and exit calls. initSDK must run before pay or miguExit,
 * because both read mOperator, which stays unknow until then.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import android.app.Activity;
import android.util.Log;

import com.unicom.dcLoader.Utils;

import fi.obvilio.zombiecatchers.ZCActivity;

public class ThreeNetSDKHelper {
    private static ThreeNetSDKHelper s_instance = null;
    private Activity _zcActivity = null;
    /**
     * Set only by initSDK: chinamobile, chinaunicom and chinatele each select a helper, and any
     * other value takes the default paths.
     */
    public Utils.SimType mOperator = Utils.SimType.unknow;

    public native void purchaseOperatorResult(boolean bSucc);
    public native void configSDK(String serverIp, String channel, boolean debugMode);

    public static ThreeNetSDKHelper getInstance() {
        if (s_instance == null) {
            s_instance = new ThreeNetSDKHelper();
        }
        return s_instance;
    }

    public void initSDK(ZCActivity activity) {
        _zcActivity = activity;
        mOperator = Utils.getInstances().getSimType(_zcActivity.getApplicationContext());

        // A SIM of any other type initializes no carrier helper, but configSDK and the
        // UUADSDKHelper setup below still run.
        switch (mOperator)
        {
            case chinamobile:
                MiguSdkHelper.getInstance().initSDK(activity);
                break;

            case chinaunicom:
                UnicomSDKHelper.getInstance().initSDK(activity);
                break;

            case chinatele:
                TeleSDKHelper.getInstance().initSDK(activity);
                break;

            default:
                break;
        }

        // Native configuration runs after the carrier helper is set up, with channel "UC" and
        // debug mode on.
        configSDK("" ,"UC", true);


        UUADSDKHelper.getInstance().initSDK(activity);
    }

    void pay(int paytype, String[] params) {
        Log.d("ThreeNet", "mOperator" + mOperator);
        // Both branches use the same mapping, so paytype does not change routing: chinamobile
        // passes 1, chinaunicom 2, chinatele 3 and anything else 0 to UCSDKHelper.pay, along with
        // the raw params.
        if( paytype == 0) {
            switch (mOperator) {
                case chinamobile:
                    UCSDKHelper.getInstance().pay(params, 1);
                    break;

                case chinaunicom:
                    UCSDKHelper.getInstance().pay(params, 2);
                    break;

                case chinatele:
                    UCSDKHelper.getInstance().pay(params, 3);
                    break;
                default:
                    UCSDKHelper.getInstance().pay(params, 0);
                    break;
            }
        }
        else
        {
            switch (mOperator) {
                case chinamobile:
                    UCSDKHelper.getInstance().pay(params, 1);
                    break;

                case chinaunicom:
                    UCSDKHelper.getInstance().pay(params, 2);
                    break;

                case chinatele:
                    UCSDKHelper.getInstance().pay(params, 3);
                    break;
                default:
                    UCSDKHelper.getInstance().pay(params, 0);
                    break;
            }
        }
    }

    void pause() {
    }

    public native void nativexitGame();

    void exit(){
        UCSDKHelper.getInstance().exitGameSDK();
    }

    /**
     * Shows the Migu exit prompt only when the SIM was detected as chinamobile; for any other
     * carrier nothing happens.
     */
    void miguExit(){
        if (mOperator == Utils.SimType.chinamobile) {
            MiguSdkHelper.getInstance().exitGameSDK();
        }
    }

    public void exitGame(){

    }
}
