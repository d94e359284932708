/*
 * AIR extension context that exposes the two native functions "version" and "implementation" and
 * owns one lazily created CoreController. controller() builds the controller on its first call and
 * reuses it after that. dispose() disposes the controller and clears the field, so a later
 * controller() call builds a new one. dispatchEvent forwards a code and its data to AIR
 * asynchronously and swallows any exception the dispatch throws.
 */
package com.elsarix.extension.firebase.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.core.controller.CoreController;
import com.elsarix.extension.firebase.core.functions.ImplementationFunction;
import com.elsarix.extension.firebase.core.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class CoreContext extends FREContext implements IExtensionContext
{
    public static final String TAG = CoreContext.class.getSimpleName();


    public CoreContext ()
    {
    }


    @Override
    public void dispose ()
    {
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions ()
    {
        // A new map, holding new function instances, is built on every call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "version",         new VersionFunction() );
        functionMap.put( "implementation",  new ImplementationFunction() );

        return functionMap;
    }


    public CoreController controller ()
    {
        if (_controller == null)
        {
            _controller = new CoreController( this );
        }
        return _controller;
    }


    @Override
    public void dispatchEvent (String code, String data)
    {
        try
        {
            this.dispatchStatusEventAsync( code, data );
        }
        catch (Exception e)
        {
        }
    }


    private CoreController _controller;

}
