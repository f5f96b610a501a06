/*
 * Holds the per-trade processing record: a status and an elapsed time for each of ten processing
 * tasks, reject reasons with their localization parameters, liquidity snapshots, three groups of
 * MIS bid/ask/time samples, FIX prices and subscription, position and quote identifiers, and
 * progress timestamps. The three format methods read all ten task statuses and build bracketed,
 * comma-separated strings from them. Many object-valued getters throw when their field is unset,
 * and the matching setters refuse null. Such a field must therefore be set before it is read, and
 * once set it cannot go back to null. The has and is methods give null-safe checks for a few of
 * these fields.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.abfx.cash.client.domain.LiquidityTO;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.server.service.email.TradeAffirmationEmailStatus;
import com.db.abfx.fix.server.domain.price.FixPrice;
import com.db.abfx.fix.server.domain.price.FixSubscription;

import java.util.Date;

/**
 * A new instance starts with every task status null, every elapsed time, timestamp, price and time
 * sample at zero, tradeAccepted false, and a fresh LiquidityTO for each liquidity snapshot; every
 * other reference field is null until its setter runs.
 */
public class TradeProcessingDetails {

	/*
	 * Task status and elapsed times.
	 */

	private TradeProcessingStatus notifyPriceInterventionTaskStatus;
	/**
	 * Every status field starts null and is dereferenced by all three format methods, so all ten
	 * statuses must be set before any format method is called, or a NullPointerException is
	 * thrown.
	 */
	private TradeProcessingStatus publishToStpTaskStatus;
	private TradeProcessingStatus publishToTradeBusTaskStatus;
	private TradeProcessingStatus writeTradeDataTaskStatus;
	private TradeProcessingStatus notificationFromClientTaskStatus;
	private TradeProcessingStatus notificationFromTradeBusTaskStatus;
	private TradeProcessingStatus creditCheckTaskStatus;
	private TradeProcessingStatus syncTradeProcessingTaskStatus;
	private TradeProcessingStatus publishToClientTaskStatus;
	private TradeProcessingStatus writeTradeProcessingDetailsTaskStatus;

	/**
	 * Elapsed times start at zero and no setter checks their value. The class does not fix their
	 * unit; they are printed as raw longs by formatElaspedTimeForTasks, and only for tasks whose
	 * status is not SKIPPED.
	 */
	private long notifyPriceInterventionTaskElapsedTime;
	private long publishToStpTaskElapsedTime;
	private long publishToTradeBusTaskElapsedTime;
	private long writeTradeDataTaskElapsedTime;
	private long notificationFromClientTaskElapsedTime;
	private long notificationFromTradeBusTaskElapsedTime;
	private long creditCheckTaskElapsedTime;
	private long syncTradeProcessingTaskElapsedTime;
	private long publishToClientTaskElapsedTime;
	private long writeTradeProcessingDetailsTaskElapsedTime;

	/**
	 * Stays false until setTradeAccepted(true) is called; it is not tied to any task status.
	 */
	private boolean tradeAccepted = false;

	/*
	 * The reject reason shown to the user, subject to localization.
	 */

	private String shownToUserRejectReason;

	/*
	 * Parameters for formatting the localized shownToUserRejectReason.
	 */

	private Object[] shownToUserRejectReasonLocalizationParams;

	/*
	 * The reject reason reported to MIS.
	 */

	private String internalMisRejectReason;

	/**
	 * Both snapshots start as fresh LiquidityTO objects, and their setters refuse null, so their
	 * getters always return a non-null object.
	 */
	private LiquidityTO clientLiquidityBeforeTrade = new LiquidityTO();
	private LiquidityTO serverLiquidityBeforeTrade = new LiquidityTO();

	/**
	 * These client-side timestamps are plain longs that stay 0 until set; no setter checks their
	 * order or sign.
	 */
	private long clientRequestCreatedTimestamp;
	private long clientTradeRequestedTimestamp;
	private long clientPriceReceivedTimestamp;

	/**
	 * Each of the three MIS groups holds a bid, an ask and a time, stored as given with no check
	 * between bid and ask, and each defaults to zero.
	 */
	private double misT1Bid;
	private double misT1Ask;
	private long misT1Time;

	private double misT2Bid;
	private double misT2Ask;
	private long misT2Time;

	private double misT3Bid;
	private double misT3Ask;
	private long misT3Time;
	/**
	 * Kept as a String rather than a boolean, and null until setMisT3Tradable is called.
	 */
	private String misT3Tradable;
	
	/**
	 * The three TTL fields are independent: setting one does not update the others, so a caller
	 * that marks the TTL as started must also record misTtlStartedTime itself.
	 */
	private boolean misWithinTtl;
	
