/*
 * Stand-in for the ad network's SDK, which is not rebuilt here: it starts on first use and reports
 * itself ready on the main looper, as the real one does once it has started.
 */
package adnetwork;

import android.os.Handler;
import android.os.Looper;

public class AdNetwork {
    private static boolean started;
    private static boolean ready;

    /** Starts the network once; onReady runs on the main looper when it is ready. */
    public static void initialize(final Runnable onReady) {
        if (started)
            return;
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                onReady.run();
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }
}
