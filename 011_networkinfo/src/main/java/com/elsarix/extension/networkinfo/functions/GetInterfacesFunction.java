/*
 * Native function that returns the device's network interfaces to ActionScript. It asks the
 * context's controller for the list, then converts each NetworkInterface and its InterfaceAddress
 * entries into objects of the matching ActionScript classes. Any exception, whether from the
 * platform or from building the objects, goes to FREUtils.handleException.
 */
package com.elsarix.extension.networkinfo.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.networkinfo.NetworkInfoContext;
import com.elsarix.extension.networkinfo.controller.InterfaceAddress;
import com.elsarix.extension.networkinfo.controller.NetworkInterface;

import java.util.List;

public class GetInterfacesFunction 
	implements FREFunction
{

	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		// Stays null, and the caller receives null, when ctx.v is false or when reading or
		// converting throws.
		FREArray result = null;
		try
		{
			NetworkInfoContext ctx = (NetworkInfoContext) context;
			if (ctx.v)
			{			
				List<NetworkInterface> interfaces = ctx.controller().getInterfaces();
				// The array is sized to the interface count up front and filled by index in the
				// controller's order.
				result = FREArray.newArray( interfaces.size() );
				for (int i = 0; i < interfaces.size(); ++i)
				{
					result.setObjectAt( i, freObjectFromNetworkInterface( interfaces.get( i ) ) );
				}
			}
		}
		catch (Exception e)
		{
			FREUtils.handleException( context, e );
		}	
		return result;
	}
	
	
	
	/**
	 * Creates an instance of the named ActionScript class with no constructor arguments, then
	 * copies each field across by property name, so these names must match that class.
	 */
	public FREObject freObjectFromNetworkInterface( NetworkInterface nInt ) throws Exception
	{
		FREObject freNInt = FREObject.newObject( "com.elsarix.extension.networkinfo.NetworkInterface", null );
		freNInt.setProperty( "name", FREObject.newObject( nInt.name ) );
		freNInt.setProperty( "displayName", FREObject.newObject( nInt.displayName ) );
		freNInt.setProperty( "mtu", FREObject.newObject( nInt.mtu ) );
		freNInt.setProperty( "hardwareAddress", FREObject.newObject( nInt.hardwareAddress ) );
		freNInt.setProperty( "active", FREObject.newObject( nInt.active ) );
		
		// A typed, fixed-length array of the ActionScript InterfaceAddress class, with one slot
		// per address.
		FREArray freAddresses = FREArray.newArray( "com.elsarix.extension.networkinfo.InterfaceAddress", nInt.addresses.size(), true );
		for (int i = 0; i < nInt.addresses.size(); ++i)
		{
			freAddresses.setObjectAt( i, freObjectFromInterfaceAddress( nInt.addresses.get( i ) ) );
		}
		freNInt.setProperty( "addresses", freAddresses );
		
		return freNInt;
	}
	
	
	
	/**
	 * Copies the four address fields onto a new ActionScript InterfaceAddress, by the same
	 * property-name rule.
	 */
	public FREObject freObjectFromInterfaceAddress( InterfaceAddress ifa ) throws Exception
	{
		FREObject freIfa = FREObject.newObject( "com.elsarix.extension.networkinfo.InterfaceAddress", null );
		freIfa.setProperty( "address", FREObject.newObject( ifa.address ) );
		freIfa.setProperty( "broadcast", FREObject.newObject( ifa.broadcast ) );
		freIfa.setProperty( "prefixLength", FREObject.newObject( ifa.prefixLength ) );
		freIfa.setProperty( "ipVersion", FREObject.newObject( ifa.ipVersion ) );		
		return freIfa;		
	}
	
}
