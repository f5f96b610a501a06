/*
 * Splits a uid of the form hex:hex into a timestamp and a count, each of which may be negative.
 */
package com.db.abfx.cash.common.domain;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UidParser
{
	/**
	 * For example, "1A2B:3" gives timestamp 6699 and count 3. The getters should only be called
	 * after isValid returns true, because the matcher's groups throw otherwise.
	 */
	private final static   String     uidRegex = "(-??\\p{XDigit}{1,16})\\:(-??\\p{XDigit}{1,4})";
	private static final   Pattern    uidPattern = Pattern.compile( uidRegex );
	private                Matcher    matcher;
	private                boolean    valid;

	public UidParser( String uid )
	{
		matcher = uidPattern.matcher( uid );
		valid = matcher.matches();
	}

	public boolean isValid()
	{
		return valid;
	}

	public long getTimestamp()
	{
		return Long.parseLong( matcher.group( 1 ), 16 );
	}

	public int getCount()
	{
		return Integer.parseInt( matcher.group( 2 ), 16 );
	}
}
