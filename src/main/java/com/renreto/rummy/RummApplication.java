/*
 * Starts the ad and analytics services when the application process is created, before any
 * activity runs. Unity Ads and Flurry are set up with ids read from string resources. Mobile Ads
 * reports back through this class as its listener.
 */
package com.renreto.rummy;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.UnityAds;

public class RummApplication extends MultiDexApplication implements OnInitializationCompleteListener

{
    public void onCreate(){
        super.onCreate();
        //Initializing ad SDKs
		UnityAds.initialize(this, getString(R.string.unity_ads_id));
		MobileAds.initialize(this, this);
        //Initializing Flurry Analytics....
        new FlurryAgent.Builder()
                .build(RummApplication.this, getString(R.string.flurry_id));
    }

    /**
     * Receives the Mobile Ads completion callback; the status is not acted on.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status){

    }
}
