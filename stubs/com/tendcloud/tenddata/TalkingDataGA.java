/* Stand-in for the TalkingData game analytics SDK, which no registry here serves:
 * instead of sending them, it records every call it is given in `records`, where a caller can read them back. */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    public static final List<String> records = new ArrayList<String>();

    /**
     * This stub ignores the context and starts nothing; the real SDK uses it to start.
     */
    public static void init(Context context, String appId, String channel) {
        records.add("init:" + appId + ":" + channel);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        records.add("onEvent:" + eventId + ":" + eventData);
    }
}
