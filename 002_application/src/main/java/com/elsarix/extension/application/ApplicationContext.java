/*
 * Builds the extension context: getFunctions maps each name the caller invokes to a function
 * object, and the runtime dispatches calls by those names. Each call to getFunctions returns a new
 * map holding new function instances. The function objects share state only through the static
 * fields here: the version and implementation functions return VERSION and IMPLEMENTATION, and the
 * auto-start functions use SHARED_PREFERENCES_NAME. The context holds no resources, so dispose has
 * nothing to release.
 */
package com.elsarix.extension.application;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.application.functions.ApplicationCheckURLSchemeSupportFunction;
import com.elsarix.extension.application.functions.ApplicationImplementationFunction;
import com.elsarix.extension.application.functions.ApplicationIsAutoStartEnabledFunction;
import com.elsarix.extension.application.functions.ApplicationIsSupportedFunction;
import com.elsarix.extension.application.functions.ApplicationSetAutoStartFunction;
import com.elsarix.extension.application.functions.ApplicationSetDisplayModeFunction;
import com.elsarix.extension.application.functions.ApplicationSetStatusBarHiddenFunction;
import com.elsarix.extension.application.functions.ApplicationSetStatusBarStyleFunction;
import com.elsarix.extension.application.functions.ApplicationVersionFunction;
import com.elsarix.extension.application.functions.DeviceUniqueIdFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsGetBooleanFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsGetIntFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsGetNumberFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsGetStringFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsRemoveFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsSaveFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsSetBooleanFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsSetIntFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsSetNumberFunction;
import com.elsarix.extension.application.functions.defaults.DefaultsSetStringFunction;

import java.util.HashMap;
import java.util.Map;

public class ApplicationContext extends FREContext
{

	/**
	 * Public, static and not final, so any assignment changes what the "version" function returns
	 * on its next call.
	 */
	public static String VERSION = "1.1";

	/**
	 * Returned as-is by the "implementation" function, so callers can tell which platform
	 * answered.
	 */
	public static String IMPLEMENTATION = "Android";
	
	/**
	 * Preferences file used by the auto-start and defaults functions. Renaming it leaves values
	 * stored under the old name unread.
	 */
	public static String SHARED_PREFERENCES_NAME = "com.elsarix.Application";


	public ApplicationContext()
	{
	}


	/**
	 * Empty because this object holds no state; the static context reference in
	 * ApplicationExtension is cleared by that class's own dispose.
	 */
	@Override
	public void dispose()
	{
	}


	@Override
	public Map<String,FREFunction> getFunctions()
	{
		// Keys are the exact names the caller uses, and a HashMap keeps only the last value put
		// for a key, so reusing a name silently replaces the earlier function.
		Map<String,FREFunction> functions = new HashMap<String, FREFunction>();
		
		functions.put( "isSupported",					new ApplicationIsSupportedFunction() );
		functions.put( "version",						new ApplicationVersionFunction() );
		functions.put( "implementation",				new ApplicationImplementationFunction() );
		functions.put( "setAutoStart",					new ApplicationSetAutoStartFunction() );
		functions.put( "isAutoStartEnabled",			new ApplicationIsAutoStartEnabledFunction() );
        // Besides changing window flags, this function may attach a system UI listener that sends
        // events through ApplicationExtension.context.
        functions.put( "setDisplayMode",                new ApplicationSetDisplayModeFunction() );

        functions.put( "deviceUniqueId",                new DeviceUniqueIdFunction() );

        // Not implemented for Android
		functions.put( "checkUrlSchemeSupport", 		new ApplicationCheckURLSchemeSupportFunction() );
		// This and setStatusBarHidden both answer false without reading their arguments.
		functions.put( "setStatusBarStyle",             new ApplicationSetStatusBarStyleFunction() );
		functions.put( "setStatusBarHidden",            new ApplicationSetStatusBarHiddenFunction() );

		
		// Defaults
		functions.put( "save",             				new DefaultsSaveFunction() );
		functions.put( "remove",						new DefaultsRemoveFunction() );

		// Each stored type has a set/get pair under its own names, so adding a type needs both
		// entries.
		functions.put( "setBoolean",             		new DefaultsSetBooleanFunction() );
		functions.put( "getBoolean",             		new DefaultsGetBooleanFunction() );

		functions.put( "setString",             		new DefaultsSetStringFunction() );
		functions.put( "getString",             		new DefaultsGetStringFunction() );

		functions.put( "setNumber",             		new DefaultsSetNumberFunction() );
		functions.put( "getNumber",             		new DefaultsGetNumberFunction() );

		functions.put( "setInt",             			new DefaultsSetIntFunction() );
		functions.put( "getInt",             			new DefaultsGetIntFunction() );


		return functions;
	}


}
