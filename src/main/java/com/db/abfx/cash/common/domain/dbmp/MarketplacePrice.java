/*
 * Holds the bid and ask price levels for a currency pair in two separate arrays, plus a bestDealt
 * flag, and renders them as a single line with one entry per level number.
 */
package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Format;

public class MarketplacePrice
{
	public CcyPair getCcyPair()
	{
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public MarketplacePriceLevel[] getBidLevels()
	{
		return bidLevels;
	}

	public void setBidLevels(MarketplacePriceLevel[] bidLevels)
	{
		this.bidLevels = bidLevels;
	}

	public MarketplacePriceLevel[] getAskLevels()
	{
		return askLevels;
	}

	public void setAskLevels(MarketplacePriceLevel[] askLevels)
	{
		this.askLevels = askLevels;
	}

	public boolean isBestDealt()
	{
		return bestDealt;
	}

	public void setBestDealt(boolean bestDealt)
	{
		this.bestDealt = bestDealt;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.ccyPair).append(" - ");

		int bidLevelsSize = bidLevels.length;
		int askLevelsSize = askLevels.length;

		// Walks level numbers i upward and consumes a bid or ask entry only when its level equals
		// i, so each array must hold ascending, distinct levels; an entry below the current i is
		// never consumed and the loop never ends. Both arrays must be non-null but may be empty.
		for(int i = 0, b = 0, a = 0; b < bidLevelsSize || a < askLevelsSize; i++)
		{
			String bidAmt = null;
			String bidPrice = null;
			String askPrice = null;
			String askAmt = null;

			if(b < bidLevelsSize && bidLevels[b].getLevel() == i)
			{
				bidPrice = new StringBuffer().append(Format.formatDouble(bidLevels[b].getRate(), 0, 14)).toString();
				// Amounts are shown in millions, so 2,500,000 divided by MIO becomes 2.5 before
				// formatting.
				bidAmt = new StringBuffer().append(Format.formatDouble(bidLevels[b].getAmount() / MIO, 1, 1)).toString();
				b++;
			}

			if(a < askLevelsSize && askLevels[a].getLevel() == i)
			{
				askPrice = new StringBuffer().append(Format.formatDouble(askLevels[a].getRate(), 0, 14)).toString();
				askAmt = new StringBuffer().append(Format.formatDouble(askLevels[a].getAmount() / MIO, 1, 1)).toString();
				a++;
			}

			// A level present on only one side prints the other side's price and amount as null,
			// and level numbers present on neither side are skipped.
			if(bidPrice != null || askPrice != null)
			{
				sb.append(i);
				sb.append(": ").append(bidPrice).append("/").append(askPrice);
				sb.append(" ").append(bidAmt).append("/").append(askAmt);
				sb.append(";  ");
			}
		}

		return sb.toString();
	}

	private CcyPair ccyPair;
	private MarketplacePriceLevel[] bidLevels;
	private MarketplacePriceLevel[] askLevels;
	private boolean bestDealt;

	public static final String TAG = "MD";
	private static final double MIO = 1000000.;
}
