/*
 * A plain holder filled field by field in DisplayController.getDisplayMetrics and written as a
 * JSON object whose keys match the field names. Sizes are whole pixels; density is the scale
 * factor, which is 1.0 at 160 dpi.
 */
package com.elsarix.extension.display.controller;

import org.json.JSONObject;

/**
 * The display's real size (system bars included) and density, from android.util.DisplayMetrics.
 */
public class DisplayMetrics
{

    public int widthPixels;

    public int heightPixels;

    public float density;

    public int densityDpi;

    public float xdpi;

    public float ydpi;


    public JSONObject toJSONObject() throws Exception
    {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put( "widthPixels",     this.widthPixels );
        jsonObj.put( "heightPixels",    this.heightPixels );
        jsonObj.put( "density",         this.density );
        jsonObj.put( "densityDpi",      this.densityDpi );
        jsonObj.put( "xdpi",            this.xdpi );
        jsonObj.put( "ydpi",            this.ydpi );
        return jsonObj;
    }

}
