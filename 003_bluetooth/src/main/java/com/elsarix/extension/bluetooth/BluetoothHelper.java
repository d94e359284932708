/*
 * Turns Android Bluetooth values into forms the ActionScript side reads. Adapter states and scan
 * modes become BluetoothStrings constants, bond states and class codes become decimal strings, and
 * devices and connections become XML or FREObjects. deviceToXML and connectionToXML both write the
 * device element through writeDeviceToXML, so it has the same layout in both. When serialization
 * fails, the stack trace is printed and whatever the writer holds so far is returned.
 */
package com.elsarix.extension.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.util.Xml;

import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetooth.utils.Errors;

import java.io.StringWriter;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

public class BluetoothHelper
{




	/**
	 * Returns a new array holding the first <code>lengthA</code> bytes of <code>a</code>
	 * followed by the first <code>lengthB</code> bytes of <code>b</code>.
	 */
	public static byte[] concatenateByteArrays( byte[] a, byte[] b, int lengthA, int lengthB )
	{
		// For example, with lengthA 3 and lengthB 2, c has 5 bytes: c[0..2] come from a[0..2] and
		// c[3..4] from b[0..1]. A length larger than its array makes arraycopy throw.
		byte[] c = new byte[lengthA + lengthB];
		System.arraycopy( a, 0, c, 0, lengthA );
		System.arraycopy( b, 0, c, lengthA, lengthB );
		return c;
	}
	
	
	
    /** 
     * Converts the Bluetooth State int to a string as3 constant.
     */
    static public String getStateString( int state )
    {
        // Any value other than the four adapter states falls through and keeps STATE_UNKNOWN.
        String s = BluetoothStrings.STATE_UNKNOWN;
        switch (state)
        {
            case BluetoothAdapter.STATE_OFF:
                s = BluetoothStrings.STATE_OFF;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                s = BluetoothStrings.STATE_TURNING_OFF;
                break;
            case BluetoothAdapter.STATE_ON:
                s = BluetoothStrings.STATE_ON;
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                s = BluetoothStrings.STATE_TURNING_ON;
                break;
        }
        return s;
    }
    

    /** 
     * Converts the Bluetooth Scan Mode to an as3 constant
     */
    static public String getScanModeString( int scanMode )
    {
        String      s   = "";
        switch (scanMode)
        {
            case BluetoothAdapter.SCAN_MODE_NONE:
                s = BluetoothStrings.SCAN_MODE_NONE;
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                s = BluetoothStrings.SCAN_MODE_CONNECTABLE;
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                s = BluetoothStrings.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
                break;
            // Unrecognised modes are reported as none, so the empty starting value is never
            // returned.
            default :
                s = BluetoothStrings.SCAN_MODE_NONE;
                break;
        }
        return s;
    }
    
    
    /**
     * Converts a Bluetooth bonding state to its decimal string
     */
    static public String getBondStateString( int bondState )
    {
        // Locale.UK pins the digit format, so BOND_BONDED, which is 12, always becomes "12"
        // whatever the device locale.
        return String.format( Locale.UK, "%d", bondState );
    }

    
    /**
     * Converts the Bluetooth device class to its decimal string
     */
    static public String getDeviceClassString( int deviceClass )
    {
        return String.format( Locale.UK, "%d", deviceClass );
    }
    
    
    /**
     * Converts the Bluetooth major device class to its decimal string
     */
    static public String getMajorDeviceClassString( int majorDeviceClass )
    {
        return String.format( Locale.UK, "%d", majorDeviceClass );
    }
    

    
    
