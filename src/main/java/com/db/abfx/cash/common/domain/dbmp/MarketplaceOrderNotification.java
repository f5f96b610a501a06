/*
 * Carries one event about a marketplace order, and its type decides which fields matter: the full
 * order for ACKNOWLEDGED, a reason for REJECTED, and fill amounts, rate, deal ids and dates for
 * DEALT. writeExternal and readExternal branch on the same types in the same order, and each
 * payload is framed by the two reference ids before it and the client and user ids after it. The
 * high bit of the type byte signals whether an acknowledged order follows. Currency pair, side and
 * order amount are kept only in memory and are never written.
 */
package com.db.abfx.cash.common.domain.dbmp;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.DateTO;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceOrderNotification implements Externalizable
{
	private static final long serialVersionUID = 4L;

	public MarketplaceOrderNotification()
	{
	}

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

	public OrderNotificationType getType()
	{
		return type;
	}

	public void setType(OrderNotificationType type)
	{
		this.type = type;
	}

	public double getDealtRate()
	{
		return dealtRate;
	}

	public void setDealtRate(double dealtRate)
	{
		this.dealtRate = dealtRate;
	}

	public long getDealtAmount()
	{
		return dealtAmount;
	}

	public void setDealtAmount(long dealtAmount)
	{
		this.dealtAmount = dealtAmount;
	}

	public String getRejectReason()
	{
		return rejectReason;
	}

	public void setRejectReason(String rejectReason)
	{
		this.rejectReason = rejectReason;
	}

	public MarketplaceOrder getOrder()
	{
		return order;
	}

	public void setOrder(MarketplaceOrder order)
	{
		this.order = order;
	}

	public long getTotalDealtAmount()
	{
		return totalDealtAmount;
	}

	public void setTotalDealtAmount(long totalDealtAmount)
	{
		this.totalDealtAmount = totalDealtAmount;
	}

	public FinDate getTradeDate()
	{
		return tradeDate;
	}

	public void setTradeDate(FinDate tradeDate)
	{
		this.tradeDate = tradeDate;
	}

	public FinDate getValueDate()
	{
		return valueDate;
	}

	public void setValueDate(FinDate valueDate)
	{
		this.valueDate = valueDate;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getDbmpDealId()
	{
		return dbmpDealId;
	}

	public void setDbmpDealId(String dbmpDealId)
	{
		this.dbmpDealId = dbmpDealId;
	}

	public CcyPair getCcyPair()
	{
		return ccyPair;
	}

	public void setCcyPair(CcyPair ccyPair)
	{
		this.ccyPair = ccyPair;
	}

	public MarketSide getMarketSide()
	{
		return marketSide;
	}

	public void setMarketSide(MarketSide marketSide)
	{
		this.marketSide = marketSide;
	}

	public long getOrderAmount()
	{
		return orderAmount;
	}

	public void setOrderAmount(long orderAmount)
	{
		this.orderAmount = orderAmount;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(this.clientReference);
		out.writeObject(this.orderId);
		// the high bit of the type byte flags a missing order
		int typeOrdinal = this.type.getOrdinal();
		// The flag is set whenever the order is null, whatever the type, so type ordinals must
		// stay below 128 to leave bit 7 free.
		if(this.order == null)
		{
			typeOrdinal |= 0x80;
		}
		out.writeByte((byte)typeOrdinal);

		// Only ACKNOWLEDGED carries the order, which is written inline through its own
		// writeExternal rather than as a nested object.
		if(this.type == OrderNotificationType.ACKNOWLEDGED)
		{
			if(this.order != null)
			{
				this.order.writeExternal(out);
			}
		}
		else if(this.type == OrderNotificationType.REJECTED)
		{
			out.writeObject(this.rejectReason);
		}
		else if(this.type == OrderNotificationType.DEALT)
		{
			// DEALT needs tradeId, valueDate and tradeDate to be set, because writeLong unboxes
			// tradeId and createTO is called on each date.
			out.writeLong(this.dealtAmount);
			out.writeDouble(this.dealtRate);
			out.writeLong(this.totalDealtAmount);
			out.writeObject(this.dbmpDealId);
			out.writeLong(this.tradeId);
			out.writeObject(this.valueDate.createTO());
			out.writeObject(this.tradeDate.createTO());
		}
		else if(this.type == OrderNotificationType.COMPLETED || this.type == OrderNotificationType.CANCELLED)
		{
			// nothing needs to be written
		}
		else
		{
			// Any other type, NONE included, aborts the write with a RuntimeException before the
			// trailing ids are written.
			throw new RuntimeException("Unknown order notification type: " + this.type);
		}

		out.writeObject(this.clientId);
		out.writeObject(this.userId);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		this.clientReference = (String)in.readObject();
		this.orderId = (String)in.readObject();
		byte b = in.readByte();
		// Masks off the flag bit. The byte is signed, so 0x82 reads as -126, yet -126 & 0x7F still
		// yields type 2, and -126 & 0x80 is nonzero, which means no order follows.
		this.type = OrderNotificationType.valueOf(b & 0x7F);

		if(this.type == OrderNotificationType.ACKNOWLEDGED)
		{
			// A clear flag means the order was written inline at this position, so it is read into
			// a fresh MarketplaceOrder.
			if((b & 0x80) == 0)
			{
				this.order = new MarketplaceOrder();
				this.order.readExternal(in);
			}
		}
		else if(this.type == OrderNotificationType.REJECTED)
		{
			this.rejectReason = (String)in.readObject();
		}
		else if(this.type == OrderNotificationType.DEALT)
		{
			this.dealtAmount = in.readLong();
			this.dealtRate = in.readDouble();
			this.totalDealtAmount = in.readLong();
			this.dbmpDealId = (String)in.readObject();
			// Values are read in the order they were written: dealt amount, rate, total, deal id,
			// trade id, then the value date before the trade date.
			this.tradeId = new Long(in.readLong());
			this.valueDate = FinDate.valueOf((DateTO)in.readObject());
			this.tradeDate = FinDate.valueOf((DateTO)in.readObject());
		}
		else if(this.type == OrderNotificationType.COMPLETED || this.type == OrderNotificationType.CANCELLED)
		{
			// nothing needs to be read
		}
		else
		{
			throw new RuntimeException("Unknown order notification type: " + this.type);
		}
		// These trailing ids are read after every handled type, matching the writer.
		this.clientId = (String)in.readObject();
		this.userId = (String)in.readObject();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.type);
		if(this.clientReference != null)
		{
			sb.append("; clientRef: ").append(this.clientReference);
		}
		if(this.orderId != null)
		{
			sb.append("; orderId: ").append(this.orderId);
		}

		// Unlike the serializers, toString accepts ACKNOWLEDGED without printing its order, and it
		// throws for any type not listed, such as NONE.
		if(this.type == OrderNotificationType.REJECTED)
		{
			sb.append("; ").append(this.rejectReason);
		}
		else if(this.type == OrderNotificationType.DEALT)
		{
			sb.append("; ").append(this.dealtAmount);
			sb.append(" @ ").append(this.dealtRate);
			sb.append("; ").append(this.totalDealtAmount);
		}
		else if(this.type == OrderNotificationType.COMPLETED
			|| this.type == OrderNotificationType.CANCELLED
			|| this.type == OrderNotificationType.ACKNOWLEDGED
			)
		{
			// nothing to do
		}
		else
		{
			throw new RuntimeException("Unknown order notification type: " + this.type);
		}

		return sb.toString();
	}

	private String clientReference;
	private String orderId;
	private OrderNotificationType type;
	private long dealtAmount;
	private double dealtRate;
	private String rejectReason;
	private MarketplaceOrder order;
	private long totalDealtAmount;
	private FinDate tradeDate;
	private FinDate valueDate;
	private String userId;
	private String clientId;
	private String dbmpDealId;
	/**
	 * Boxed, so it stays null until a DEALT notification sets it or reads it from a stream.
	 */
	private Long tradeId;
	private CcyPair ccyPair;
	private MarketSide marketSide;
	private long orderAmount;

	public static final String TAG = "MP_NOTIFY";

	public Long getTradeId() {
		return tradeId;
	}

	public void setTradeId(Long tradeId) {
		this.tradeId = tradeId;
	}

}
