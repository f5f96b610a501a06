/*
 * Wraps an ArmShade message with a unique id, a market move, three timestamps and a validity flag.
 * The numeric shade getters return 0 while no ArmShade is set, whereas getCcyPair, getArmShade and
 * format need one.
 */
package com.db.abfx.cash.common.domain;

import com.db.reflex.messages.config.ArmShade;
import com.db.tradingplus.common.domain.CcyPair;

public class Shade 
{
	private ArmShade    armShade;
	private String      uniqueId = "";
	private int         marketMove;
	private long		receivedByAbfxTimestamp;
	private long		publishedToClientTimestamp;
	private long		receivedByClientTimestamp;
	private boolean		valid;
	
	/**
	 * Builds a new CcyPair from the ArmShade's pair on every call, and throws NullPointerException
	 * when no ArmShade is set.
	 */
	public CcyPair getCcyPair()
	{
		return CcyPair.createCcyPair( armShade.getCcyPair() );
	}
	/**
	 * Returns 0 rather than failing when no ArmShade has been set yet; getOddPip behaves the same
	 * way.
	 */
	public double getShade()
	{
		return ( armShade != null ) ? armShade.getShade() : 0;
	}
	public int getOddPip()
	{
		return ( armShade != null ) ? armShade.getOddPip() : 0;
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
	public void setUniqueId( String uniqueId )
	{
		if ( uniqueId == null ) throw new IllegalArgumentException( "uniqueId is null" );
		this.uniqueId = uniqueId;
	}
	public ArmShade getArmShade()
	{
		if ( armShade == null ) throw new IllegalStateException( "armShade is null" );
		return armShade;
	}
	public void setValid( boolean valid )
	{
		this.valid = valid;
	}
	public void setArmShade( ArmShade armShade )
	{
		if ( armShade == null ) throw new IllegalArgumentException( "armShade is null" );
		this.armShade = armShade;
	}
	public int getMarketMove() 
	{
		return marketMove;
	}
	public void setMarketMove(int marketMove) 
	{
		this.marketMove = marketMove;
	}
	/**
	 * RateComponents.getLatestShadeId compares this value across a pair and its parents to pick
	 * the newest shade id.
	 */
	public long getReceivedByAbfxTimestamp() {
		return receivedByAbfxTimestamp;
	}
	public void setReceivedByAbfxTimestamp(long receivedByAbfxTimestamp) {
		this.receivedByAbfxTimestamp = receivedByAbfxTimestamp;
	}
	public long getPublishedToClientTimestamp() {
		return publishedToClientTimestamp;
	}
	public void setPublishedToClientTimestamp(long publishedToClientTimestamp) {
		this.publishedToClientTimestamp = publishedToClientTimestamp;
	}
	/**
	 * RateComponents takes the maximum of this value and the base spot rate's timestamp for its
	 * latest received-by-client time.
	 */
	public long getReceivedByClientTimestamp() {
		return receivedByClientTimestamp;
	}
	public void setReceivedByClientTimestamp(long receivedByClientTimestamp) {
		this.receivedByClientTimestamp = receivedByClientTimestamp;
	}
	public String toString()
	{
		return "Shade{" +
			   "uniqueId=" + uniqueId +
			   ", valid=" + valid +
			   ", receivedByAbfxTimestamp=" + receivedByAbfxTimestamp +
			   ", publishedToClientTimestamp=" + publishedToClientTimestamp +
			   ", receivedByClientTimestamp=" + receivedByClientTimestamp +
			   ", armShade=" + ( ( armShade == null ) ? "null" : toString( armShade ) ) +
			   ", marketMove=" + marketMove +
			   '}';
	}
	private static String toString( ArmShade armShade )
	{
		return "ArmShade{" +
			   "shade=" + armShade.getShade() +
			   ", oddPip=" + armShade.getOddPip() +
			   ", ccyPair=" + armShade.getCcyPair() +
			   '}';
	}
	/**
	 * Needs an ArmShade; for example, pair EURUSD, shade 1.5, odd pip 0 and id abc give "EURUSD
	 * 1.5 0 [abc]".
	 */
	public String format() 
	{
		String formattedShadeInput = new String();
		formattedShadeInput += armShade.getCcyPair() + " " + armShade.getShade() + " " + armShade.getOddPip() 
				+ " [" + uniqueId + ']';
		
		return formattedShadeInput;
	}
}
