/*
 * Holds the extension's identifying constants: a log tag, version string, implementation name and
 * identifier.
 */
package com.elsarix.extension.networkinfo;

public class NetworkInfo 
{
	public static final String	TAG					= NetworkInfo.class.getSimpleName();
	
	public static String 		VERSION 			= "1.0";
	public static String 		IMPLEMENTATION 		= "Android";
	
	public static String 		ID					= "com.elsarix.NetworkInfo";
	
}
