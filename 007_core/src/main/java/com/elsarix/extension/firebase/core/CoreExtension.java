/*
 * Acts as the AIR native extension entry point: createContext builds a CoreContext, ignoring
 * contextType, and stores it in the static context field, which dispose sets back to null.
 */
package com.elsarix.extension.firebase.core;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class CoreExtension implements FREExtension
{
    public static String ID                 = "com.elsarix.Core" ;
    /**
     * Public and static, so it can be read without an extension instance; it is null before
     * createContext and after dispose.
     */
    public static CoreContext  context              = null;


    @Override
        public FREContext createContext (String contextType)
        {
            context = new CoreContext();
            return context;
        }

        @Override
        public void dispose ()
        {
            context = null;
        }


        @Override
        public void initialize ()
        {

        }

}
