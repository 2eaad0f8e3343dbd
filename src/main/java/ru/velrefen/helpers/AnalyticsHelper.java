package ru.velrefen.helpers;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Analytics events of the app: screen views and user actions (category, action, optional label).
 * No analytics service is connected, so each event is written to the log and kept in memory (the
 * last MAX_EVENTS), tagged with the instance endpoint the user works with.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";
    public static final int MAX_EVENTS = 200;

    private static final LinkedList<Event> events = new LinkedList<>();
    private static String endpoint;

    /**
     * The instance the following events belong to.
     */
    public static synchronized void setEndpoint(String newEndpoint) {
        endpoint = newEndpoint;
    }

    public static synchronized String getEndpoint() {
        return endpoint;
    }

    public static void sendScreenEvent(String screenName) {
        add(new Event(Event.TYPE_SCREEN, screenName, null, null));
    }

    public static void sendEvent(String category, String action) {
        add(new Event(Event.TYPE_ACTION, category, action, null));
    }

    public static void sendEvent(String category, String action, String label) {
        add(new Event(Event.TYPE_ACTION, category, action, label));
    }

    /**
     * The kept events, oldest first.
     */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void add(Event event) {
        event.endpoint = endpoint;
        events.addLast(event);
        while (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
        Log.i(TAG, event.toString());
    }

    public static class Event {
        public static final String TYPE_SCREEN = "screen";
        public static final String TYPE_ACTION = "event";

        private final String type;
        private final String category;
        private final String action;
        private final String label;
        private final long time = System.currentTimeMillis();
        private String endpoint;

        Event(String type, String category, String action, String label) {
            this.type = type;
            this.category = category;
            this.action = action;
            this.label = label;
        }

        public String getType() {
            return type;
        }

        /**
         * The screen name for a screen event.
         */
        public String getCategory() {
            return category;
        }

        public String getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public long getTime() {
            return time;
        }

        public String getEndpoint() {
            return endpoint;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(type).append(": ").append(category);
            if (action != null) builder.append(" / ").append(action);
            if (!TextUtils.isEmpty(label)) builder.append(" / ").append(label);
            if (endpoint != null) builder.append(" @ ").append(endpoint);
            return builder.toString();
        }
    }
}
