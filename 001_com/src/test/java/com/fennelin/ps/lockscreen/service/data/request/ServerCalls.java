/*
 * Gives the tests one StubServer per JVM and a blocking way to run a request against it. server()
 * starts the server lazily on a free port and points the JVM's plain-HTTP proxy properties at it,
 * so every later request in the JVM goes there. fetch() first ensures the server exists, then
 * hands the request a callback that stores whichever outcome arrives. It then pumps the
 * Robolectric main looper until that outcome lands or ten seconds pass.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.fennelin.server.StubServer;

import java.io.IOException;

/**
 * Starts the stand-in for the app's server in this JVM and points the JVM's proxy settings at it,
 * so the app's requests for its hosts reach it; runs a request through the app's queue to its answer.
 */
public final class ServerCalls {

    /**
     * Shared by every test in the JVM; it is created once under the class lock and never stopped
     * or reset.
     */
    private static StubServer server;

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() then reports for the proxy
            // setting.
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** What the request's callback got: its response, or the VolleyError. */
    public static Object fetch(BaseDataRequest<?> request) throws Exception {
        server();
        // The result is a one-slot array because the anonymous callback can only capture
        // effectively final locals.
        final Object[] result = new Object[1];
        request.executeDefault(new DataCallback() {
            @Override
            public void success(Object response) {
                result[0] = response;
            }

            @Override
            public void fail(VolleyError error) {
                result[0] = error;
            }
        });
        // Idles the Robolectric main looper so queued callbacks can run. If neither callback runs
        // within 10000 ms, the loop stops and fetch returns null.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }
}
