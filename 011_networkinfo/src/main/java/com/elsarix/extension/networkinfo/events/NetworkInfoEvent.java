/*
 * Holds the event type string for network change notifications.
 */
package com.elsarix.extension.networkinfo.events;

public class NetworkInfoEvent 
{
	
	public static final String CHANGE 		= "networkChange";

}
