/*
 * Runs the redeem flow under Robolectric against a local HTTP server on port 9903. Each test
 * starts the server and builds ZCActivity, whose onCreate calls RedeemVerifier.init. It then
 * redeems either through the dialog or with requestRedeem, collecting the answers in results. The
 * answer is handed over through the main looper, so answer() keeps idling the looper until one
 * arrives.
 */
package com.dalbevex.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalbevex.redeem.sdk.R;
import com.dalbevex.redeem.sdk.bean.ResultRedeemMessage;
import com.dalbevex.redeem.ui.CustomizeDialogFragment;
import com.sun.net.httpserver.HttpServer;

import fi.obvilio.zombiecatchers.ZCActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import redeemserver.RedeemServer;

/** Redeeming codes against the redeem server stand-in, on the port that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class RedeemVerifierTest {
    private HttpServer server;
    private ZCActivity activity;
    private final List<ResultRedeemMessage> results = new ArrayList<>();

    @Before
    public void startServerAndApp() throws Exception {
        // codes.txt is resolved against the working directory, so the tests must run from the
        // folder that holds stubs.
        server = RedeemServer.start(9903, Paths.get("stubs/server/codes.txt"), "YOUR_REDEEM_APP_ID", "YOUR_REDEEM_APP_SECRET");
        // setup() runs onCreate and the rest of the start, so the verifier is initialised before
        // each test.
        activity = Robolectric.buildActivity(ZCActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Idles the main looper until the callback has the answer. */
    private ResultRedeemMessage answer() throws InterruptedException {
        // 400 rounds of 50 ms wait about 20 s; with no answer, remove(0) throws and fails the
        // test.
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return results.remove(0);
    }

    private CustomizeDialogFragment showDialog() {
        RedeemVerifier.showRedeemDialog(activity, results::add);
        // Lets the fragment transaction commit, so that onCreateView has run and getView isn't
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return RedeemVerifier.redeemDialog.fragmentDialog;
    }

    private ResultRedeemMessage redeemInDialog(String code) throws InterruptedException {
        CustomizeDialogFragment dialog = showDialog();
        View view = dialog.getView();
        ((EditText) view.findViewById(R.id.edit_text)).setText(code);
        view.findViewById(R.id.button).performClick();
        // The prompt shows right after the click, before any answer.
        assertEquals(View.VISIBLE, view.findViewById(R.id.prompt_layout).getVisibility());
        ResultRedeemMessage result = answer();
        // After the answer, the flow hides the prompt and dismisses the dialog; this idle lets
        // those steps run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.prompt_layout).getVisibility());
        assertFalse(dialog.isAdded());
        return result;
    }

    @Test
    public void dialogRedeemsAndCountsCodesPerContent() throws Exception {
        ResultRedeemMessage first = redeemInDialog("GOLD-0001");
        assertEquals(1000, first.stateCode);
        assertEquals("GOLD-0001", first.redeemCode);
        assertEquals("gold_pack", first.contentId);
        // contentNum counts codes per contentId: the first gold_pack code gives 1, and GOLD-0002
        // then gives 2.
        assertEquals(1, first.contentNum);
        assertEquals("gold", first.items.get(0).name);
        assertEquals(500, first.items.get(0).value);

        assertEquals(2, redeemInDialog("GOLD-0002").contentNum);
    }

    @Test
    public void unknownCodeWithoutDialogGivesReasonAndNoCount() throws Exception {
        RedeemVerifier.requestRedeem("NONE-0000", results::add);
        ResultRedeemMessage result = answer();
        assertEquals("兑换码不存在", result.stateReason);
        // An unknown code counts nothing and carries no items.
        assertEquals(0, result.contentNum);
        assertNull(result.items);
    }

    @Test
    public void itemValueThatIsNoNumberCountsZero() throws Exception {
        RedeemVerifier.requestRedeem("GIFT-0001", results::add);
        ResultRedeemMessage result = answer();
        // The first item's value parses to 20; the hat's value is not a number, so it reads as 0.
        assertEquals(20, result.items.get(0).value);
        assertEquals("hat", result.items.get(1).name);
        assertEquals(0, result.items.get(1).value);
    }

    @Test
    public void dismissClosesDialog() {
        CustomizeDialogFragment dialog = showDialog();
        assertTrue(dialog.getDialog().isShowing());
        RedeemVerifier.dismisRedeemDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void noServerGivesStateMinusOne() throws Exception {
        // With the server gone, the request fails in the network; the callback still gets state
        // -1, a reason and the code.
        server.stop(0);
        RedeemVerifier.requestRedeem("GOLD-0001", results::add);
        ResultRedeemMessage result = answer();
        assertEquals(-1, result.stateCode);
        assertEquals("当前网络不可用,请重试", result.stateReason);
        assertEquals("GOLD-0001", result.redeemCode);
    }
}
