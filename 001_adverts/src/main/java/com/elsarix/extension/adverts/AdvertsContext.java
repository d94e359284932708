/*
 * Native side of the adverts extension. getFunctions gives the runtime a table from call names to
 * function objects, and each function casts the context it receives back to this class and calls
 * getManager. The manager is created lazily on first use and then reused, so every call through
 * one context reaches the same AdvertsManager, with its stored platform and test details. VERSION
 * and IMPLEMENTATION are read by the version and implementation functions.
 */
package com.elsarix.extension.adverts;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.extension.adverts.functions.AdvertsHideAdvertFunction;
import com.elsarix.extension.adverts.functions.AdvertsImplementationFunction;
import com.elsarix.extension.adverts.functions.AdvertsInitialisePlatformFunction;
import com.elsarix.extension.adverts.functions.AdvertsIsPlatformSupportedFunction;
import com.elsarix.extension.adverts.functions.AdvertsIsSupportedFunction;
import com.elsarix.extension.adverts.functions.AdvertsRefreshAdvertFunction;
import com.elsarix.extension.adverts.functions.AdvertsSetTestDetailsFunction;
import com.elsarix.extension.adverts.functions.AdvertsShowAdvertFunction;
import com.elsarix.extension.adverts.functions.AdvertsUniqueIdFunction;
import com.elsarix.extension.adverts.functions.AdvertsVersionFunction;
import com.elsarix.extension.adverts.platforms.AdvertsManager;

import java.util.HashMap;
import java.util.Map;

public class AdvertsContext extends FREContext
{
	public static String VERSION = "2.1";
	public static String IMPLEMENTATION = "Android";
	
	/**
	 * Null until the first getManager call. AdvertsExtension.dispose reaches it through
	 * getManager, which creates one if none exists yet.
	 */
	private AdvertsManager _manager = null;


	/**
	 * Empty because banner cleanup happens in AdvertsExtension.dispose, through the manager's
	 * destroy.
	 */
	@Override
	public void dispose()
	{
		
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put( "isSupported", 			new AdvertsIsSupportedFunction() );
		functionMap.put( "version", 				new AdvertsVersionFunction() );
		functionMap.put( "implementation", 			new AdvertsImplementationFunction() );
		functionMap.put( "isPlatformSupported", 	new AdvertsIsPlatformSupportedFunction() );
		functionMap.put( "initialisePlatform", 		new AdvertsInitialisePlatformFunction() );
		functionMap.put( "showAdvert", 				new AdvertsShowAdvertFunction() );		
		functionMap.put( "hideAdvert", 				new AdvertsHideAdvertFunction() );		
		functionMap.put( "refreshAdvert", 			new AdvertsRefreshAdvertFunction() );				
		functionMap.put( "setTestDetails",			new AdvertsSetTestDetailsFunction() );		
		functionMap.put( "uniqueId",				new AdvertsUniqueIdFunction() );
	
		return functionMap;
	}
	
	
	public AdvertsManager getManager()
	{
		if (_manager == null)
			_manager = new AdvertsManager();
		return _manager;
	}
	

}
