/*
 * Plain JUnit test without Robolectric. It builds VolleyErrors with chosen HTTP statuses and
 * checks which of the two messages getVolleyErrorMessage returns.
 */
package com.fennelin.ps.lockscreen.service.data;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;

import java.util.Collections;

/** The message shown for a failed request: server faults (5xx) apart from network faults. */
public class ErrorMessagesTest {

    @Test
    public void onlyServerStatusesCountAsServerErrors() {
        // null, a timeout with no response, and a 404 all count as network faults. Only the 500
        // counts as a server fault.
        assertEquals("网络异常", ErrorMessages.getVolleyErrorMessage(null));
        assertEquals("网络异常", ErrorMessages.getVolleyErrorMessage(new TimeoutError()));
        assertEquals("网络异常", ErrorMessages.getVolleyErrorMessage(error(404)));
        assertEquals("服务异常", ErrorMessages.getVolleyErrorMessage(error(500)));
    }

    /**
     * Wraps an empty body with the given status and no headers, so only the status code can steer
     * the message.
     */
    private static VolleyError error(int status) {
        return new VolleyError(new NetworkResponse(status, new byte[0],
                Collections.<String, String>emptyMap(), false));
    }
}
