/*
 * Entry point called by the AIR runtime: createContext ignores contextType, builds a new
 * GameServicesContext and stores it in GameServices.context, and dispose clears that reference.
 */
package com.elsarix.extension.gameservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GameServicesExtension implements FREExtension
{
    @Override
    public void initialize()
    {

    }

    @Override
    public FREContext createContext( String contextType )
    {
        GameServices.context = new GameServicesContext();
        return (FREContext) GameServices.context;
    }

    @Override
    public void dispose()
    {
        GameServices.context = null;
    }
}