	private boolean misTtlStarted;
	
	private long misTtlStartedTime;

	/**
	 * Null until setT2Price runs; callers should test hasT2Price first, because getT2Price throws
	 * while this is unset.
	 */
	private Price t2Price;

	/**
	 * The two FIX prices and fixSubscription have no has method, and their getters throw
	 * IllegalArgumentException while unset, so they must be set before any read.
	 */
	private FixPrice fixT2Price;

	private FixPrice fixT1Price;

	private FixSubscription fixSubscription;

	/**
	 * A null value means no auto affirmation has been received;
	 * isAutoClientTradeAffirmationReceived reports exactly that.
	 */
	private Date autoClientTradeAffirmation;

	/*
	 * Timestamps for tracking the progress that each trade makes on the server
	 */

	private long publishedToTradeBusTimestamp;
	/**
	 * Progress timestamps default to 0, which is also what their getters return until a setter
	 * runs.
	 */
	private long writtenToDatabaseTimestamp;
	private long publishedToClientTimestamp;

	/**
	 * Null until set; hasSpotRateId tests only for null, so an empty string counts as present.
	 */
	private String spotRateId;

	/**
	 * Defaults to 0.0 and is stored without any range check.
	 */
	private double spotPipWaiver;

	/**
	 * The processing state of this trade
	 */
	private RmsTradeState rmsState;

	/**
	 * The four position identifiers are independent nullable strings; the class never copies the
	 * base or quoted IDs into their latest counterparts.
	 */
	private String basePositionId;
	private String quotedPositionId;
	private String latestBasePositionId;
	private String latestQuotedPositionId;

	/**
	 * Both identifiers are nullable and are stored without checks.
	 */
	private String fwdQuoteSetId;
	private String shadeId;

	/*
	 * The status of the trade affirmation email
	 */

	private TradeAffirmationEmailStatus tradeAffirmationEmailStatus;

