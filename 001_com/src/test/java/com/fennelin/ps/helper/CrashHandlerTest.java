/*
 * Throws from a plain thread so the default uncaught-exception handler writes a file under
 * files/crashdir. It then runs ErrorLogUploader.uploadInBackground() with System.out captured,
 * waits until that directory is empty, and checks the printed server log.
 */
package com.fennelin.ps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennelin.ps.lockscreen.service.data.errorlog.ErrorLogUploader;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A crash at run time is saved by the handler SApplication installs, and the next start's error-log upload sends it. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void aCrashIsSavedAndSentByTheNextStartsUpload() throws Exception {
        ServerCalls.server();
        // The exception is not caught, so it reaches the default handler. That handler runs on the
        // dying thread, so join() returns only after it has run.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashdir");
        // Exactly one file is expected, which requires crashdir to be empty before this crash.
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), "UTF-8").contains("IllegalStateException: boom"));

        PrintStream out = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        // Replacing System.out captures whatever the server side prints in this JVM while the
        // upload runs. With autoflush on, each println lands in the buffer.
        System.setOut(new PrintStream(serverLog, true, "UTF-8"));
        try {
            ErrorLogUploader.uploadInBackground();
            // sent, and deleted once the server took it
            for (long end = System.currentTimeMillis() + 10000; dir.list().length > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
        } finally {
            // Restored in finally, so a failure cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        // The captured log is passed as the assertion message, so a failure shows what the server
        // printed.
        assertTrue(serverLog.toString("UTF-8"), serverLog.toString("UTF-8").contains("1 error logs from"));
        assertEquals(0, dir.list().length);
    }
}
