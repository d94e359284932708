/*
 * Plain holder for one interface address, filled by NetworkInfoController.getInterfaces;
 * prefixLength stays -1 until set.
 */
package com.elsarix.extension.networkinfo.controller;

public class InterfaceAddress 
{
	public String				address			= "";
	
	public String				broadcast		= "";
	
	public int					prefixLength	= -1;
	
	
	public String				ipVersion		= "IPV4";
	
	
}
