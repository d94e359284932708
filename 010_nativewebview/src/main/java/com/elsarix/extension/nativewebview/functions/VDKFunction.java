/*
 * Passes the activity, a string key from args[0] and an integer extension id from args[1] to VDK.v
 * and returns the boolean result. The finally block also stores the result in the context's v
 * field, which the create, dispose and activate functions check before acting.
 */
package com.elsarix.extension.nativewebview.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.VDK;
import com.elsarix.extension.nativewebview.NativeWebViewContext;

public class VDKFunction implements FREFunction
{
    public FREObject call(FREContext context, FREObject[] args) 
    {
        FREObject retValue = null;
        
        Boolean success = false;
        try
        {
            String          key         = "";
            int             extensionId = -1;
            
            // Any failure reading the arguments or calling VDK.v leaves success false, so false is
            // both returned and stored.
            try
            {
                key         = args[0].getAsString();
                extensionId = args[1].getAsInt();
                success = VDK.v( context.getActivity(), key, extensionId );
            }
            catch (Exception e) 
            { 
            }
            
            retValue = FREObject.newObject( success.booleanValue() ); 
        }
        catch (Exception e)
        {
        }
        finally
        {
            ((NativeWebViewContext)context).v = success;
        }
        
        return retValue;
    } 

}
