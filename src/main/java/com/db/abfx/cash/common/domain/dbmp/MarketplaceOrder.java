/*
 * Carries one marketplace order: its identifiers, side, currency pair, time in force, amount,
 * rate, dealt progress and lifecycle status. Dealt progress only grows, the remaining amount is
 * derived from it, and isFinished reads the status. writeExternal and readExternal share a compact
 * layout that packs side, time in force and status into one byte, so the two methods must change
 * together.
 */
package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.util.Utilities;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

public class MarketplaceOrder implements Externalizable
{
	private static final long serialVersionUID = 2L;

	public String getClientReference()
	{
		return clientReference;
	}

	public void setClientReference(String clientReference)
	{
		this.clientReference = clientReference;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public MarketSide getMarketSide()
	{
		return marketSide;
	}

	public void setMarketSide(MarketSide marketSide)
	{
		this.marketSide = marketSide;
	}

	public TimeInForce getTimeInForce()
	{
		return timeInForce;
	}

	public void setTimeInForce(TimeInForce timeInForce)
	{
		this.timeInForce = timeInForce;
	}

	public CcyPair getCcyPair()
	{
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		this.rate = rate;
	}

	public long getAmount()
	{
		return amount;
	}

	public void setAmount(long amount)
	{
		this.amount = amount;
	}

	public long getTotalDealtAmount()
	{
		return totalDealtAmount;
	}

	public void setTotalDealtAmount(long totalDealtAmount)
	{
		// Keeps the larger of the stored and the given totals, so dealt progress never goes down:
		// with 5,000,000 stored, passing 3,000,000 leaves 5,000,000.
		this.totalDealtAmount = Math.max(this.totalDealtAmount, totalDealtAmount);
	}

	public long getRemainingAmount()
	{
		// This is derived, not stored: an amount of 10,000,000 with 4,000,000 dealt gives
		// 6,000,000.
		return amount - totalDealtAmount;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public OrderNotificationType getStatus()
	{
		return status;
	}

	public void setStatus(OrderNotificationType status)
	{
		// DEALT is refused as an order status with an IllegalArgumentException; readExternal goes
		// through this setter, so a stream carrying DEALT fails to decode.
		if(status == OrderNotificationType.DEALT)
		{
			throw new IllegalArgumentException("Illegal status argument for MarketplaceOrder: " + status);
		}

		this.status = status;
	}

	public boolean isFinished()
	{
		// REJECTED counts as finished along with COMPLETED and CANCELLED, while NONE, the initial
		// status, does not.
		return status == OrderNotificationType.COMPLETED
			|| status == OrderNotificationType.CANCELLED
			|| status == OrderNotificationType.REJECTED;
	}

	public Date getCreationTimestamp()
	{
		return creationTimestamp;
	}

	public void setCreationTimestamp(Date creationTimestamp)
	{
		this.creationTimestamp = creationTimestamp;
	}

	public MarketplaceOrder copy()
	{
		// Makes a field-by-field shallow copy: the CcyPair and the mutable Date are shared with
		// the original, so changing the timestamp through one object shows in both.
		MarketplaceOrder mo = new MarketplaceOrder();
		mo.clientReference = this.clientReference;
		mo.orderId = this.orderId;
		mo.marketSide = this.marketSide;
		mo.ccyPair = this.ccyPair;
		mo.timeInForce = this.timeInForce;
		mo.amount = this.amount;
		mo.rate = this.rate;
		mo.creationTimestamp = this.creationTimestamp;
		mo.totalDealtAmount = this.totalDealtAmount;
		mo.clientId = this.clientId;
		mo.userId = this.userId;
		mo.status = this.status;
		return mo;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(this.orderId);
		out.writeObject(this.clientReference);
		int orderStatusOrdinal = this.status.getOrdinal();
		// Packs side into bit 0, time in force into bits 1-2 and status into bits 3-5, so the
		// ordinals must be below 2, 4 and 8 or they overlap. For example, side 1, time in force 2
		// and status 3 give 1 | 4 | 24 = 29.
		out.writeByte(this.marketSide.getOrdinal()
			| this.timeInForce.getOrdinal() << 1
			| orderStatusOrdinal << 3
			);
		out.writeObject(ccyPair.getCode());
		out.writeLong(this.amount);
		out.writeLong(this.totalDealtAmount);
		out.writeDouble(this.rate);
		out.writeObject(this.userId);
		out.writeObject(this.clientId);
		// A null timestamp is written as 0, and readExternal always builds a Date, so null comes
		// back as a Date at epoch zero.
		out.writeLong(this.creationTimestamp == null? 0: this.creationTimestamp.getTime());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		orderId = (String)in.readObject();
		clientReference = (String)in.readObject();

		byte b = in.readByte();
		this.marketSide = MarketSide.valueOf(b & 1);
		// Unpacks in reverse order: with 29, bit 0 gives side 1, the shift leaves 14, 14 & 3 gives
		// time in force 2, and 14 >>> 2 & 7 gives status 3.
		b >>>= 1;
		this.setTimeInForce(TimeInForce.valueOf(b & 3));
		this.setStatus(OrderNotificationType.valueOf(b >>> 2 & 7));

		this.ccyPair = CcyPair.createCcyPair((String)in.readObject());
		this.amount = in.readLong();
		this.totalDealtAmount = in.readLong();
		this.rate = in.readDouble();
		this.userId = (String)in.readObject();
		this.clientId = (String)in.readObject();
		this.creationTimestamp = new Date(in.readLong());
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		if(this.clientReference != null)
		{
			sb.append("clientRef: ").append(this.clientReference).append("; ");
		}
		if(this.orderId != null)
		{
			sb.append("orderId: ").append(this.orderId).append("; ");
		}
		if(this.userId != null)
		{
			sb.append("userId: ").append(this.userId).append("; ");
		}
		if(this.clientId != null)
		{
			sb.append("clientId: ").append(this.clientId).append("; ");
		}
		// Time in force must be set because shortCode is called on it, while an unset side or pair
		// just prints as null.
		sb.append(this.marketSide).append(" ").append(this.ccyPair).append(" ").append(this.amount).append(" @ ").append(this.rate).append(" ").append(this.timeInForce.shortCode());
		if(this.creationTimestamp != null)
		{
			sb.append(" created at ").append(Utilities.formatDate(this.creationTimestamp, "dd-MMM-yyyy HH:mm:ss,SSS zzz"));
		}

		return sb.toString();
	}

	private String clientReference;
	private String orderId;
	private MarketSide marketSide;
	private CcyPair ccyPair;
	private TimeInForce timeInForce;
	private long amount;
	private double rate;
	private Date creationTimestamp;
	private long totalDealtAmount;
	private String clientId;
	private String userId;
	private OrderNotificationType status = OrderNotificationType.NONE;
}
