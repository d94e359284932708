/*
 * Plain holder for one interface as read by NetworkInfoController.getInterfaces; addresses stays
 * null until that method assigns a list.
 */
package com.elsarix.extension.networkinfo.controller;

import java.util.List;

public class NetworkInterface 
{
	public String 							name					= "";
	
	public String							displayName				= "";
	
	public List<InterfaceAddress>			addresses;
	
	public int								mtu						= -1;
	
	public String							hardwareAddress			= "";
	
	public boolean							active					= false;
	

	
}
