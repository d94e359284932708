/*
 * Fixed strings the ActionScript side receives for adapter state and scan mode.
 * BluetoothHelper.getStateString and getScanModeString choose among these values, so the text of
 * each constant is what callers match against.
 */
package com.elsarix.extension.bluetooth;

public class BluetoothStrings
{

	
    public static final String      STATE_UNKNOWN               = "state:unknown";
    public static final String      STATE_NOT_AVAILABLE         = "state:not:available";
    public static final String      STATE_OFF                   = "state:off";
    public static final String      STATE_ON                    = "state:on";
    public static final String      STATE_TURNING_OFF           = "state:turning:off";
    public static final String      STATE_TURNING_ON            = "state:turning:on";

    /**
     * Also serves as the fallback for any scan mode that getScanModeString does not recognise.
     */
    public static final String      SCAN_MODE_NONE                      = "scan:mode:none";
    public static final String      SCAN_MODE_CONNECTABLE               = "scan:mode:connectable";
    public static final String      SCAN_MODE_CONNECTABLE_DISCOVERABLE  = "scan:mode:connectable:discoverable";
	
	
	
}
