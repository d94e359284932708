// Stand-in for the AIR runtime's Java side (com.adobe.fre): the runtime is not available here.
package com.adobe.fre;

/**
 * A native function that ActionScript calls by the name its context registered.
 */
public interface FREFunction
{
	public FREObject call( FREContext context, FREObject[] args );
}
