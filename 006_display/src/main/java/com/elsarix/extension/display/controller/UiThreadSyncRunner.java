package com.elsarix.extension.display.controller;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.Callable;

/***
 *  Run a callable on the UI thread and wait for its result
 *      Run directly if already on the UI thread
 *      Otherwise post to the UI thread and block until it completes
 */
public class UiThreadSyncRunner
{

    /**
     * Returns null if the callable throws or the waiting thread is interrupted. Exceptions never
     * reach the caller.
     */
    public static <T> T runOnUiThreadSync(Activity activity, Callable<T> callable)
    {
        final Object lock = new Object();
        final Object[] result = new Object[1];

        Runnable runnable = () ->
        {
            try
            {
                result[0] = callable.call();
            }
            catch (Exception e)
            {
                result[0] = null;
            }

            // Taking the caller's lock here means the notify cannot run until lock.wait() has
            // released the lock, so no wakeup is lost.
            synchronized (lock)
            {
                lock.notify();
            }
        };


        //  Check if we're on the ui thread. In which case we don't go through the lock,
        //  as waiting here would block the thread the runnable needs.

        boolean onUiThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if ( onUiThread )
        {
            try
            {
                return callable.call();
            }
            catch (Exception ignored)
            {
            }
            return null;
        }


        synchronized (lock)
        {
            // The runnable is posted while the lock is held, for the reason given at the notify.
            activity.runOnUiThread(runnable);

            try
            {
                lock.wait();
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }

        // result[0] is written before the synchronized notify, so the value is visible here.
        return (T) result[0];
    }

}
