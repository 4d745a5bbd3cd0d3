/*
 * Retries a StartFunction until it returns true. looperSingle cancels any earlier schedule and
 * calls the function once directly. If that returns false, it queues twenty delayed retries on a
 * dedicated thread. The first return of true from a retry clears all retries still queued.
 */
package selviria.device.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

public class StartAppLoop {
    private static final Handler mHandler;

    static {
        HandlerThread mHandlerThread = new HandlerThread("start_app_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                try {
                    StartFunction function = (StartFunction) msg.obj;
                    boolean ret = function.invoke();
                    if (ret) {
                        // A successful run removes the remaining retries; a thrown error is only
                        // printed, so later retries still run.
                        StartAppLoop.mHandler.removeCallbacksAndMessages(null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
    }

    private static int shortCount = 10;
    private static long shortTime = 2;  //second
    private static int longCount = 10;
    private static long longTime = 10;  //second

    public interface StartFunction {
        boolean invoke();
    }

    public static void looperSingle(StartFunction function) {
        mHandler.removeCallbacksAndMessages(null);
        boolean ret = function.invoke();
        if (ret) {
            return;
        }
        // Message.obtain(msg) copies this template into a new message for each retry, because one
        // Message can be queued only once.
        Message msg = new Message();
        msg.obj = function;
        for (int i = 1; i <= shortCount + longCount; i++) {
            if (i <= shortCount) {
                mHandler.sendMessageDelayed(Message.obtain(msg), i * shortTime * 1000);
            } else {
                // Retries 1 to 10 fall at 2 to 20 seconds. Retry i=11 falls at 10*2*1000 +
                // 1*10*1000 = 30000 ms, and i=20 at 120000 ms.
                mHandler.sendMessageDelayed(Message.obtain(msg), shortCount * shortTime * 1000 + (i - shortCount) * longTime * 1000);
            }
        }
    }
}
