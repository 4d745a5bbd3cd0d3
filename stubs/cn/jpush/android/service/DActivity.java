// Stand-in for JPush's wake-up activity (cn.jpush.android.service.DActivity); the push SDK is not
// served. It is a plain Activity that finishes nothing and starts nothing, so a subclass opens.
package cn.jpush.android.service;

import android.app.Activity;

public class DActivity extends Activity {
}
