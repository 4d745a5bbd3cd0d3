// Stand-in for Umeng's analytics SDK (MobclickAgent), which cannot be had: it keeps the page
// starts and ends it is told of, in order, instead of sending them.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Each as "start:<page>" or "end:<page>". */
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<>());

    public static void onPageStart(String page) {
        pages.add("start:" + page);
    }

    public static void onPageEnd(String page) {
        pages.add("end:" + page);
    }
}
