// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize hands to its listener.
package com.google.android.gms.ads.initialization;

/**
 * Empty here, while the real InitializationStatus reports each adapter's status.
 */
public class InitializationStatus
{
}
