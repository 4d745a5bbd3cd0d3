// Stand-in for the maker's report SDK (analytics), which cannot be had. It keeps every event it is
// given in memory, in order, instead of sending it.
package com.android.sdk.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseReportSDK {
    /** Each event as [name, tag, data...]. */
    public static final List<List<String>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(String name, String tag, List<String> data) {
        List<String> event = new ArrayList<>(Arrays.asList(name, tag));
        if (data != null) event.addAll(data);
        events.add(event);
    }
}
