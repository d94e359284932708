package com.elsarix.extension.display.controller;

import android.graphics.Rect;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The safe insets and bounding rects of the display cutout; no cutout leaves them 0 and empty.
 */
public class DisplayCutout
{

    public int safeInsetTop = 0;

    public int safeInsetBottom = 0;

    public int safeInsetLeft = 0;

    public int safeInsetRight = 0;

    public List<Rect> boundingRects = new ArrayList<Rect>();


    public JSONObject toJSONObject() throws Exception
    {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put( "safeInsetTop",        this.safeInsetTop );
        jsonObj.put( "safeInsetBottom",     this.safeInsetBottom );
        jsonObj.put( "safeInsetLeft",       this.safeInsetLeft );
        jsonObj.put( "safeInsetRight",      this.safeInsetRight );

        // Each rect as {x, y, width, height}, like an ActionScript Rectangle.
        JSONArray rects = new JSONArray();
        for (Rect rect : this.boundingRects)
        {
            JSONObject r = new JSONObject();
            r.put( "x",         rect.left );
            r.put( "y",         rect.top );
            r.put( "width",     rect.width() );
            r.put( "height",    rect.height() );
            rects.put( r );
        }
        jsonObj.put( "boundingRects", rects );
        return jsonObj;
    }

}
