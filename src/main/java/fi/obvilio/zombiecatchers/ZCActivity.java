/*
 * Starts the game: loading the class loads the native library. onCreate then shows a full-screen
 * splash and initialises the three SDK helpers and the redeem verifier with this activity. The
 * splash stays up until discardSplashDialog is called.
 */
package fi.obvilio.zombiecatchers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dalbevex.redeem.RedeemVerifier;

import fi.obvilio.zombiecatchers.basegameutils.ThreeNetSDKHelper;
import fi.obvilio.zombiecatchers.basegameutils.UCSDKHelper;
import fi.obvilio.zombiecatchers.basegameutils.WebChatHelper;

/**
 * The launcher activity: loads the game library, shows the splash and initialises the SDK
 * helpers. The game draws itself natively.
 */
public class ZCActivity extends Activity {
    static {
        // Runs once on class load; a missing libgame.so throws UnsatisfiedLinkError before
        // onCreate.
        System.loadLibrary("game");
    }

    private Dialog _splashDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        _splashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        _splashDialog.setContentView(splash);
        // Back can't close the splash early.
        _splashDialog.setCancelable(false);
        _splashDialog.show();

        ThreeNetSDKHelper.getInstance().initSDK(this);
        UCSDKHelper.getInstance().initSDK(this);
        WebChatHelper.getInstance().initSDK(this);
        RedeemVerifier.init(this);
    }

    /** Closes the splash dialog after delayMillis milliseconds. */
    public void discardSplashDialog(int delayMillis) {
        // new Handler() binds to the calling thread's looper, so call this from a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _splashDialog.dismiss();
            }
        }, delayMillis);
    }
}
