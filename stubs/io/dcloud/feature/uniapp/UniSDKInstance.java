/*
 * Stand-in for the uni-app runtime's page instance (the host program that loads this plug-in is
 * not served). It holds the page's context and keeps the events that its components fire, in
 * order, for the example host to print and tests to read.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniSDKInstance {
    public static class Event {
        public final String type;
        public final Map<String, Object> params;

        Event(String type, Map<String, Object> params) {
            this.type = type;
            this.params = params;
        }
    }

    private final Context mContext;
    public final List<Event> events = new ArrayList<>();

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        events.add(new Event(type, params));
    }
}
