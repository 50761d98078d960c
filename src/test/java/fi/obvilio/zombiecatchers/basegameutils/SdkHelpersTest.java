/*
 * Starts the manifest's launcher activity with a chosen SIM operator and calls the SDK helpers as
 * the native game does, checking payments, exits and sharing. What the game is told is read back
 * from log lines under the tag Game, and each UC order from lines under SDKCore; game() and
 * ucOrder() take the newest line. The pay SDK classes take their answers from static setters.
 * unpaid() puts every one back to unpaid after each test, and a test that wants success sets it
 * just before its call.
 */
package fi.obvilio.zombiecatchers.basegameutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.uc.paysdk.SDKCore;

import com.unicom.dcLoader.Utils;

import fi.obvilio.zombiecatchers.ZCActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The app started as Android starts it, driven by the calls the game makes. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    /**
     * Operator codes (country 460 plus a network code) that the helpers map to a carrier; the
     * tests show that an empty one matches none.
     */
    private static final String MOBILE = "46000";
    private static final String UNICOM = "46001";
    private static final String TELECOM = "46003";
    /**
     * Entries are "key,value". The tests show Product_Id iap0026 becoming pay code 003 on Mobile
     * and Unicom and TOOL3 on Telecom, and Product_Price 6 becoming order_amount=6.
     */
    private static final String[] GOLD = {
        "Role_Id,R1", "Product_Id,iap0026", "Product_Name,Gold", "Product_Price,6", "Order_Id,O1"};

    @After
    public void unpaid() {
        // Static answers outlive a test, so each is put back: 2 for GameInterface and Utils,
        // UNPAID for EgamePay, and status 0 for SDKCore.
        GameInterface.setResult(2, "");
        EgamePay.setPayResult(EgamePay.UNPAID);
        Utils.setPayResult(2);
        SDKCore.setPayStatus(0);
    }

    /** Starts the manifest's launcher activity with a SIM of that operator. */
    private static ZCActivity start(String simOperator) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity starts, because onCreate's helper init reads the operator, as
        // mOperator shows.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved from the manifest instead of naming ZCActivity, so the cast also checks that
        // ZCActivity is the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (ZCActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static List<String> lines(String tag) {
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps a tag's lines for the whole test unless they are cleared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The last line that the game library received. */
    private static String game() {
        List<String> lines = lines("Game");
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** The last order that the UC pay SDK received. */
    private static String ucOrder() {
        List<String> lines = lines("SDKCore");
        // Throws when no order was logged, so call it only after a pay.
        return lines.get(lines.size() - 1);
    }

    /** Taps a dialog button; the dialog answers through the main looper. */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog buttons answer through a Handler message, so the click takes effect only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsSplashInitsHelpersAndConfiguresGame() throws Exception {
        ZCActivity activity = start(MOBILE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Utils.SimType.chinamobile, ThreeNetSDKHelper.getInstance().mOperator);
        // On a Mobile SIM the game gets two config lines, ThreeNet first, with an empty first
        // argument.
        assertEquals(List.of("ThreeNetSDKHelper.configSDK(, UC, true)", "UCSDKHelper.configSDK(WD)"), lines("Game"));
        assertNotNull(WebChatHelper.getInstance().api);

        // 2250 ms of looper time is enough for the splash to close; the activity stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2250));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ucPaySendsOrderAndOperatorResultReachesGame() throws Exception {
        start(MOBILE);
        // Paytype 0 goes through UC pay with a pay code; the unpaid status reaches the game as
        // false.
        ThreeNetSDKHelper.getInstance().pay(0, GOLD);
        String order = ucOrder();
        // The order carries the Order_Id, the app name, Product_Name, Product_Price and the Mobile
        // pay code for iap0026.
        for (String extra : new String[] {"cp_order_id=O1", "app_name=僵尸榨汁机", "product_name=Gold", "order_amount=6", "pay_code=003"}) {
            assertTrue(order, order.contains(extra));
        }
        assertEquals("ThreeNetSDKHelper.purchaseOperatorResult(false)", game());

        SDKCore.setPayStatus(1);
        // Status 1 now pays; OperatorPay with 3 sends pay code TOOL3 even on a Mobile SIM, and the
        // game gets true.
        UCSDKHelper.getInstance().OperatorPay(GOLD, 3);
        assertTrue(ucOrder().contains("pay_code=TOOL3"));
        assertEquals("ThreeNetSDKHelper.purchaseOperatorResult(true)", game());
    }

    @Test
    public void simPicksCarrierPayCodeTableAndOnlyCarrierPayReachesGame() throws Exception {
        // Each case is a SIM operator, then the pay code the order must carry, or null for no
        // carrier.
        String[][] cases = {{MOBILE, "pay_code=003"}, {UNICOM, "pay_code=003"}, {TELECOM, "pay_code=TOOL3"}, {"", null}};
        for (String[] sim : cases) {
            // Cleared so that ucOrder and game see only this SIM's lines.
            ShadowLog.clear();
            start(sim[0]);
            for (int paytype = 0; paytype < 2; paytype++) {
                ThreeNetSDKHelper.getInstance().pay(paytype, GOLD);
                if (sim[1] == null) {
                    // Without a carrier, the order has no pay code and the game gets no operator
                    // result.
                    assertFalse(ucOrder().contains("pay_code"));
                    assertFalse(lines("Game").contains("ThreeNetSDKHelper.purchaseOperatorResult(false)"));
                } else {
                    assertTrue(sim[0] + ": " + ucOrder(), ucOrder().contains(sim[1]));
                    assertEquals("ThreeNetSDKHelper.purchaseOperatorResult(false)", game());
                }
            }
        }
    }

    @Test
    public void payParamsAreKeyCommaValueWithLaterKeysWinning() throws Exception {
        start(TELECOM);
        // The later Product_Id wins, so iap0026 gives TOOL3; the entry with no comma doesn't break
        // parsing, and text after a second comma is dropped.
        UCSDKHelper.getInstance().pay(new String[] {"Product_Id,iap0001", "no comma", "Product_Id,iap0026,dropped", "Order_Id,O9"}, 3);
        String order = ucOrder();
        assertTrue(order, order.contains("pay_code=TOOL3"));
        assertTrue(order, order.contains("cp_order_id=O9"));
        assertFalse(order, order.contains("dropped"));
    }

    @Test
    public void miguPayResultReachesGame() throws Exception {
        start(MOBILE);
        MiguSdkHelper.getInstance().pay(GOLD);
        // The unpaid answer 2 reaches the game as false, with code 003 and the failure text.
        assertEquals("MiguSdkHelper.purchaseResultSDK(false, 003, 购买道具：[003] 失败！)", game());

        // Result 1 with "0" counts as paid, so iap0001 reports 001 as a success.
        GameInterface.setResult(1, "0");
        MiguSdkHelper.getInstance().doBilling("iap0001", "T1");
        assertEquals("MiguSdkHelper.purchaseResultSDK(true, 001, 购买道具：[001] 成功！)", game());
    }

    @Test
    public void miguResultCodesSmsTimeoutAndCancel() throws Exception {
        start(MOBILE);
        GameInterface.IPayCallback callback = MiguSdkHelper.getInstance().payCallback;
        // Result 1 with "10" is not a payment but the SMS-timeout failure.
        callback.onResult(1, "001", "10");
        assertEquals("MiguSdkHelper.purchaseResultSDK(false, 001, 短信计费超时)", game());
        // Result 3 is reported as a cancel.
        callback.onResult(3, "001", "");
        assertEquals("MiguSdkHelper.purchaseResultSDK(false, 001, 购买道具：[001] 取消！)", game());
    }

    @Test
    public void telecomPaySuccessFailureAndCancelReachGameWithToasts() throws Exception {
        start(TELECOM);
        TeleSDKHelper.getInstance().pay(new String[] {"Product_Id,iap0001"});
        // Unpaid reaches the game as false, with ERROR_UNPAID and a failure toast.
        assertEquals("TeleSDKHelper.purchaseResultSDK(false, , " + EgamePay.ERROR_UNPAID + ")", game());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        EgamePay.setPayResult(EgamePay.SUCCESS);
        TeleSDKHelper.getInstance().pay("iap0002", "T2", 1);
        // This success is reported only after an idle, so it travels through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TeleSDKHelper.purchaseResultSDK(true, SMS,YOUR_EGAME_APP_KEY, )", game());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        EgamePay.setPayResult(EgamePay.CANCEL);
        TeleSDKHelper.getInstance().pay(new String[] {"Product_Id,iap0001"});
        // A cancel gives false with both fields empty, and its own toast.
        assertEquals("TeleSDKHelper.purchaseResultSDK(false, , )", game());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unicomPayOutcomesReachGameWithToasts() throws Exception {
        start(UNICOM);
        UnicomSDKHelper.getInstance().pay(new String[] {"Product_Id,iap0001", "Order_Id,O1"});
        assertEquals("UnicomSDKHelper.purchaseResultSDK(false, , )", game());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Utils result 1 pays; payOnline's success toast warns that delivery may be delayed.
        Utils.setPayResult(1);
        UnicomSDKHelper.getInstance().payOnline("iap0002", "O2", 6);
        assertEquals("UnicomSDKHelper.purchaseResultSDK(true, , )", game());
        assertEquals("支付成功！由于网络原因，道具发放可能存在延迟，请耐心等待", ShadowToast.getTextOfLatestToast());

        // Utils result 3 counts as a cancel, which is still false for the game.
        Utils.setPayResult(3);
        UnicomSDKHelper.getInstance().pay(new String[] {"Product_Id,iap0001"});
        assertEquals("UnicomSDKHelper.purchaseResultSDK(false, , )", game());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitConfirmedOnChinaMobileGoesOnToMiguExit() throws Exception {
        ZCActivity activity = start(MOBILE);
        ThreeNetSDKHelper.getInstance().exit();
        AlertDialog ucExit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the UC exit on a Mobile SIM opens a second, Migu exit dialog and doesn't
        // finish the activity.
        click(ucExit, AlertDialog.BUTTON_POSITIVE);
        AlertDialog miguExit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(ucExit, miguExit);
        assertTrue(miguExit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitCancelledStaysAndMiguExitOnlyOnChinaMobile() throws Exception {
        ZCActivity activity = start(UNICOM);
        ThreeNetSDKHelper.getInstance().exit();
        AlertDialog ucExit = ShadowAlertDialog.getLatestAlertDialog();
        click(ucExit, AlertDialog.BUTTON_NEGATIVE);
        // On a Unicom SIM miguExit shows nothing, so the latest dialog is still the UC one.
        ThreeNetSDKHelper.getInstance().miguExit();
        assertSame(ucExit, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());

        // A new start with a Mobile SIM sets the operator again, and miguExit then shows its
        // dialog.
        start(MOBILE);
        ThreeNetSDKHelper.getInstance().miguExit();
        assertNotSame(ucExit, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void telecomExitAndMoreGames() throws Exception {
        ZCActivity activity = start(TELECOM);
        TeleSDKHelper.getInstance().MoreGame();
        AlertDialog moreGames = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(moreGames.isShowing());

        TeleSDKHelper.getInstance().exitGameSDK();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(moreGames, exit);
        // Confirming the Telecom exit finishes the activity and kills the process.
        click(exit, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void shareImageNeedsTimelineWeChatThenSendsImageAndThumb() throws Exception {
        ZCActivity activity = start(MOBILE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // These two version codes bracket the least that shareImage accepts: this one is refused
        // with an alert, and the next one passes.
        weChat.versionCode = 0x21020000;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertFalse(WebChatHelper.getInstance().shareImage("t", "d", 1, 2));
        assertEquals("您的微信版本不支持朋友圈分享，请升级微信",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        weChat.versionCode = 0x21020001;
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        assertTrue(WebChatHelper.getInstance().shareImage("Title", "Desc", 1, 2));
        // The share leaves as an Intent to com.tencent.mm with the title, the description, scene 1
        // as given, and image and thumbnail bytes.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("Title", sent.getStringExtra("title"));
        assertEquals("Desc", sent.getStringExtra("description"));
        assertEquals(1, sent.getIntExtra("scene", 0));
        assertTrue(sent.getByteArrayExtra("image_data").length > 0);
        assertTrue(sent.getByteArrayExtra("thumb_data").length > 0);
    }
}
