package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.common.domain.Product;
import com.db.tradingplus.common.util.Stringifier;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import ratesapi.fx.common.FxApiUtilities;

/**
 * Wraps a booked or rejected Trade behind the ratesapi TradeResult interface, with a custom
 * externalised wire format.
 */
public class TradeResult implements ratesapi.fx.TradeResult, Externalizable {

    /**
     * Written as a single byte ahead of all fields. readExternal rejects any other value, so
     * change this whenever the field layout changes, and keep both ends on the same value.
     */
    public static final int REVISION = 1;

    // title
    public static final String TAG = "TRADE_RESULT";

    private Trade trade;
    private boolean traded;
    private String rejectReasonCode;
    private String rejectReasonMessage;
    private long clientTradeRequestedTimestamp;

    /**
     * Constructor used for externalisation - NOT FOR GENERAL USE
     */
    public TradeResult() {
    }

    /**
     * Constructor for traded
     * 
     * @param trade
     *            the booked trade
     */
    public TradeResult(Trade trade) {
        // The requested timestamp stays 0 unless set separately.
        this.trade = trade;
        rejectReasonCode = null;
        rejectReasonMessage = null;
        traded = true;
    }

    /**
     * Constructor for rejection
     * 
     * @param trade
     *            the trade which formed the basis for the trade attempt
     * @param csvRejectionCode
     *            a rejection code as a comma separated value string
     * @param rejectionMessage
     *            the rejection message
     */
    public TradeResult(Trade trade, String csvRejectionCode, String rejectionMessage) {
        // The trade is kept even on rejection, because the interface getters below dereference it.
        this.trade = trade;
      rejectReasonCode = csvRejectionCode;
      rejectReasonMessage = rejectionMessage;
      traded = false;
    }

    /**
     * Gets the reject reason code as comma separated value - this only applies if the trade was rejected
     * 
     * @return rejectReasonCode the reject reason code
     */
    public String getRejectReasonCode() {
        return rejectReasonCode;
    }

    /**
     * Sets the rejectReasonCode
     * 
     * @param rejectReasonCode
     *            the reject reason code (a comma separated value string)
     */
    public void setRejectReasonCode(String rejectReasonCode) {
        this.rejectReasonCode = rejectReasonCode;
    }

    /**
     * Gets the reject reason message - this only applies if the trade was rejected
     * 
     * @return rejectMessage the reject message
     */
    public String getRejectReasonMessage() {
        return rejectReasonMessage;
    }

    /**
     * Sets the rejectReasonMessage
     * 
     * @param rejectReasonMessage
     *            the reject reason message
     */
    public void setRejectReasonMessage(String rejectReasonMessage) {
        this.rejectReasonMessage = rejectReasonMessage;
    }

    /**
     * Gets the trade
     * 
     * @return the trade
     */
    public Trade getTrade() {
        return trade;
    }

    /**
     * Sets the trade
     * 
     * @param trade
     *            the trade
     */
    public void setTrade(Trade trade) {
        this.trade = trade;
    }

    /**
     * Getter for traded flag
     * 
     * @return true if traded, false if rejected
     */
    public boolean isTraded() {
        return traded;
    }

    /**
     * Sets the traded flag
     * 
     * @param traded
     *            the traded flag
     */
    public void setTraded(boolean traded) {
        this.traded = traded;
    }

    /**
     * Method getClientTradeRequestedTimestamp.
     * 
     * @return long
     */
    public long getClientTradeRequestedTimestamp() {
        return clientTradeRequestedTimestamp;
    }

