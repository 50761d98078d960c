/*
 * Stand-in for the China Mobile billing SDK (GameInterface): no carrier is charged. A billing
 * answers unpaid (2) unless a test set another answer with setResult.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static int resultCode = 2;
    private static Object resultObj = "";

    /** Called by tests only: the answer of the next billings. */
    public static void setResult(int code, Object obj) {
        resultCode = code;
        resultObj = obj;
    }

    public static void initializeApp(Activity activity) {
    }

    /**
     * The stub ignores useSms, repeated and cpParams and calls back at once on the calling thread,
     * while the real SDK uses these arguments to run the carrier's pay flow before it answers.
     */
    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
            String cpParams, IPayCallback callback) {
        if (billingIndex == null || billingIndex.isEmpty()) {
            callback.onResult(2, billingIndex, "no billing index");
        } else {
            callback.onResult(resultCode, billingIndex, resultObj);
        }
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                }).show();
    }
}
