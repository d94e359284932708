/*
 * A trampoline activity between a caller and the activity it wants a result from. resultHandler is
 * static and shared by every instance, so it must be set before this activity starts. The outcome
 * goes to whichever handler is set when onActivityResult or onDestroy runs.
 */
package com.elsarix.core.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.core.utils.IActivityResultHandler;

/**
 * Starts the Intent it is given (Intent.EXTRA_INTENT) for a result under "extraRequestCode",
 * hands that result to resultHandler and finishes. Ended without a result, it hands on RESULT_CANCELED.
 */
public class DispatchActivity extends Activity
{

	public static final String EXTRA_REQUEST_CODE = "extraRequestCode";

	/**
	 * When this is null, results and cancellations are dropped.
	 */
	public static IActivityResultHandler resultHandler;


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// A missing extra gives -1.
		_requestCode = getIntent().getIntExtra( EXTRA_REQUEST_CODE, -1 );
		_hasResult = false;

		Intent intent = getIntent().getParcelableExtra( Intent.EXTRA_INTENT );
		if ( intent == null )
		{
			// Finishing leads to onDestroy, which reports RESULT_CANCELED with the request code
			// read above.
			finish();
			return;
		}
		startActivityForResult( intent, _requestCode );
	}


	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		// Set before finish so that onDestroy does not report a second, cancelled result.
		_hasResult = true;
		if ( resultHandler != null )
		{
			resultHandler.onActivityResult( requestCode, resultCode, data );
		}
		finish();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if ( !_hasResult && resultHandler != null )
		{
			// A cancellation carries no data Intent.
			resultHandler.onActivityResult( _requestCode, Activity.RESULT_CANCELED, null );
		}
	}


	private int _requestCode;
	private boolean _hasResult = false;

}
