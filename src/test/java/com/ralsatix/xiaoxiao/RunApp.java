/*
 * Starts the app for a set time, printing the server address and the name of the top fragment each
 * time it changes. The run.phone property picks the user, and run.seconds sets the length, 30 by
 * default.
 */
package com.ralsatix.xiaoxiao;

import android.support.v4.app.Fragment;

import org.junit.Test;

/** The README's start command: the app under Robolectric, its top screen printed as it moves. */
public class RunApp extends AppTestBase {
    @Test
    public void run() throws Exception {
        System.out.println("server: " + server());
        launch(System.getProperty("run.phone"));
        String last = "";
        // With the default of 30 the deadline is now plus 30000 ms.
        long end = System.currentTimeMillis() + Long.getLong("run.seconds", 30) * 1000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the app's queued work for 100 ms, then sleeps 50 ms of wall time.
            idle(100);
            Fragment f = top();
            String name = f == null ? "(none)" : f.getClass().getSimpleName();
            if (!name.equals(last)) {
                System.out.println("screen on top: " + name);
                last = name;
            }
            Thread.sleep(50);
        }
    }
}
