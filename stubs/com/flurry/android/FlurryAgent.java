// Stand-in for Flurry Analytics' FlurryAgent (no registry serves it): records the events, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent
{
	public static String apiKey;
	public static final List<String> events = new ArrayList<>();

	/**
	 * Only records the name; the real FlurryAgent sends it for analytics.
	 */
	public static void logEvent(String eventName, boolean timed){
		events.add(eventName);
	}

	public static class Builder
	{
		public void build(Context context, String key){
			apiKey = key;
		}
	}
}