	/**
	 * Lists the names of the failed tasks, or "[none]" if no task failed.
	 * */
	public String formatFailedTasks() {

		// The buffer starts as "[", so a length of 1 means no task name has been added yet. The
		// separator test and the final "none" test both rely on this.
		final StringBuffer sb = new StringBuffer();

		sb.append('[');

		// The output order follows these checks, not the field declarations. Publish to client,
		// write trade processing details, credit check and sync trade processing come last, in
		// that order.
		if (notifyPriceInterventionTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			// A separator is added only when something follows the opening bracket, so the first
			// name gets no leading comma.
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notify Price Intervention");
		}

		if (publishToStpTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to STP");
		}

		if (publishToTradeBusTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to TradeBus");
		}

		if (writeTradeDataTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade data");
		}

		if (notificationFromClientTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from client");
		}

		if (notificationFromTradeBusTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from TradeBus");
		}

		if (publishToClientTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to client");
		}

		if (writeTradeProcessingDetailsTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade processing details");
		}

		if (creditCheckTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Credit check");
		}

		if (syncTradeProcessingTaskStatus.equals(TradeProcessingStatus.FAILED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Sync trade processing");
		}

		// Here length 1 means no task failed, and the result is "[none]". If only Publish to STP
		// and Credit check failed, the result is "[Publish to STP, Credit check]".
		if (sb.length() == 1) {
			sb.append("none]");
		}
		else {
			sb.append(']');
		}

		return sb.toString();
	}

	/**
	 * Lists the names of the tasks in progress, or "[none]" if there are none.
	 */
	public String formatTasksInProgress() {

		// Same layout as formatFailedTasks, but it matches IN_PROGRESS instead of FAILED, in the
		// same task order.
		final StringBuffer sb = new StringBuffer();

		sb.append('[');

		// Each status is compared with equals on the field itself, not through its getter, so a
		// null status gives a NullPointerException rather than the getter's message.
		if (notifyPriceInterventionTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notify Price Intervention");
		}

		if (publishToStpTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to STP");
		}

		if (publishToTradeBusTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to TradeBus");
		}

		if (writeTradeDataTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade data");
		}

		if (notificationFromClientTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from client");
		}

		if (notificationFromTradeBusTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from TradeBus");
		}

		if (publishToClientTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to client");
		}

		if (writeTradeProcessingDetailsTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade processing details");
		}

		if (creditCheckTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Credit check");
		}

		if (syncTradeProcessingTaskStatus.equals(TradeProcessingStatus.IN_PROGRESS)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Sync trade processing");
		}

		// For example, if only Write trade data is in progress, the result is "[Write trade
		// data]"; if nothing is in progress, it is "[none]".
		if (sb.length() == 1) {
			sb.append("none]");
		}
		else {
			sb.append(']');
		}

		return sb.toString();
	}

	/**
	 * Lists the elapsed time of every task that was not skipped, or "[none]".
	 */
	public String formatElaspedTimeForTasks() {

		// Every status other than SKIPPED is included, so FAILED, IN_PROGRESS and any other value
		// all print their elapsed time.
		final StringBuffer sb = new StringBuffer();

		sb.append('[');

		if (!notifyPriceInterventionTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			// Each entry is the task label, a colon and space, then the elapsed long in decimal,
			// for example "Notify Price Intervention: 0" if the time was never set.
			sb.append("Notify Price Intervention: ").append(notifyPriceInterventionTaskElapsedTime);
		}

		if (!publishToStpTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to STP: ").append(publishToStpTaskElapsedTime);
		}

		if (!publishToTradeBusTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to TradeBus: ").append(publishToTradeBusTaskElapsedTime);
		}

		if (!writeTradeDataTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade data: ").append(writeTradeDataTaskElapsedTime);
		}

		if (!notificationFromClientTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from client: ").append(notificationFromClientTaskElapsedTime);
		}

		if (!notificationFromTradeBusTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Notification from TradeBus: ").append(notificationFromTradeBusTaskElapsedTime);
		}

		if (!publishToClientTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Publish to client: ").append(publishToClientTaskElapsedTime);
		}

		if (!writeTradeProcessingDetailsTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Write trade processing details: ").append(writeTradeProcessingDetailsTaskElapsedTime);
		}

		if (!creditCheckTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Credit check: ").append(creditCheckTaskElapsedTime);
		}

		if (!syncTradeProcessingTaskStatus.equals(TradeProcessingStatus.SKIPPED)) {
			if (sb.length() != 1) {
				sb.append(", ");
			}
			sb.append("Sync trade processing: ").append(syncTradeProcessingTaskElapsedTime);
		}

		// Only if all ten tasks were SKIPPED does this produce "[none]". With STP at 12 and Credit
		// check at 3 and the rest skipped, the result is "[Publish to STP: 12, Credit check: 3]".
		if (sb.length() == 1) {
			sb.append("none]");
		}
		else {
			sb.append(']');
		}

		return sb.toString();
	}

	/*
	 * Task set/gets
	 */

	public TradeProcessingStatus getNotifyPriceInterventionTaskStatus() {

		// Status getters throw RuntimeException when unset instead of returning null, so callers
		// cannot use null to detect a task that has not been set up.
		if (notifyPriceInterventionTaskStatus == null) {
			throw new RuntimeException("notifyPriceInterventionTaskStatus is null");
		}

		return notifyPriceInterventionTaskStatus;
	}

	public void setNotifyPriceInterventionTaskStatus(final TradeProcessingStatus notifyPriceInterventionTaskStatus) {

		// Status setters refuse null, so once a status has been assigned it can only be replaced,
		// never cleared.
		if (notifyPriceInterventionTaskStatus == null) {
			throw new RuntimeException("notifyPriceInterventionTaskStatus == null");
		}

		this.notifyPriceInterventionTaskStatus = notifyPriceInterventionTaskStatus;
	}

	public TradeProcessingStatus getPublishToStpTaskStatus() {

		if (publishToStpTaskStatus == null) {
			throw new RuntimeException("publishToStpTaskStatus is null");
		}

		return publishToStpTaskStatus;
	}

	public void setPublishToStpTaskStatus(final TradeProcessingStatus publishToStpTaskStatus) {

		if (publishToStpTaskStatus == null) {
			throw new RuntimeException("publishToStpTaskStatus == null");
		}

		this.publishToStpTaskStatus = publishToStpTaskStatus;
	}

	public TradeProcessingStatus getPublishToTradeBusTaskStatus() {

		if (publishToTradeBusTaskStatus == null) {
			throw new RuntimeException("publishToTradeBusTaskStatus is null");
		}

		return publishToTradeBusTaskStatus;
	}

	public void setPublishToTradeBusTaskStatus(final TradeProcessingStatus publishToTradeBusTaskStatus) {

		if (publishToTradeBusTaskStatus == null) {
			throw new RuntimeException("publishToTradeBusTaskStatus == null");
		}

		this.publishToTradeBusTaskStatus = publishToTradeBusTaskStatus;
	}

	public TradeProcessingStatus getWriteTradeDataTaskStatus() {

		if (writeTradeDataTaskStatus == null) {
			throw new RuntimeException("writeTradeDataTaskStatus is null");
		}

		return writeTradeDataTaskStatus;
	}

	public void setWriteTradeDataTaskStatus(final TradeProcessingStatus writeTradeDataTaskStatus) {

		if (writeTradeDataTaskStatus == null) {
			throw new RuntimeException("writeTradeDataTaskStatus == null");
		}

		this.writeTradeDataTaskStatus = writeTradeDataTaskStatus;
	}

	public TradeProcessingStatus getNotificationFromClientTaskStatus() {

		if (notificationFromClientTaskStatus == null) {
			throw new RuntimeException("notificationFromClientTaskStatus is null");
		}

		return notificationFromClientTaskStatus;
	}

	public void setNotificationFromClientTaskStatus(final TradeProcessingStatus notificationFromClientTaskStatus) {

		if (notificationFromClientTaskStatus == null) {
			throw new RuntimeException("notificationFromClientTaskStatus == null");
		}

		this.notificationFromClientTaskStatus = notificationFromClientTaskStatus;
	}

	public TradeProcessingStatus getNotificationFromTradeBusTaskStatus() {

		if (notificationFromTradeBusTaskStatus == null) {
			throw new RuntimeException("notificationFromTradeBusTaskStatus is null");
		}

		return notificationFromTradeBusTaskStatus;
	}

	/**
	 * The credit check accessors sit between the getter and setter for
	 * notificationFromTradeBusTaskStatus, but they follow the same null rules as the other status
	 * accessors.
	 */
	public TradeProcessingStatus getCreditCheckTaskStatus() {

		if (creditCheckTaskStatus == null) {
			throw new RuntimeException("creditCheckTaskStatus is null");
		}

		return creditCheckTaskStatus;
	}

	public void setCreditCheckTaskStatus(TradeProcessingStatus creditCheckTaskStatus) {

		if (creditCheckTaskStatus == null) {
			throw new RuntimeException("creditCheckTaskStatus == null");
		}

		this.creditCheckTaskStatus = creditCheckTaskStatus;
	}

	public void setNotificationFromTradeBusTaskStatus(final TradeProcessingStatus notificationFromTradeBusTaskStatus) {

		if (notificationFromTradeBusTaskStatus == null) {
			throw new RuntimeException("notificationFromTradeBusTaskStatus == null");
		}

		this.notificationFromTradeBusTaskStatus = notificationFromTradeBusTaskStatus;
	}

	public TradeProcessingStatus getPublishToClientTaskStatus() {

		if (publishToClientTaskStatus == null) {
			throw new RuntimeException("publishToClientTaskStatus is null");
		}

		return publishToClientTaskStatus;
	}

	public void setPublishToClientTaskStatus(final TradeProcessingStatus publishToClientTaskStatus) {

		if (publishToClientTaskStatus == null) {
			throw new RuntimeException("publishToClientTaskStatus == null");
		}

		this.publishToClientTaskStatus = publishToClientTaskStatus;
	}

	public TradeProcessingStatus getWriteTradeProcessingDetailsTaskStatus() {

		if (writeTradeProcessingDetailsTaskStatus == null) {
			throw new RuntimeException("writeTradeProcessingDetailsTaskStatus is null");
		}

		return writeTradeProcessingDetailsTaskStatus;
	}

	public void setWriteTradeProcessingDetailsTaskStatus(
			final TradeProcessingStatus writeTradeProcessingDetailsTaskStatus) {

		if (writeTradeProcessingDetailsTaskStatus == null) {
			throw new RuntimeException("writeTradeProcessingDetailsTaskStatus == null");
		}

		this.writeTradeProcessingDetailsTaskStatus = writeTradeProcessingDetailsTaskStatus;
	}

	/*
	 * Other get/sets
	 */

	private int clientBookTradeTime;

	public int getClientBookTradeTime() {
		return clientBookTradeTime;
	}

	
	public void setClientBookTradeTime(final int clientBookTradeTime) {
		this.clientBookTradeTime = clientBookTradeTime;
	}

	
	public Date getAutoClientTradeAffirmation() {
		return autoClientTradeAffirmation;
	}

	
	public void setAutoClientTradeAffirmation(final Date autoClientTradeAffirmation) {

		// Null is refused, so once an affirmation date is stored,
		// isAutoClientTradeAffirmationReceived stays true for the rest of this object's life.
		if (autoClientTradeAffirmation == null) {
			throw new RuntimeException("autoClientTradeAffirmation is null");
		}

		this.autoClientTradeAffirmation = autoClientTradeAffirmation;
	}

	/**
	 * Returns "true" if an auto client trade affirmation has been received.
	 * 
	 * @return as above
	 */

	public boolean isAutoClientTradeAffirmationReceived() {

		// This is a null-safe check; getAutoClientTradeAffirmation itself returns null, not an
		// exception, while the date is unset.
		if (autoClientTradeAffirmation == null) {
			return false;
		}
		return true;
	}

	public String getShownToUserRejectReason() {
		return shownToUserRejectReason;
	}

	public void setShownToUserRejectReason(final String shownToUserRejectReason) {
		// Unlike the internal MIS reason, this reason accepts null and its getter never throws.
		this.shownToUserRejectReason = shownToUserRejectReason;
	}

	public String getInternalMisRejectReason() {
		return internalMisRejectReason;
	}

	public void setInternalMisRejectReason(final String internalMisRejectReason) {

		// The setter refuses null, but the getter returns null until this setter has run once.
		if (internalMisRejectReason == null) {
			throw new RuntimeException("internalMisRejectReason is null");
		}

		this.internalMisRejectReason = internalMisRejectReason;
	}

	public Object[] getShownToUserRejectReasonLocalizationParams() {

		// This getter throws while the parameters are unset, so callers should guard with
		// hasShownToUserRejectReasonLocalizationParams.
		if (shownToUserRejectReasonLocalizationParams == null) {
			throw new RuntimeException("shownToUserRejectReasonLocalizationParams is null");
		}

		// The stored array itself is returned, so changes a caller makes to its elements are seen
		// by this object.
		return shownToUserRejectReasonLocalizationParams;
	}

	public void setShownToUserRejectReasonLocalizationParams(
			final Object[] shownToUserRejectReasonLocalizationParams) {

		if (shownToUserRejectReasonLocalizationParams == null) {
			throw new RuntimeException("shownToUserRejectReasonLocalizationParams == null");
		}

		// The caller's array reference is kept as is, and an empty array is accepted here.
		this.shownToUserRejectReasonLocalizationParams = shownToUserRejectReasonLocalizationParams;
	}

	/**
	 * Returns "true" if the localization params are not null and are not zero
	 * length.
	 * 
	 * Does not throw an exception if the value is null.
	 * 
	 * @return as above
	 */

	public boolean hasShownToUserRejectReasonLocalizationParams() {
		// An empty array counts as absent, so setting new Object[0] makes this return false even
		// though the getter then returns without throwing.
		if (shownToUserRejectReasonLocalizationParams == null || shownToUserRejectReasonLocalizationParams.length == 0) {
			return false;
		}
		return true;
	}

	public void setTradeAccepted(final boolean tradeAccepted) {
		this.tradeAccepted = tradeAccepted;
	}

	
	public boolean isTradeAccepted() {
		return tradeAccepted;
	}

	public RmsTradeState getRmsState() {
		// An unset state raises RuntimeException here, while the setter raises
		// IllegalArgumentException for null, so callers catching one type will not catch the
		// other.
		if (rmsState == null) {
			throw new RuntimeException("rmsState == null");
		}

		return rmsState;
	}

	public void setRmsState(final RmsTradeState state) {
		if (state == null) {
			throw new IllegalArgumentException("state == null");
		}
		this.rmsState = state;
	}

	public long getPublishedToTradeBusTimestamp() {
		return publishedToTradeBusTimestamp;
	}

	public void setPublishedToTradeBusTimestamp(final long publishedToTradeBusTimestamp) {
		this.publishedToTradeBusTimestamp = publishedToTradeBusTimestamp;
	}

	public long getWrittenToDatabaseTimestamp() {
		return writtenToDatabaseTimestamp;
	}

	public void setWrittenToDatabaseTimestamp(final long writtenToDatabaseTimestamp) {
		this.writtenToDatabaseTimestamp = writtenToDatabaseTimestamp;
	}

	/**
	 * This getter throws while the price is unset; hasT2Price is the null-safe check.
	 */
	public Price getT2Price() {

		if (t2Price == null) {
			throw new RuntimeException("t2Price is null");
		}

		return t2Price;
	}

	public void setT2Price(final Price price) {

		// Null is refused, so after one call hasT2Price stays true.
		if (price == null) {
			throw new RuntimeException("price == null");
		}

		this.t2Price = price;
	}

	
	public boolean hasT2Price() {

		// This lets callers branch on the T2 price being present without triggering the getter's
		// exception.
		if (t2Price == null) {
			return false;
		}

		return true;
	}

	public double getMisT1Ask() {
		return misT1Ask;
	}

	public void setMisT1Ask(double misT1Ask) {
		this.misT1Ask = misT1Ask;
	}

	public double getMisT1Bid() {
		return misT1Bid;
	}

	public void setMisT1Bid(double misT1Bid) {
		this.misT1Bid = misT1Bid;
	}

	public long getMisT1Time() {
		return misT1Time;
	}

	public void setMisT1Time(long misT1Time) {
		this.misT1Time = misT1Time;
	}

	public double getMisT2Ask() {
		return misT2Ask;
	}

	public void setMisT2Ask(double misT2Ask) {
		this.misT2Ask = misT2Ask;
	}

	public double getMisT2Bid() {
		return misT2Bid;
	}

	public void setMisT2Bid(double misT2Bid) {
		this.misT2Bid = misT2Bid;
	}

	public long getMisT2Time() {
		return misT2Time;
	}

	public void setMisT2Time(long misT2Time) {
		this.misT2Time = misT2Time;
	}

	public double getMisT3Ask() {
		return misT3Ask;
	}

	public void setMisT3Ask(double misT3Ask) {
		this.misT3Ask = misT3Ask;
	}

	public double getMisT3Bid() {
		return misT3Bid;
	}

	public void setMisT3Bid(double misT3Bid) {
		this.misT3Bid = misT3Bid;
	}

	public long getMisT3Time() {
		return misT3Time;
	}

	public void setMisT3Time(long misT3Time) {
		this.misT3Time = misT3Time;
	}

	public String getMisT3Tradable() {
		return misT3Tradable;
	}

	public void setMisT3Tradable(String misT3Tradable) {
		this.misT3Tradable = misT3Tradable;
	}

	/**
	 * @return the misWithinTtl
	 */
	public boolean getMisWithinTtl() {
		return misWithinTtl;
	}

	/**
	 * @param withinTtl
	 * The misWithinTtl to set
	 */
	public void setMisWithinTtl(boolean withinTtl) {
		this.misWithinTtl = withinTtl;
	}

	public LiquidityTO getClientLiquidityBeforeTrade() {
		if (clientLiquidityBeforeTrade == null) {
			throw new IllegalArgumentException("clientLiquidityBeforeTrade should not be null");
		}
		// The stored object itself is returned, so a caller that edits it changes the snapshot
		// held here.
		return clientLiquidityBeforeTrade;
	}

	public void setClientLiquidityBeforeTrade(final LiquidityTO clientLiquidityBeforeTrade) {
		if (clientLiquidityBeforeTrade == null) {
			throw new IllegalArgumentException("clientLiquidityBeforeTrade should not be null");
		}
		this.clientLiquidityBeforeTrade = clientLiquidityBeforeTrade;
	}

	public LiquidityTO getServerLiquidityBeforeTrade() {
		if (serverLiquidityBeforeTrade == null) {
			throw new IllegalArgumentException("serverLiquidityBeforeTrade should not be null");
		}
		// The stored object itself is returned, so a caller that edits it changes the snapshot
		// held here.
		return serverLiquidityBeforeTrade;
	}

	public void setServerLiquidityBeforeTrade(final LiquidityTO serverLiquidityBeforeTrade) {
		if (serverLiquidityBeforeTrade == null) {
			throw new IllegalArgumentException("serverLiquidityBeforeTrade should not be null");
		}
		this.serverLiquidityBeforeTrade = serverLiquidityBeforeTrade;
	}

	public long getClientPriceReceivedTimestamp() {
		return clientPriceReceivedTimestamp;
	}

	public void setClientPriceReceivedTimestamp(long clientPriceReceivedTimestamp) {
		this.clientPriceReceivedTimestamp = clientPriceReceivedTimestamp;
	}

	public long getClientRequestCreatedTimestamp() {
		return clientRequestCreatedTimestamp;
	}

	public void setClientRequestCreatedTimestamp(long clientRequestCreatedTimestamp) {
		this.clientRequestCreatedTimestamp = clientRequestCreatedTimestamp;
	}

	public long getClientTradeRequestedTimestamp() {
		return clientTradeRequestedTimestamp;
	}

	public void setClientTradeRequestedTimestamp(long clientTradeRequestedTimestamp) {
		this.clientTradeRequestedTimestamp = clientTradeRequestedTimestamp;
	}

	public String getBasePositionId() {
		return basePositionId;
	}

	public void setBasePositionId(String basePositionId) {
		this.basePositionId = basePositionId;
	}

	public String getQuotedPositionId() {
		return quotedPositionId;
	}

	public void setQuotedPositionId(String quotedPositionId) {
		this.quotedPositionId = quotedPositionId;
	}

	public String getLatestBasePositionId() {
		return latestBasePositionId;
	}

	public void setLatestBasePositionId(String latestBasePositionId) {
		this.latestBasePositionId = latestBasePositionId;
	}

	public String getLatestQuotedPositionId() {
		return latestQuotedPositionId;
	}

	public void setLatestQuotedPositionId(String latestQuotedPositionId) {
		this.latestQuotedPositionId = latestQuotedPositionId;
	}

	public String getFwdQuoteSetId() {
		return fwdQuoteSetId;
	}

	public void setFwdQuoteSetId(String fwdQuoteSetId) {
		this.fwdQuoteSetId = fwdQuoteSetId;
	}

	public String getShadeId() {
		return shadeId;
	}

	public void setShadeId(String shadeId) {
		this.shadeId = shadeId;
	}

	public String getSpotRateId() {
		return spotRateId;
	}

	public void setSpotRateId(String spotRateId) {
		this.spotRateId = spotRateId;
	}

	public boolean hasSpotRateId() {
		// Only null counts as absent; any non-null string, including an empty one, makes this
		// true.
		return spotRateId != null;
	}

	public double getSpotPipWaiver() {
		return spotPipWaiver;
	}

	public void setSpotPipWaiver(double spotPipWaiver) {
		this.spotPipWaiver = spotPipWaiver;
	}

	public FixSubscription getFixSubscription() {
		if (fixSubscription == null) {
			// This throws IllegalArgumentException even though no argument is involved; callers
			// relying on a specific exception type should catch this one.
			throw new IllegalArgumentException("this.fixSubscription should not be null");
		}
		return this.fixSubscription;
	}

	public void setFixSubscription(FixSubscription fixSubscription) {
		if (fixSubscription == null) {
			throw new IllegalArgumentException("fixSubscription should not be null");
		}
		this.fixSubscription = fixSubscription;
	}

	public FixPrice getFixT2Price() {
		if (fixT2Price == null) {
			throw new IllegalArgumentException("this.fixT2Price should not be null");
		}
		return this.fixT2Price;
	}

	/**
	 * Sets the FIX T2 price.
	 * 
	 * @param fixPrice
	 *            - cannot be null
	 */
	public void setFixT2Price(FixPrice fixPrice) {
		// The stored FixPrice is the caller's reference, so later changes to that object are seen
		// through getFixT2Price.
		if (fixPrice == null) {
			throw new IllegalArgumentException("fixT2Price should not be null");
		}
		this.fixT2Price = fixPrice;
	}

	public TradeAffirmationEmailStatus getTradeAffirmationEmailStatus() {

		if (tradeAffirmationEmailStatus == null) {
			// As with the other status fields, an unset email status throws here, so it must be
			// set before the trade is read for email handling.
			throw new RuntimeException("tradeAffirmationEmailStatus is null");
		}

		return tradeAffirmationEmailStatus;
	}

	public void setTradeAffirmationEmailStatus(final TradeAffirmationEmailStatus tradeAffirmationEmailStatus) {

		if (tradeAffirmationEmailStatus == null) {
			throw new RuntimeException("tradeAffirmationEmailStatus == null");
		}

		this.tradeAffirmationEmailStatus = tradeAffirmationEmailStatus;
	}

	public long getPublishedToClientTimestamp() {
		return publishedToClientTimestamp;
	}

	public void setPublishedToClientTimestamp(final long publishedToClientTimestamp) {
		this.publishedToClientTimestamp = publishedToClientTimestamp;
	}

	/**
	 * Elapsed-time accessors have no checks, so a value that was never set reads as 0.
	 */
	public long getNotifyPriceInterventionTaskElapsedTime() {
		return notifyPriceInterventionTaskElapsedTime;
	}

	public void setNotifyPriceInterventionTaskElapsedTime(long notifyPriceInterventionTaskElapsedTime) {
		this.notifyPriceInterventionTaskElapsedTime = notifyPriceInterventionTaskElapsedTime;
	}

	public long getPublishToStpTaskElapsedTime() {
		return publishToStpTaskElapsedTime;
	}

	public void setPublishToStpTaskElapsedTime(long publishToStpTaskElapsedTime) {
		this.publishToStpTaskElapsedTime = publishToStpTaskElapsedTime;
	}

	public long getPublishToTradeBusTaskElapsedTime() {
		return publishToTradeBusTaskElapsedTime;
	}

	public void setPublishToTradeBusTaskElapsedTime(long publishToTradeBusTaskElapsedTime) {
		this.publishToTradeBusTaskElapsedTime = publishToTradeBusTaskElapsedTime;
	}

	public long getWriteTradeDataTaskElapsedTime() {
		return writeTradeDataTaskElapsedTime;
	}

	public void setWriteTradeDataTaskElapsedTime(long writeTradeDataTaskElapsedTime) {
		this.writeTradeDataTaskElapsedTime = writeTradeDataTaskElapsedTime;
	}

	public long getNotificationFromClientTaskElapsedTime() {
		return notificationFromClientTaskElapsedTime;
	}

	public void setNotificationFromClientTaskElapsedTime(long notificationFromClientTaskElapsedTime) {
		this.notificationFromClientTaskElapsedTime = notificationFromClientTaskElapsedTime;
	}

	public long getNotificationFromTradeBusTaskElapsedTime() {
		return notificationFromTradeBusTaskElapsedTime;
	}

	public void setNotificationFromTradeBusTaskElapsedTime(long notificationFromTradeBusTaskElapsedTime) {
		this.notificationFromTradeBusTaskElapsedTime = notificationFromTradeBusTaskElapsedTime;
	}

	public long getCreditCheckTaskElapsedTime() {
		return creditCheckTaskElapsedTime;
	}

	public void setCreditCheckTaskElapsedTime(long creditCheckTaskElapsedTime) {
		this.creditCheckTaskElapsedTime = creditCheckTaskElapsedTime;
	}

	public long getPublishToClientTaskElapsedTime() {
		return publishToClientTaskElapsedTime;
	}

	public void setPublishToClientTaskElapsedTime(long publishToClientTaskElapsedTime) {
		this.publishToClientTaskElapsedTime = publishToClientTaskElapsedTime;
	}

	public long getWriteTradeProcessingDetailsTaskElapsedTime() {
		return writeTradeProcessingDetailsTaskElapsedTime;
	}

	public void setWriteTradeProcessingDetailsTaskElapsedTime(long writeTradeProcessingDetailsTaskElapsedTime) {
		this.writeTradeProcessingDetailsTaskElapsedTime = writeTradeProcessingDetailsTaskElapsedTime;
	}

	public TradeProcessingStatus getSyncTradeProcessingTaskStatus() {

		// The sync task follows the same rule as the other statuses: it is null until set, and
		// reading it throws until then.
		if (syncTradeProcessingTaskStatus == null) {
			throw new RuntimeException("syncTradeProcessingTaskStatus is null");
		}

		return syncTradeProcessingTaskStatus;
	}

	public void setSyncTradeProcessingTaskStatus(final TradeProcessingStatus syncTradeProcessingTaskStatus) {

		if (syncTradeProcessingTaskStatus == null) {
			// Unlike most status setters, the message here reads "is null", but the check and the
			// exception type are the same.
			throw new RuntimeException("syncTradeProcessingTaskStatus is null");
		}

		this.syncTradeProcessingTaskStatus = syncTradeProcessingTaskStatus;
	}

	public long getSyncTradeProcessingTaskElapsedTime() {
		return syncTradeProcessingTaskElapsedTime;
	}

	public void setSyncTradeProcessingTaskElapsedTime(long syncTradeProcessingTaskElapsedTime) {
		this.syncTradeProcessingTaskElapsedTime = syncTradeProcessingTaskElapsedTime;
	}

	public FixPrice getFixT1Price() {
		if (fixT1Price == null) {
			// There is no hasFixT1Price, so a caller that may run before the T1 price is stored
			// must catch this exception.
			throw new IllegalArgumentException("this.fixT1Price should not be null");
		}
		return this.fixT1Price;
	}

	public void setFixT1Price(FixPrice fixPrice) {
		if (fixPrice == null) {
			throw new IllegalArgumentException("fixT1Price should not be null");
		}
		this.fixT1Price = fixPrice;
	}

	/**
	 * @return the misTtlStarted
	 */
	public boolean isMisTtlStarted() {
		return misTtlStarted;
	}

	/**
	 * @param misTtlStarted the misTtlStarted to set
	 */
	public void setMisTtlStarted(boolean misTtlStarted) {
		// This only flips the flag and does not record misTtlStartedTime.
		this.misTtlStarted = misTtlStarted;
	}

	/**
	 * @return the misTtlStartedTime
	 */
	public long getMisTtlStartedTime() {
		return misTtlStartedTime;
	}

	/**
	 * @param misTtlStartedTime the misTtlStartedTime to set
	 */
	public void setMisTtlStartedTime(long misTtlStartedTime) {
		// This is stored as given with no link to misTtlStarted, so a nonzero time can coexist
		// with the flag being false.
		this.misTtlStartedTime = misTtlStartedTime;
	}
}
