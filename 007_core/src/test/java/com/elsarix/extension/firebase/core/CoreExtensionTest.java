/*
 * Checks that a context created by CoreExtension answers its "version" and "implementation"
 * functions with "1.0" and "Android". AIRRuntime is first started over a Robolectric activity,
 * with a listener that drops every status event. Both functions are called with a null argument
 * array.
 */
package com.elsarix.extension.firebase.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreExtensionTest
{
	@Test
	public void versionAndImplementation() throws Exception
	{
		AIRRuntime.start( Robolectric.buildActivity( Activity.class ).setup().get(), ( c, code, level ) -> {} );
		CoreExtension extension = new CoreExtension();
		extension.initialize();
		FREContext context = extension.createContext( "" );
		assertEquals( "1.0", context.getFunctions().get( "version" ).call( context, null ).getAsString() );
		assertEquals( "Android", context.getFunctions().get( "implementation" ).call( context, null ).getAsString() );
	}
}
