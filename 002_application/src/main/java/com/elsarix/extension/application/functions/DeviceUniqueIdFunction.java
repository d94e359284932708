/*
 * Returns the device's Settings.Secure.ANDROID_ID string, read through the activity's content
 * resolver.
 */
package com.elsarix.extension.application.functions;

import android.provider.Settings;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class DeviceUniqueIdFunction implements FREFunction
{

    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs)
    {
        FREObject result = null;

        try
        {
            // Any failure, such as a missing activity, prints the stack trace, and the caller gets
            // null instead of an exception.
            String android_id = Settings.Secure.getString(context.getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            result = FREObject.newObject(android_id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

}
