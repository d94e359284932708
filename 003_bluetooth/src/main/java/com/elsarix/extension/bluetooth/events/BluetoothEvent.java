/*
 * Holds the string codes passed as the event code on status events; Connection sends the
 * connection codes with XML built from the UUID, the device and a message.
 */
package com.elsarix.extension.bluetooth.events;

/** 
 * Constants used as the "code" parameter on events 
 **/
public class BluetoothEvent 
{
	public static final String NOT_SUPPORTED 				= "bluetooth:not:supported";
	
	public static final String STATE_CHANGED 				= "bluetooth:state:changed";
	public static final String SCAN_MODE_CHANGED 			= "bluetooth:scan:mode:changed";
	
	public static final String DEVICE_BONDED 				= "bluetooth:device:bonded";
	public static final String DEVICE_BONDING 				= "bluetooth:device:bonding";
	public static final String DEVICE_DISCONNECTED 			= "bluetooth:device:disconnected";
	public static final String DEVICE_DISCONNECT_REQUESTED 	= "bluetooth:device:disconnect:requested";
	public static final String DEVICE_FOUND 				= "bluetooth:device:found";
	
	public static final String DISCOVERY_STARTED 			= "bluetooth:discovery:started";
	public static final String DISCOVERY_FINISHED 			= "bluetooth:discovery:finished";
	
	public static final String CONNECTION_CONNECTING		= "bluetooth:connection:connecting";
	
	/**
	 * Sent by manageConnection when an outgoing connect succeeds; a listening connection that
	 * accepts a socket sends CONNECTION_REMOTE instead.
	 */
	public static final String CONNECTION_CONNECTED			= "bluetooth:connection:connected";
	public static final String CONNECTION_REMOTE			= "bluetooth:connection:remote";	
	/**
	 * CONNECT_FAILED follows a failed socket connect and is followed by cancel; CONNECT_ERROR
	 * means the socket could not be created, and cancel is not called.
	 */
	public static final String CONNECTION_CONNECT_FAILED	= "bluetooth:connection:connect:failed";
	public static final String CONNECTION_CONNECT_ERROR		= "bluetooth:connection:connect:error";
	
	/**
	 * Sent when a read on the connected stream throws, after which the connection cancels itself.
	 */
	public static final String CONNECTION_DISCONNECTED		= "bluetooth:connection:disconnected";
	public static final String CONNECTION_DISCONNECT_ERROR	= "bluetooth:connection:disconnect:error";
	
	/**
	 * Sent after each read, while received bytes keep adding up until clearBuffer.
	 */
	public static final String CONNECTION_RECEIVED_BYTES	= "bluetooth:connection:received:bytes";
	public static final String CONNECTION_WRITE_SUCCESS		= "bluetooth:connection:write:success";
	public static final String CONNECTION_WRITE_ERROR		= "bluetooth:connection:write:error";
	
	public static final String CONNECTION_LISTENING			= "bluetooth:connection:listening";
	/**
	 * LISTEN_FAILED comes from an accept or server socket close error and cancels; LISTEN_ERROR
	 * means the server socket could not be created.
	 */
	public static final String CONNECTION_LISTEN_FAILED		= "bluetooth:connection:listen:failed";
	public static final String CONNECTION_LISTEN_ERROR		= "bluetooth:connection:listen:error";
	
	public static final String CONNECTION_CLOSE_ERROR		= "bluetooth:connection:close:error";
}
