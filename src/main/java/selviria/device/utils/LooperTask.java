/*
 * Runs Function callbacks on one shared background HandlerThread. looper schedules one run per
 * delay: looper(f, 0, 5000) runs f at once on the caller's thread, then again on the background
 * thread after five seconds.
 */
package selviria.device.utils;

import android.os.Handler;
import android.os.HandlerThread;

import selviria.device.Function;

public class LooperTask {
    private static final Handler mHandler;

    static {
        HandlerThread mHandlerThread = new HandlerThread("device_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static void looper(Function function, long... times) {
        for (long time : times) {
            if (time <= 0) {
                function.invoke();
            } else {
                mHandler.postDelayed(function::invoke, time);
            }
        }
    }

    public static void execute(Function function, long delay) {
        mHandler.postDelayed(function::invoke, delay);
    }
}
