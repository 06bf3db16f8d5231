package com.fennelin.ps.lockscreen.service.data.user.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.response.user.UserTokenResponse;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a phone: the server issues a code (to its log), refuses another, signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    @Test
    public void signsInWithTheIssuedCode() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        String mobile = "13800001234";
        ServerCalls.server();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            assertTrue(((BaseResponse) ServerCalls.fetch(new SendCodeRequest(mobile))).isOk());
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("verify code for " + mobile + ": (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(code.find());

        assertFalse(((UserTokenResponse) ServerCalls.fetch(new LoginRequest(mobile, "0" + code.group(1), "0"))).isOk());
        UserTokenResponse login = (UserTokenResponse) ServerCalls.fetch(new LoginRequest(mobile, code.group(1), "0"));

        assertTrue(login.isOk());
        UserInfo user = UserManager.getCurrentUser();
        assertEquals(mobile, user.mobile);
        assertEquals(login.result.token, user.token);
        assertTrue(user.isTokenValid());
    }
}
