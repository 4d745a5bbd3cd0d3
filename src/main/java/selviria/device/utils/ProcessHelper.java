/*
 * Decides whether the current process is the app's main one, which is the process whose name
 * equals the package name. isMainProcess tries three name sources in turn and moves to the next
 * only while the answer is still false. The sources are the running-process list matched by pid,
 * the /proc cmdline read by getProcessName, and Application.getProcessName on Android P and later.
 */
package selviria.device.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Description: 进程识别
 */
public class ProcessHelper {
    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        String packageName = context.getPackageName();
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();

        // The list may be null or lack this pid, and then the flag stays false so the next source
        // is tried.
        if (processInfos != null && processInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == pid) {
                    isMainProcess = TextUtils.equals(packageName, processInfo.processName);
                    break;
                }
            }
        }
        if (!isMainProcess) {
            int processId = android.os.Process.myPid();
            String processName = getProcessName(processId);
            isMainProcess = TextUtils.equals(packageName, processName);
        }
        // Application.getProcessName exists only from API 28, hence the version check.
        if (!isMainProcess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            isMainProcess = TextUtils.equals(packageName, processName);
        }
        return isMainProcess;
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline separates its arguments with NUL characters, and trim strips trailing ones
            // because they sort below the space character, so a line read as "pkg" followed by
            // NULs becomes "pkg".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
