/*
 * Wraps a ForwardRate message with a unique id, a validity flag and the times it was received and
 * published. getForwardRate and getUniqueId throw IllegalStateException until their setters have
 * run, and those setters reject null. toString prints unset fields instead of failing.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.rates.ForwardRate;
import com.db.tradingplus.common.domain.CcyPair;

public class SwapPoints
{
	private ForwardRate      forwardRate;
	private String           uniqueId;
	private boolean          valid;
	private long			 receivedByAbfxTimestamp;
	private long			 publishedToClientTimestamp;

	/**
	 * Builds a new CcyPair from the forward rate's pair on each call, and throws
	 * NullPointerException while no forward rate is set.
	 */
	public CcyPair getCcyPair()
	{
		return CcyPair.createCcyPair( forwardRate.getCcyPair() );
	}

	public void setValid( boolean valid )
	{
		this.valid = valid;
	}

	public void setReceivedByAbfxTimestamp( long receivedByAbfxTimestamp )
	{
		this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
	}

	public void setPublishedToClientTimestamp( long publishedToClientTimestamp )
	{
		this.publishedToClientTimestamp = publishedToClientTimestamp;
	}

	public String getUniqueId()
	{
		if ( uniqueId == null ) throw new IllegalStateException( "uniqueId is null" );
		return uniqueId;
	}

	public boolean isValid()
	{
		return valid;
	}

	public long getReceivedByAbfxTimestamp()
	{
		return receivedByAbfxTimestamp;
	}

	public long getPublishedToClientTimestamp()
	{
		return publishedToClientTimestamp;
	}

	public void setUniqueId( String uniqueId )
	{
		if ( uniqueId == null ) throw new IllegalArgumentException( "uniqueId is null" );
		this.uniqueId = uniqueId;
	}

	public ForwardRate getForwardRate()
	{
		if ( forwardRate == null ) throw new IllegalStateException( "forwardRate is null" );
		return forwardRate;
	}

	public void setForwardRate( ForwardRate forwardRate )
	{
		if ( forwardRate == null ) throw new IllegalArgumentException( "forwardRate is null" );
		this.forwardRate = forwardRate;
	}

	/**
	 * Tolerates a missing forward rate and a null id, so it can be logged at any stage.
	 */
	public String toString()
	{
		return "SwapPoints{" +
			   "uniqueId=" + uniqueId +
			   ", valid=" + valid +
			   ", receivedByAbfxTimestamp=" + receivedByAbfxTimestamp +
			   ", publishedToClientTimestamp=" + publishedToClientTimestamp +
			   ", forwardRate=" + ( ( forwardRate == null ) ? "null" : forwardRate.toString() ) +
			   '}';
	}
}
