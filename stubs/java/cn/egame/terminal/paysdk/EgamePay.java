/*
 * Stand-in for the China Telecom billing SDK (EgamePay): no carrier is charged. A payment answers
 * unpaid (payFailed) unless a test set success or cancel with setPayResult.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

public class EgamePay {
    public static final int UNPAID = 0;
    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;
    /** Error codes given to payFailed. */
    public static final int ERROR_NO_TOOLS_ALIAS = -1;
    public static final int ERROR_UNPAID = -2;

    private static int payResult = UNPAID;

    /** Called by tests only: the outcome of the next payments. */
    public static void setPayResult(int result) {
        payResult = result;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        String toolsAlias = params.get("toolsAlias");
        if (toolsAlias == null || toolsAlias.isEmpty()) {
            listener.payFailed(params, ERROR_NO_TOOLS_ALIAS);
        } else if (payResult == SUCCESS) {
            listener.paySuccess(params);
        } else if (payResult == CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, ERROR_UNPAID);
        }
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                }).show();
    }

    /** Stands for the carrier's more-games page. */
    public static void moreGame(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("More games").setPositiveButton("OK", null).show();
    }
}
