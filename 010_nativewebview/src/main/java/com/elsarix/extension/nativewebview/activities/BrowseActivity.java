/*
 * Opens the system file chooser for one web view, named by an integer intent extra, and hands the
 * outcome back to that web view through the static extension context. onCreate launches the
 * chooser straight away, and onActivityResult forwards the outcome and then finishes. If no
 * outcome was forwarded, onDestroy sends a cancellation instead, so the web view still gets a
 * reply when the forward failed. The chooser title depends on the device's default language.
 */
package com.elsarix.extension.nativewebview.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.elsarix.extension.nativewebview.NativeWebViewExtension;
import com.elsarix.extension.nativewebview.utils.Errors;
import com.elsarix.extension.nativewebview.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;

public class BrowseActivity extends Activity
{

	private static final String TAG = BrowseActivity.class.getSimpleName();

	/**
	 * The same request code is used to launch the chooser and for the cancellation reported in
	 * onDestroy.
	 */
	public final static int     REQUEST_CODE_FILE_PICKER    = 521234;
	/**
	 * Intent extra carrying the integer identifier of the web view that asked for a file.
	 */
	public final static String  EXTRA_IDENTIFIER            = "extra_identifier";

	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// Becomes -1 when the extra is missing, and that value is then used unchanged for the
		// later getWebView lookups.
		_identifier = getIntent().getIntExtra( EXTRA_IDENTIFIER, -1 );
		_hasResult  = false;
		
		Intent i = new Intent( Intent.ACTION_GET_CONTENT );     
		i.addCategory( Intent.CATEGORY_OPENABLE );
		i.setType( "*/*" );
		
		startActivityForResult( Intent.createChooser( i, getFileUploadPromptLabel() ), REQUEST_CODE_FILE_PICKER );
	}
	
	
	@Override
	protected void onDestroy()
	{
		Logger.d(TAG, "onDestroy()");

		super.onDestroy();

		// _hasResult is still false when onActivityResult never forwarded successfully, for
		// example when the chooser was dismissed without returning or the forward threw.
		if (!_hasResult)
		{
			// Exceptions are discarded, such as a null static context or a failed web view lookup,
			// because the activity is already being torn down.
			try
			{
				NativeWebViewExtension.context.controller().getWebView(_identifier).onBrowseActivityResult(REQUEST_CODE_FILE_PICKER, Activity.RESULT_CANCELED, null);
			}
			catch (Exception e)
			{
			}
		}
	}

	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, final Intent data )
	{        
		super.onActivityResult( requestCode, resultCode, data );
		
		try
		{
			// Passes on the raw request code, result code and intent. The intent may be null, as
			// it is in the cancellation sent from onDestroy.
			NativeWebViewExtension.context.controller().getWebView( _identifier ).onBrowseActivityResult( requestCode, resultCode, data );
			// Set only after the forward returns. A failed forward leaves it false, so onDestroy
			// then reports a cancellation instead.
			_hasResult = true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		     
		// Runs whether or not forwarding succeeded, so the activity closes once the chooser
		// returns.
		finish();
	}

	
	
	/**
	 * Compares the device's three-letter language code against a fixed list and returns the
	 * matching label, decoded from Base64. An unlisted language, or any exception while decoding,
	 * gives the English fallback. Each check calls getLanguageIso3 again.
	 */
	protected String getFileUploadPromptLabel() 
	{
	    try 
	    {
	        if (getLanguageIso3().equals("zho")) return decodeBase64("6YCJ5oup5LiA5Liq5paH5Lu2");
	        if (getLanguageIso3().equals("spa")) return decodeBase64("RWxpamEgdW4gYXJjaGl2bw==");
	        if (getLanguageIso3().equals("hin")) return decodeBase64("4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=");
	        if (getLanguageIso3().equals("ben")) return decodeBase64("4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=");
	        if (getLanguageIso3().equals("ara")) return decodeBase64("2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==");
	        if (getLanguageIso3().equals("por")) return decodeBase64("RXNjb2xoYSB1bSBhcnF1aXZv");
	        if (getLanguageIso3().equals("rus")) return decodeBase64("0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==");
	        if (getLanguageIso3().equals("jpn")) return decodeBase64("MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==");
	        if (getLanguageIso3().equals("pan")) return decodeBase64("4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=");
	        if (getLanguageIso3().equals("deu")) return decodeBase64("V8OkaGxlIGVpbmUgRGF0ZWk=");
	        if (getLanguageIso3().equals("jav")) return decodeBase64("UGlsaWggc2lqaSBiZXJrYXM=");
	        if (getLanguageIso3().equals("msa")) return decodeBase64("UGlsaWggc2F0dSBmYWls");
	        if (getLanguageIso3().equals("tel")) return decodeBase64("4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=");
	        if (getLanguageIso3().equals("vie")) return decodeBase64("Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==");
	        if (getLanguageIso3().equals("kor")) return decodeBase64("7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=");
	        if (getLanguageIso3().equals("fra")) return decodeBase64("Q2hvaXNpc3NleiB1biBmaWNoaWVy");
	        if (getLanguageIso3().equals("mar")) return decodeBase64("4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==");
	        if (getLanguageIso3().equals("tam")) return decodeBase64("4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=");
	        if (getLanguageIso3().equals("urd")) return decodeBase64("2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==");
	        if (getLanguageIso3().equals("fas")) return decodeBase64("2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==");
	        if (getLanguageIso3().equals("tur")) return decodeBase64("QmlyIGRvc3lhIHNlw6dpbg==");
	        if (getLanguageIso3().equals("ita")) return decodeBase64("U2NlZ2xpIHVuIGZpbGU=");
	        if (getLanguageIso3().equals("tha")) return decodeBase64("4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH");
	        if (getLanguageIso3().equals("guj")) return decodeBase64("4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=");
	    } 
	    catch (Exception exception) 
	    {
	    }

	    return "Choose a file";
	}

	
	protected static String getLanguageIso3() 
	{
	    try 
	    {
	        // Lowercased with Locale.US so the comparison with the lowercase codes does not depend
	        // on the case rules of the device's own locale.
	        return Locale.getDefault().getISO3Language().toLowerCase(Locale.US);
	    } 
	    catch (MissingResourceException e) 
	    {
	        // getISO3Language throws MissingResourceException when the locale has no three-letter
	        // code. "eng" matches none of the checks, so the caller returns the English fallback.
	        return LANGUAGE_DEFAULT_ISO3;
	    }
	}
	
	/**
	 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed input throws
	 * IllegalArgumentException, which getFileUploadPromptLabel catches.
	 */
	protected static String decodeBase64(final String base64) throws IllegalArgumentException, UnsupportedEncodingException 
	{
	    byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
	    return new String(bytes, CHARSET_DEFAULT);
	}

	
	
	/**
	 * Records whether a result was handed to the web view, and is checked in onDestroy.
	 */
	private boolean _hasResult = false;
	
	private int _identifier;
	
	protected static final String LANGUAGE_DEFAULT_ISO3 = "eng";
	protected static final String CHARSET_DEFAULT = "UTF-8";

}
