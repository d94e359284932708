package com.elsarix.extension.adverts.platforms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where a banner goes, built from the strings ActionScript passes to showAdvert. The size is
 * "WIDTHxHEIGHT", optionally followed by the offset "+X+Y" (e.g. "320x50+10+20"); anything else
 * leaves all four at 0. The alignments are names that map to the codes the platforms switch on:
 * vertical "top" = 1, "bottom" = 2, "middle" = 5; horizontal "left" = 3, "right" = 4,
 * "centre" (or "center") = 5. Unknown names give 0, which adds no rule.
 */
public class AdvertPosition
{
	private static Pattern SIZE = Pattern.compile( "(\\d+)x(\\d+)(?:\\+(\\d+)\\+(\\d+))?" );
	
	public int x 				= 0;
	public int y 				= 0;
	public int width 			= 0;
	public int height 			= 0;
	
	public int verticalAlign 	= 0;
	public int horizontalAlign 	= 0;
	
	
	public AdvertPosition( String size, String verticalAlign, String horizontalAlign )
	{
		Matcher m = SIZE.matcher( size == null ? "" : size.trim() );
		if (m.matches())
		{
			width 	= Integer.parseInt( m.group(1) );
			height 	= Integer.parseInt( m.group(2) );
			if (m.group(3) != null)
			{
				x 	= Integer.parseInt( m.group(3) );
				y 	= Integer.parseInt( m.group(4) );
			}
		}
		this.verticalAlign 		= alignCode( verticalAlign );
		this.horizontalAlign 	= alignCode( horizontalAlign );
	}
	
	
	private static int alignCode( String align )
	{
		String name = align == null ? "" : align.trim().toLowerCase();
		if (name.equals( "top" )) 		return 1;
		if (name.equals( "bottom" )) 	return 2;
		if (name.equals( "left" )) 		return 3;
		if (name.equals( "right" )) 	return 4;
		if (name.equals( "middle" ) || name.equals( "centre" ) || name.equals( "center" )) return 5;
		return 0;
	}
	
	
	/**
	 * Numbers only, as the platforms use it inside a String.format pattern.
	 */
	@Override
	public String toString()
	{
		return "[AdvertPosition x=" + x + " y=" + y + " width=" + width + " height=" + height
				+ " verticalAlign=" + verticalAlign + " horizontalAlign=" + horizontalAlign + "]";
	}
}
