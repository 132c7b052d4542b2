/*
 * Forwards named events to FlurryAgent.logEvent, passing the boolean through as its second
 * argument, with or without a Context.
 */
package com.renreto.rummy;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryLogger
{
    public static void logEvent(Context context, String eventName, boolean b) {
        FlurryAgent.logEvent(eventName,b);
    }

    public static void logFlaggedEvent(String eventName, boolean b){
        FlurryAgent.logEvent(eventName, b);
    }
}
