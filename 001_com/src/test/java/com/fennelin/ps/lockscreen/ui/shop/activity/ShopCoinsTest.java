/*
 * Runs the shop flow against a server started by ServerCalls.server(), whose issued verify codes
 * are read from captured standard output. A friend is first registered through plain HTTP calls to
 * get an invite code. The new user then binds a phone in BindingAct with that code. The test
 * checks the coin text as it goes from 80 to 90 after signing in and to 60 after one purchase.
 * Every wait polls the main looper, because the server's answers come back asynchronously.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelin.ps.SApplication;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/**
 * The shop as a new user meets it: binding a phone with the code the server issues (and a friend's
 * invite code) gives a coin balance, the daily sign-in raises it and buying goods lowers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class)
public class ShopCoinsTest {

    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void captureServerLog() throws Exception {
        // The server starts before output is redirected; the codes it prints afterwards land in
        // serverLog.
        ServerCalls.server();
        out = System.out;
        // Autoflush is on, so each printed line is in the buffer at once and issuedCode can see it
        // while polling.
        System.setOut(new PrintStream(serverLog, true, "UTF-8"));
    }

    @After
    public void restoreOut() {
        // Restores the original stream, so later tests print to the console again.
        System.setOut(out);
    }

    @Test
    public void bindingGivesCoinsThatSigningInRaisesAndBuyingLowers() throws Exception {
        String friendInviteCode = friendBoundOnTheServer("13900001111");

        ActivityController<ShopAct> shopController = Robolectric.buildActivity(ShopAct.class).setup();
        ShopAct shop = shopController.get();
        shop.findViewById(R.id.l_row_sign).performClick();
        // With no bound user, the sign-in row opens BindingAct, not the sign-in itself.
        BindingAct binding = Robolectric.buildActivity(BindingAct.class, next(shop)).setup().get();
        ((EditText) binding.findViewById(R.id.e_phone)).setText("13800002222");
        binding.findViewById(R.id.b_send_code).performClick();
        ((EditText) binding.findViewById(R.id.e_code)).setText(issuedCode("13800002222"));
        ((EditText) binding.findViewById(R.id.e_name)).setText(friendInviteCode);
        binding.findViewById(R.id.b_bind).performClick();
        waitFor(binding::isFinishing);

        // Pausing and resuming makes the shop read the balance again after binding.
        shopController.pause().resume();
        TextView coins = (TextView) shop.findViewById(R.id.text_coin);
        waitFor(() -> "80金币".equals(coins.getText().toString()));

        shop.findViewById(R.id.l_row_sign2).performClick();
        // The second sign-in row adds 10 coins: 80 becomes 90.
        waitFor(() -> "90金币".equals(coins.getText().toString()));

        shop.findViewById(R.id.text_more).performClick();
        ShopExchangeAct exchange = Robolectric.buildActivity(ShopExchangeAct.class, next(shop)).setup().get();
        // Waits until the grid item exists and three goods are loaded, so the click hits a loaded
        // item.
        waitFor(() -> exchange.findViewById(R.id.goods_grid_item_1) != null && exchange.goodsList.size() == 3);
        exchange.findViewById(R.id.goods_grid_item_1).performClick();
        GoodsDetailAct detail = Robolectric.buildActivity(GoodsDetailAct.class, next(exchange)).setup().get();
        assertEquals("立即购买", ((TextView) detail.findViewById(R.id.b_buy)).getText().toString());
        detail.findViewById(R.id.b_buy).performClick();
        waitFor(detail::isFinishing);

        // The purchase costs 30 coins: 90 minus 30 is 60. The stored user is checked before the
        // shop is resumed, so the stored value is checked apart from the shown text.
        assertEquals(60, UserManager.getCurrentUser().coinCount);
        shopController.pause().resume();
        assertEquals("60金币", coins.getText().toString());
    }

    /** A friend who bound a phone before, through the server alone; the friend's invite code. */
    private String friendBoundOnTheServer(String mobile) throws Exception {
        get("http://app-server.example:8080/user/getVerifyCode.do?mobile=" + mobile);
        String login = get("http://app-server.example:8080/user/loginUser.do?mobile=" + mobile + "&verifyCode=" + issuedCode(mobile));
        // Reads the numeric inviteCode out of the login response with a regex; the assertion
        // message is the whole response when none is found.
        Matcher m = Pattern.compile("\"inviteCode\":(\\d+)").matcher(login);
        assertTrue(login, m.find());
        return m.group(1);
    }

    private String issuedCode(String mobile) throws Exception {
        // The mobile number goes into the pattern unquoted. The first matching line in the log is
        // taken, so an earlier code for the same number would win over a later one.
        Pattern code = Pattern.compile("verify code for " + mobile + ": (\\d+)");
        waitFor(() -> code.matcher(serverLog.toString("UTF-8")).find());
        Matcher m = code.matcher(serverLog.toString("UTF-8"));
        m.find();
        return m.group(1);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body as UTF-8 and closes the stream on every path.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Intent next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper until the server's answers have arrived and the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for at most 10 seconds, idling the main looper before each check and sleeping 10
        // ms after each miss, then fails with "timed out".
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
