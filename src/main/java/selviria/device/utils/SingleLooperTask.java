/*
 * Like LooperTask, but on its own thread. Each looperSingle call first cancels everything still
 * queued, so only the latest schedule survives; a delay of zero or less runs on the caller's
 * thread.
 */
package selviria.device.utils;

import android.os.Handler;
import android.os.HandlerThread;

import selviria.device.Function;

public class SingleLooperTask {
    private static final Handler mHandler;

    static {
        HandlerThread mHandlerThread = new HandlerThread("req_result_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static void looperSingle(Function function, long... times) {
        mHandler.removeCallbacksAndMessages(null);
        for (long time : times) {
            if (time <= 0) {
                function.invoke();
            } else {
                mHandler.postDelayed(function::invoke, time);
            }
        }
    }
}
