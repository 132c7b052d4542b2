// Stand-in for Unity Ads' UnityAds (no registry serves it): every video is ready and completes with its reward.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds
{
	public static String gameId;

	public static void initialize(Context context, String id){
		gameId = id;
	}

	/**
	 * Always true here; real UnityAds reports false until the placement has loaded.
	 */
	public static boolean isReady(String placementId){
		return true;
	}

	public static void load(String placementId){
	}

	/**
	 * Completes at once with the reward, and shows nothing.
	 */
	public static void show(Activity activity, String placementId, ShowListener listener){
		listener.onShowComplete(placementId, true);
	}

	public interface ShowListener
	{
		void onShowComplete(String placementId, boolean completed);
	}
}
