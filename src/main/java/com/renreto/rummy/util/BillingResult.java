/*
 * Only onResult must be implemented; onCancel and onFailed do nothing by default.
 */
package com.renreto.rummy.util;

/**
 * The result of a video ad that the game asked the platform to show.
 */
public interface BillingResult
{
	void onResult(boolean rewarded);

	default void onCancel(){
	}

	default void onFailed(){
	}
}