    /**
     * Method setClientTradeRequestedTimestamp.
     * 
     * @param clientTradeRequestedTimestamp
     *            long
     */
    public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
        this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
    }

    /**
     * Fields are read in exactly the order writeExternal writes them: revision, traded, code,
     * message, timestamp, then the trade.
     */
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        // stream revision and check
        byte revision = input.readByte();
        if (revision != REVISION) {
            // exception
            throw new IOException("Revision mismatch (remote: " + revision + ", local: " + REVISION + ")");
        }

        traded = input.readBoolean();
        rejectReasonCode = (String) input.readObject();
        rejectReasonMessage = (String) input.readObject();
        clientTradeRequestedTimestamp = input.readLong();
        // A fresh Trade is always created here; the one written by writeExternal must not be null.
        trade = new Trade();
        trade.readExternal(input);
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        // stream revision
        output.writeByte(REVISION);

        output.writeBoolean(traded);
        // writeObject accepts null strings, so a traded result round-trips with null reason
        // fields.
        output.writeObject(rejectReasonCode);
        output.writeObject(rejectReasonMessage);
        output.writeLong(clientTradeRequestedTimestamp);
        trade.writeExternal(output);
    }

	@Override
	public String getCurrencyPair() {
		// Like every interface getter below, this throws NullPointerException if trade is null.
		return trade.getCcyPair().getCode();
	}

	@Override
	public boolean isSpot() {
		return trade.getProduct().equals(Product.SPOT);
	}

	@Override
	public boolean isOutright() {
		return trade.getProduct().equals(Product.OUTRIGHT);
	}

	@Override
	public boolean isSwap() {
		return trade.getProduct().equals(Product.SWAP);
	}

	@Override
	public int getStatus() {
		// 1 means traded and 2 means rejected; no other value is returned.
		return (traded) ?  1 : 2; 
	}

	@Override
	public String getErrorMessage() {
		return rejectReasonMessage;
	}

	@Override
	public String getErrorCode() {
		return rejectReasonCode;
	}

	@Override
	public String[] getErrorParameters() {
		// Always an empty array, never null.
		String[] strings = {};
		return strings;
	}

	@Override
	public String getTradeId() {
		return trade.getTradeId().toString();
	}

	@Override
	public String getClientReference() {
		return trade.getClientReference();
	}

	@Override
	public String getTradeDateTime() {
		return FxApiUtilities.dateTimeToIso8601(trade.getTradeInputTime());
	}

	@Override
	public String getDealerUserId() {
		return trade.getDealerUserId();
	}

	@Override
	public String getClientName() {
		return trade.getClientName();
	}

	@Override
	public String getClientId() {
		return trade.getClientPk().getClientId();
	}

	@Override
	public String getCounterpartyName() {
		return trade.getCounterpartyName();
	}

	@Override
	public String getBuySell() {
		// Direction comes from the sign of the client left amount: the far leg for a swap, the
		// near leg otherwise. Negative means "S", while zero or positive means "B".
		if (isSwap()) {
			return trade.getClientFarLeftAmount() < 0 ? "S" : "B";
		} else {
			return trade.getClientNearLeftAmount() < 0 ? "S" : "B";
		}
	}

	@Override
	public double getNearLeftAmount() {
		final double amount = trade.getClientNearLeftAmount();
		// Left and right amounts come back as magnitudes when right carries the opposite sign to
		// left. For example, an outright with left -1,000,000 and right 1,100,000 gives "S",
		// 1,000,000 and 1,100,000.
		return isNearSell() ? -amount : amount;
	}

	@Override
	public double getNearRightAmount() {
		final double amount = trade.getClientNearRightAmount();
		return isNearSell() ? amount : -amount;
	}

	// for a swap the direction is taken from the far leg, so the near leg is the opposite
	private boolean isNearSell() {
		// A zero far left amount reads as "B", so the near leg of such a swap is treated as a
		// sell.
		return isSwap() ? getBuySell().equals("B") : getBuySell().equals("S"); 
	}

	@Override
	public double getNearRate() {
		return trade.getNearClientRate();
	}

	@Override
	public String getNearValueDate() {
		return FxApiUtilities.finDateToIso8601(trade.getNearValueDate());
	}

	@Override
	public double getFarLeftAmount() {
		final double amount = trade.getClientFarLeftAmount();
		return isFarSell() ? -amount : amount;
	}

	@Override
	public double getFarRightAmount() {
		final double amount = trade.getClientFarRightAmount();
		return isFarSell() ? amount : -amount;
	}

	private boolean isFarSell() {
		// Only a swap can be a far sell. For other products the far left passes through unchanged
		// and the far right is negated.
		return isSwap() && getBuySell().equals("S"); 
	}

	@Override
	public double getFarRate() {
		return trade.getFarClientRate();	
	}

	@Override
	public String getFarValueDate() {
		// Outside swaps, an empty string is returned and the far value date is never converted.
		return isSwap() ? FxApiUtilities.finDateToIso8601(trade.getFarValueDate()) : "";
	}

	@Override
	public double getForwardPoints() {
		return trade.getForwardPoints();
	}

	@Override
	public double getSwapPoints() {
		return trade.getSwapPoints();
	}
	
	/**
	 * Pretty print result including internal elements.
	 */
	@Override
	public String toString() {
		Stringifier strFier = new Stringifier(this);
	
		strFier.add("status", getStatus());
		strFier.add("currencyPair", getCurrencyPair());
		strFier.add("tradeId", getTradeId());
		strFier.add("clientReference", getClientReference());
		strFier.add("tradeDateTime", getTradeDateTime());
		strFier.add("dealerUserId", getDealerUserId());
		strFier.add("clientName", getClientName());
		strFier.add("clientId", getClientId());
		strFier.add("counterpartyName", getCounterpartyName());
		strFier.add("buySell", getBuySell());
		strFier.add("nearLeftAmount", getNearLeftAmount());
		strFier.add("nearRightAmount", getNearRightAmount());
		strFier.add("nearRate", getNearRate());
		strFier.add("nearValueDate", getNearValueDate());
		// Forward points are printed only for outrights, and the far leg and swap points only for
		// swaps. Spot prints neither.
		if (isOutright()) {
			strFier.add("forwardPoints", getForwardPoints());		
		}
		if (isSwap()) {
			strFier.add("farLeftAmount", getFarLeftAmount());		
			strFier.add("farRightAmount", getFarRightAmount());		
			strFier.add("farRate", getFarRate());		
			strFier.add("farValueDate", getFarValueDate());		
			strFier.add("swapPoints", getSwapPoints());
		}

		return strFier.toString();
	}
	
	/**
	 * Trades acks from the client. We do not respond to them.
	 */
	public void acknowledge() {
		return;
	}
}
