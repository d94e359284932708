package com.elsarix.extension.compass.events;

public class CompassEvents 
{

	/**
	 * These strings are the codes sent with dispatchStatusEventAsync. The AIR side must match them
	 * exactly.
	 */
	public static String ACCURACY_CHANGED			= "accuracy:changed";		// Sent when the accuracy of the compass changes, info = the accuracy as an int
	
	/**
	 * Info is comma separated as "heading,heading,accuracy". Accuracy is -1 until the first
	 * accuracy change.
	 */
	public static String HEADING_UPDATED			= "heading:updated";		// info = headings followed by accuracy
	public static String RAW_HEADING_UPDATED		= "heading:raw:updated";	// info = headings followed by accuracy
	
	public static String MAGNETIC_FIELD_UPDATED		= "magnetic:field:updated";		// info = 3 float values;
	public static String MAGNETIC_FIELD_AVAILABLE	= "magnetic:field:available";	// info = "";
	public static String MAGNETIC_FIELD_UNAVAILABLE	= "magnetic:field:unavailable";	// info = "";
	
	
}
