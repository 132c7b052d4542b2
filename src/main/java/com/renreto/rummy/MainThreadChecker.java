/*
 * Reports whether the calling thread is the Android main looper's thread.
 */
package com.renreto.rummy;

import android.os.Looper;

public class MainThreadChecker
{
    public static boolean isOnMainThread(){
		return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
