/*
 * Pairs a socket address with a raw byte payload, and holds shared constants for the request type
 * codes and the cipher settings.
 */
package com.db.abfx.cash.common.domain;

import java.net.SocketAddress;

public class Request
{
    // the setting abfx.request.encryptionKey replaces the built-in key on both ends
    public static final byte[] ENCRYPTION_KEY   = System.getProperty( "abfx.request.encryptionKey", "0123456789ABCDEF" ).getBytes();
    public static final String ENCRYPTION_ALGORITM  = "AES";
	public static final byte SUBSCRIBE   = 1;
	public static final byte UNSUBSCRIBE = 2;
	public static final byte QOS         = 3;

	private SocketAddress	address;
	private byte[] 			data;

	public SocketAddress getAddress()
	{
		return address;
	}

	public byte[] getData()
	{
		return data;
	}

	public Request( SocketAddress address, byte[] data )
	{
		this.address = address;
		// The caller's array is stored as given, so later changes to it show through getData.
		this.data = data;	
	}
}
