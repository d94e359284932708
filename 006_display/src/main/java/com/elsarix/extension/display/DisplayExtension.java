/*
 * Serves as the AIR entry point. Each createContext call builds a new DisplayContext and publishes
 * it in Display.context. dispose clears that static field.
 */
package com.elsarix.extension.display;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DisplayExtension implements FREExtension
{

    @Override
    public void initialize()
    {
    }

    @Override
    public FREContext createContext(final String contextType)
    {
        // contextType is ignored. A second call replaces the previous Display.context.
        Display.context = new DisplayContext();
        return (FREContext) Display.context;
    }

    @Override
    public void dispose()
    {
        Display.context = null;
    }

}
