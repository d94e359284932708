/*
 * Provides a controller built on ActivityStateListener that holds the extension context passed to
 * its constructor in a private field for the life of the instance.
 */
package com.elsarix.extension.firebase.core.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;

public class CoreController extends ActivityStateListener
{
        /**
         * Derived from the class, so it stays correct if the class is renamed.
         */
        public static final String TAG = CoreController.class.getSimpleName();

        ////////////////////////////////////////////////////////////////////////////
        //
        // VARIABLES
        //
        ////////////////////////////////////////////////////////////////////////////

        private IExtensionContext    _extContext;


        ////////////////////////////////////////////////////////////////////////////
        //
        // INITIALISATION
        //
        ////////////////////////////////////////////////////////////////////////////


        /**
         * Constructor
         *
         *
         */
        public CoreController (IExtensionContext extContext)
        {
            // Stored as given without a null check, so a null argument leaves the controller with
            // no context.
            _extContext = extContext;
        }


        public void dispose ()
        {

        }
}
