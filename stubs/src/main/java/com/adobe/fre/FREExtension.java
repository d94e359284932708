// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

/**
 * The initializer class of a native extension: the runtime calls initialize(), then createContext(type).
 */
public interface FREExtension
{
	public void initialize();

	public FREContext createContext( String contextType );

	public void dispose();
}
