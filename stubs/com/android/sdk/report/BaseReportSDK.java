// Stand-in for the maker's report SDK (analytics), which cannot be had. It keeps every event it is
// given in memory, in order, instead of sending it.
package com.android.sdk.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaseReportSDK {
    /** Each event as [name, tag, data...]; onOneEvent's go here too. */
    public static final List<List<String>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(String name, String tag, List<String> data) {
        List<String> event = new ArrayList<>(Arrays.asList(name, tag));
        if (data != null) event.addAll(data);
        events.add(event);
    }

    /** Behaviour events, which have no tag, as [name, data...]. */
    public static final List<List<String>> bhEvents = Collections.synchronizedList(new ArrayList<>());

    public static void onOneEvent(String name, String tag, List<String> data) {
        onEvent(name, tag, data);
    }

    public static void onBhOneEvent(String name, List<String> data) {
        List<String> event = new ArrayList<>(Collections.singletonList(name));
        event.addAll(data);
        bhEvents.add(event);
    }
}
