/*
 * Holds static values shared by the extension: three identity strings, and the current context,
 * which GameServicesExtension sets when creating a context and clears on dispose.
 */
package com.elsarix.extension.gameservices;

import com.elsarix.core.utils.IExtensionContext;

public class GameServices
{
    public static final String TAG = GameServices.class.getSimpleName();

    public static String VERSION        = "23.1.0";
    public static String IMPLEMENTATION = "Android";
    public static String ID = "com.elsarix.GameServices";

    public static IExtensionContext context = null;
}
