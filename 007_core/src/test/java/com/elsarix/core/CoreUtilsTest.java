/*
 * Robolectric tests for the core utilities: DispatchActivity's result forwarding, LogUtil's
 * conditional formatting, FREUtils' error dispatch and stage-view lookup, and FREImageUtils' copy
 * of an Android bitmap into BitmapData bits and into a Base64 string. Each test drives a utility
 * through the AIR and FRE classes on the test classpath. It then checks what can be observed: the
 * handler calls, the returned strings, the status events that reach the runtime, or the raw pixel
 * bytes.
 */
package com.elsarix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.adobe.air.AIRRuntime;
import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.activities.DispatchActivity;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest
{
	@Test
	public void dispatchActivityHandsOnTheResultOnce()
	{
		List<String> results = new ArrayList<String>();
		// The handler is a static field, so it records results from both activities built in this
		// test; each entry is "requestCode:resultCode", and the request code comes from the
		// "extraRequestCode" extra (42 here).
		DispatchActivity.resultHandler = ( requestCode, resultCode, data ) -> results.add( requestCode + ":" + resultCode );
		Intent wrapped = new Intent( "some.action" );
		// The intent to run travels under EXTRA_INTENT; DispatchActivity starts it for a result
		// rather than being its target.
		Intent start = new Intent().putExtra( Intent.EXTRA_INTENT, wrapped ).putExtra( "extraRequestCode", 42 );

		ActivityController<DispatchActivity> controller = Robolectric.buildActivity( DispatchActivity.class, start ).setup();
		DispatchActivity activity = controller.get();
		// Setting the activity up is enough for it to start the wrapped intent.
		Intent started = shadowOf( activity ).getNextStartedActivityForResult().intent;
		assertEquals( "some.action", started.getAction() );

		// Delivering the wrapped intent's result makes the activity finish; after destroy the list
		// holds exactly one entry, so the result is not reported a second time on teardown.
		shadowOf( activity ).receiveResult( wrapped, Activity.RESULT_OK, new Intent() );
		assertTrue( activity.isFinishing() );
		controller.destroy();
		assertEquals( List.of( "42:" + Activity.RESULT_OK ), results );

		// Ended without a result, the handler is told the request was cancelled.
		results.clear();
		Robolectric.buildActivity( DispatchActivity.class, start ).setup().destroy();
		assertEquals( List.of( "42:" + Activity.RESULT_CANCELED ), results );
	}

	@Test
	public void logFormatsOnlyWhenArgumentsAreGiven()
	{
		// With no args the message comes back unchanged, so the "% d" in "100% done" never reaches
		// String.format, which would need an argument for it.
		assertEquals( "100% done", LogUtil.format( "100% done" ) );
		// String.format ignores the surplus argument, so "surplus" leaves no trace in the result.
		assertEquals( "a=1 b", LogUtil.format( "a=%d b", 1, "surplus" ) );
	}

	@Test
	public void errorsAndTheAIRStage()
	{
		Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
		List<String> events = new ArrayList<String>();
		// Every status event that reaches AIR is recorded as "code level".
		AIRRuntime.start( activity, ( c, code, level ) -> events.add( code + " " + level ) );
		FREContext context = new FREContext()
		{
			public Map<String, FREFunction> getFunctions() { return null; }
			public void dispose() {}
		};
		// Only the call with a context dispatches; the call with a null context only prints its
		// trace, so one event is recorded.
		FREUtils.handleException( context, new IllegalStateException( "broken" ) );
		FREUtils.handleException( null, new IllegalStateException( "dropped" ) );
		assertEquals( List.of( "extension:error broken" ), events );

		// The content view has no child yet, so no stage view is found.
		assertNull( FREUtils.getAIRWindowSurfaceView( activity ) );
		View stage = new View( activity );
		activity.setContentView( stage );
		// addViewToAIR appends the overlay after the stage, so the first child of the content
		// view, and with it the stage view, stays the same.
		FREUtils.addViewToAIR( new com.elsarix.core.utils.IExtensionContext()
		{
			public Activity getActivity() { return activity; }
			public void dispatchEvent( String code, String level ) {}
		}, new FrameLayout( activity ), new FrameLayout.LayoutParams( 10, 10 ) );
		assertEquals( stage, FREUtils.getAIRWindowSurfaceView( activity ) );
	}

	@Test
	public void bitmapsAreCopiedPremultipliedInBitmapDataOrder() throws Exception
	{
		// Pixel 0 is opaque; pixel 1 is pure red at alpha 0x80.
		Bitmap bitmap = Bitmap.createBitmap( 2, 1, Bitmap.Config.ARGB_8888 );
		bitmap.setPixel( 0, 0, 0xFF102030 );
		bitmap.setPixel( 1, 0, 0x80FF0000 );
		FREBitmapData bd = FREBitmapData.newBitmapData( 2, 1, true, null );
		FREImageUtils.drawBitmapToBitmapData( bitmap, bd );
		bd.acquire();
		// Read little-endian, the first four bytes give back the opaque pixel's ARGB value
		// unchanged.
		assertEquals( 0xFF102030, bd.getBits().order( ByteOrder.LITTLE_ENDIAN ).getInt( 0 ) );
		// The translucent red is stored premultiplied: red 0xFF × 0x80 / 0xFF = 0x80, with the
		// alpha kept at 0x80, giving 0x80800000.
		assertEquals( 0x80800000, bd.getBits().order( ByteOrder.LITTLE_ENDIAN ).getInt( 4 ) );
		bd.release();

		byte[] bytes = android.util.Base64.decode( FREImageUtils.drawBitmapToBitmapDataBase64String( bitmap ), 0 );
		// Two pixels at four bytes each; byte 0 is the opaque pixel's blue 0x30 and byte 3 is its
		// alpha 0xFF, the same little-endian order as the BitmapData bits.
		assertEquals( 8, bytes.length );
		assertEquals( 0x30, bytes[ 0 ] );
		assertEquals( (byte) 0xFF, bytes[ 3 ] );
	}
}
