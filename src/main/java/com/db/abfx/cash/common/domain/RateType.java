/*
 * Typesafe enum for who supplies a rate, client or server, with valueOf looking constants up by
 * name.
 */
package com.db.abfx.cash.common.domain;

import com.db.tradingplus.common.util.enum_.Enum;

public class RateType extends Enum
{
	static final long serialVersionUID = 1L;

	/**
	 * Must stay declared above the constants, because each constant's constructor hands it to Enum
	 * during static initialisation.
	 */
	private static java.util.Vector values = new java.util.Vector();

	public static final RateType CLIENT_SUPPLIED = new RateType( "Client", 0 );
	public static final RateType SERVER_SUPPLIED = new RateType( "Server", 1 );

	public static RateType valueOf( String name )
	{
		return (RateType) get( values, name );
	}

	private RateType( String name, int ordinal )
	{
		super( values, name, ordinal );
	}

	private Object readResolve()
	{
		return get( values, getName() );
	}
}