    static public String deviceToXML( BluetoothDevice device, BluetoothClass b )
    {
        if (b == null)
        {
            // A failure to read the class is swallowed, which leaves b null and drops the
            // bluetoothClass element from the output.
            try {
                b = device.getBluetoothClass();
            } catch (Exception e) {
            }
        }

        XmlSerializer serializer    = Xml.newSerializer();
        StringWriter  writer        = new StringWriter();
        try
        {
            serializer.setOutput( writer );
            // The declaration is written with standalone set to true. The body comes entirely from
            // writeDeviceToXML.
            serializer.startDocument( "UTF-8", true );
            BluetoothHelper.writeDeviceToXML( serializer, device, b );
            serializer.endDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return writer.toString();
    }
    
    
    
    
    /**
     * Builds the ActionScript device object by class name. Any failure goes to
     * Errors.handleException through the static extension context, and the method then returns
     * null or a partly filled object.
     */
    public static FREObject deviceToFREObject( BluetoothDevice device, BluetoothClass b )
    {
        if (b == null)
        {
            try {
                b = device.getBluetoothClass();
            } catch (Exception e) {
            }
        }

        FREObject   result = null;
        try
        {
            result = FREObject.newObject( "com.elsarix.extension.bluetooth.BluetoothDevice" );
            result.setProperty( "deviceName", FREObject.newObject( device.getName() ) );
            result.setProperty( "address", FREObject.newObject( device.getAddress() ) );
            // The bond state is stored as a decimal string, matching the XML form.
            result.setProperty( "state",    FREObject.newObject( BluetoothHelper.getBondStateString( device.getBondState() ) ) );
            if (b != null)
            {
                FREObject bClass = FREObject.newObject( "com.elsarix.extension.bluetooth.BluetoothClass" );
                // Unlike the XML form, both class codes are passed here as numbers, not decimal
                // strings.
                bClass.setProperty( "deviceClass", FREObject.newObject( b.getDeviceClass() ) );
                bClass.setProperty( "majorDeviceClass", FREObject.newObject( b.getMajorDeviceClass() ) );
                result.setProperty( "bluetoothClass", bClass );
            }

        }
        catch (Exception e)
        {
            Errors.handleException( BluetoothExtension.context, e );
        }
        return result;
    }
    
    
    
    public static String connectionToXML( UUID uuid, BluetoothDevice device, String message )
    {
    	return connectionToXML( uuid.toString(), device, message );
    }
    
    
    /**
     * uuid and message elements are written only when non-null. For example, connect passes an
     * empty message, which still yields an empty message element, while listen errors pass a null
     * device, so no device element appears.
     */
    public static String connectionToXML( String uuid, BluetoothDevice device, String message )
    {
        XmlSerializer serializer    = Xml.newSerializer();
        StringWriter  writer        = new StringWriter();
        try
        {
            serializer.setOutput( writer );
            serializer.startDocument( "UTF-8", true );
            serializer.startTag( "", "connection" );
            {
                if (uuid != null)
                {
                    serializer.startTag( "", "uuid" );
                    serializer.text( uuid );
                    serializer.endTag( "", "uuid" );
                }                    
                if (message != null)
                {
                    serializer.startTag( "", "message" );
                    serializer.text( message );
                    serializer.endTag( "", "message" );
                }
                if (device != null)
                {
                    BluetoothHelper.writeDeviceToXML( serializer, device , device.getBluetoothClass() );
                }
            }
            serializer.endTag( "", "connection" );
            serializer.endDocument();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return writer.toString();
    }
    
    
    
    /**
     * Writes one device element into a serializer that the caller owns; starting and ending the
     * document is left to the caller. A null device writes nothing.
     */
    public static void writeDeviceToXML( XmlSerializer serializer, BluetoothDevice device, BluetoothClass b )
    {
        if (device == null)
        {
            return;
        }
        
        try {
            String name = device.getName();
            serializer.startTag( "", "device" );
            {
                serializer.startTag( "", "deviceName" );
                // Devices without a readable name get an empty deviceName element.
                serializer.text( name == null ? "" : name );
                serializer.endTag( "", "deviceName" );
                
                serializer.startTag( "", "address" );
                serializer.text( device.getAddress() );
                serializer.endTag( "", "address" );
                
                serializer.startTag( "", "state" );
                serializer.text( BluetoothHelper.getBondStateString( device.getBondState() ) );
                serializer.endTag( "", "state" );
                
                // The class element is written only when a class is known, so readers must treat
                // bluetoothClass as optional.
                if (b != null)
                {
                    serializer.startTag( "", "bluetoothClass" );
                    {
                        serializer.startTag( "", "deviceClass" );
                        serializer.text( BluetoothHelper.getDeviceClassString( b.getDeviceClass() ) );
                        serializer.endTag( "", "deviceClass" );
                        
                        serializer.startTag( "", "majorDeviceClass" );
                        serializer.text( BluetoothHelper.getMajorDeviceClassString( b.getMajorDeviceClass() ) );
                        serializer.endTag( "", "majorDeviceClass" );
                    }
                    serializer.endTag( "", "bluetoothClass" );
                }
            }
            serializer.endTag( "", "device" );
        } catch (Exception e) {
            
            // The exception is printed, not rethrown, so the caller goes on and may end its
            // document with this element left open.
            e.printStackTrace();
        }
    }
    

}
