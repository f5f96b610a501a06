/*
 * Holds the settings for one exchange: the exchange name, fakeClientId, bookName and dbAccount,
 * the from and to mail addresses, and three mail templates each for the future and roll sides. All
 * twelve fields are Strings that start null. Each setter refuses null and each getter throws
 * IllegalArgumentException while its field is null, so every field must be set before it is read
 * and cannot be cleared afterwards. clone gives a field-by-field copy, and toString reads the raw
 * fields so it works on a partly filled object.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.util.Stringifier;

/**
 * EFP configuration specific to an exchange, this includes e-mail reporting
 * details.
 */
public class EfpExchange implements Cloneable {

	/**
	 * Also held as a String in EfpConfig; nothing in this class checks the two against each other.
	 */
	private String exchange;

	/**
	 * These three Strings are independent; setting one does not make the others readable, and each
	 * getter checks only its own field.
	 */
	private String fakeClientId;
	private String bookName;
	private String dbAccount;

	/**
	 * Each address is kept as one String with no parsing or format check; any non-null text is
	 * accepted.
	 */
	private String fromMailAddress;
	private String toMailAddress;

	/**
	 * Templates are stored exactly as given; nothing here parses them or checks their content, and
	 * the future and roll sets do not depend on each other.
	 */
	private String futureMailTemplate;
	private String futureMailSubjectTemplate;
	private String futureMailTradeTemplate;

	private String rollMailTemplate;
	private String rollMailSubjectTemplate;
	private String rollMailTradeTemplate;

	/**
	 * Returns bookName
	 * 
	 * @return bookName
	 */
	public String getBookName() {
		// The getter works as an is-set check: calling it before setBookName throws
		// IllegalArgumentException rather than returning null.
		if (bookName == null) {
			throw new IllegalArgumentException("bookName should not be null");
		}
		return bookName;
	}

	/**
	 * Sets bookName
	 * 
	 * @param bookName
	 */
	public void setBookName(final String bookName) {
		// Any non-null String, an empty one included, is stored; only null is refused, because
		// null is the unset marker.
		if (bookName == null) {
			throw new IllegalArgumentException("bookName should not be null");
		}
		this.bookName = bookName;
	}

	/**
	 * Returns dbAccount
	 * 
	 * @return dbAccount
	 */
	public String getDbAccount() {
		if (dbAccount == null) {
			throw new IllegalArgumentException("dbAccount should not be null");
		}
		return dbAccount;
	}

	/**
	 * Sets dbAccount
	 * 
	 * @param dbAccount
	 */
	public void setDbAccount(final String dbAccount) {
		if (dbAccount == null) {
			throw new IllegalArgumentException("dbAccount should not be null");
		}
		this.dbAccount = dbAccount;
	}

	/**
	 * Returns exchange
	 * 
	 * @return exchange
	 */
	public String getExchange() {
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		return exchange;
	}

	/**
	 * Sets exchange
	 * 
	 * @param exchange
	 */
	public void setExchange(final String exchange) {
		if (exchange == null) {
			throw new IllegalArgumentException("exchange should not be null");
		}
		this.exchange = exchange;
	}

	/**
	 * Returns fakeClientId
	 * 
	 * @return fakeClientId
	 */
	public String getFakeClientId() {
		if (fakeClientId == null) {
			throw new IllegalArgumentException("fakeClientId should not be null");
		}
		return fakeClientId;
	}

	/**
	 * Sets fakeClientId
	 * 
	 * @param fakeClientId
	 */
	public void setFakeClientId(final String fakeClientId) {
		if (fakeClientId == null) {
			throw new IllegalArgumentException("fakeClientId should not be null");
		}
		this.fakeClientId = fakeClientId;
	}

	/**
	 * Returns fromMailAddress
	 * 
	 * @return fromMailAddress
	 */
	public String getFromMailAddress() {
		if (fromMailAddress == null) {
			throw new IllegalArgumentException("fromMailAddress should not be null");
		}
		return fromMailAddress;
	}

	/**
	 * Sets fromMailAddress
	 * 
	 * @param fromMailAddress
	 */
	public void setFromMailAddress(final String fromMailAddress) {
		if (fromMailAddress == null) {
			throw new IllegalArgumentException("fromMailAddress should not be null");
		}
		this.fromMailAddress = fromMailAddress;
	}

	/**
	 * Returns futureMailSubjectTemplate
	 * 
	 * @return futureMailSubjectTemplate
	 */
	public String getFutureMailSubjectTemplate() {
		if (futureMailSubjectTemplate == null) {
			throw new IllegalArgumentException("futureMailSubjectTemplate should not be null");
		}
		return futureMailSubjectTemplate;
	}

	/**
	 * Sets futureMailSubjectTemplate
	 * 
	 * @param futureMailSubjectTemplate
	 */
	public void setFutureMailSubjectTemplate(final String futureMailSubjectTemplate) {
		if (futureMailSubjectTemplate == null) {
			throw new IllegalArgumentException("futureMailSubjectTemplate should not be null");
		}
		this.futureMailSubjectTemplate = futureMailSubjectTemplate;
	}

	/**
	 * Returns futureMailTemplate
	 * 
	 * @return futureMailTemplate
	 */
	public String getFutureMailTemplate() {
		if (futureMailTemplate == null) {
			throw new IllegalArgumentException("futureMailTemplate should not be null");
		}
		return futureMailTemplate;
	}

	/**
	 * Sets futureMailTemplate
	 * 
	 * @param futureMailTemplate
	 */
	public void setFutureMailTemplate(final String futureMailTemplate) {
		if (futureMailTemplate == null) {
			throw new IllegalArgumentException("futureMailTemplate should not be null");
		}
		this.futureMailTemplate = futureMailTemplate;
	}

	/**
	 * Returns futureMailTradeTemplate
	 * 
	 * @return futureMailTradeTemplate
	 */
	public String getFutureMailTradeTemplate() {
		// The trade template is separate from the body and subject templates, so reading it needs
		// setFutureMailTradeTemplate to have run even when the other two are set.
		if (futureMailTradeTemplate == null) {
			throw new IllegalArgumentException("futureMailTradeTemplate should not be null");
		}
		return futureMailTradeTemplate;
	}

	/**
	 * Sets futureMailTradeTemplate
	 * 
	 * @param futureMailTradeTemplate
	 */
	public void setFutureMailTradeTemplate(final String futureMailTradeTemplate) {
		if (futureMailTradeTemplate == null) {
			throw new IllegalArgumentException("futureMailTradeTemplate should not be null");
		}
		this.futureMailTradeTemplate = futureMailTradeTemplate;
	}

	/**
	 * Returns rollMailSubjectTemplate
	 * 
	 * @return rollMailSubjectTemplate
	 */
	public String getRollMailSubjectTemplate() {
		if (rollMailSubjectTemplate == null) {
			throw new IllegalArgumentException("rollMailSubjectTemplate should not be null");
		}
		return rollMailSubjectTemplate;
	}

	/**
	 * Sets rollMailSubjectTemplate
	 * 
	 * @param rollMailSubjectTemplate
	 */
	public void setRollMailSubjectTemplate(final String rollMailSubjectTemplate) {
		if (rollMailSubjectTemplate == null) {
			throw new IllegalArgumentException("rollMailSubjectTemplate should not be null");
		}
		this.rollMailSubjectTemplate = rollMailSubjectTemplate;
	}

	/**
	 * Returns rollMailTemplate
	 * 
	 * @return rollMailTemplate
	 */
	public String getRollMailTemplate() {
		if (rollMailTemplate == null) {
			throw new IllegalArgumentException("rollMailTemplate should not be null");
		}
		return rollMailTemplate;
	}

	/**
	 * Sets rollMailTemplate
	 * 
	 * @param rollMailTemplate
	 */
	public void setRollMailTemplate(final String rollMailTemplate) {
		if (rollMailTemplate == null) {
			throw new IllegalArgumentException("rollMailTemplate should not be null");
		}
		this.rollMailTemplate = rollMailTemplate;
	}

	/**
	 * Returns rollMailTradeTemplate
	 * 
	 * @return rollMailTradeTemplate
	 */
	public String getRollMailTradeTemplate() {
		if (rollMailTradeTemplate == null) {
			throw new IllegalArgumentException("rollMailTradeTemplate should not be null");
		}
		return rollMailTradeTemplate;
	}

	/**
	 * Sets rollMailTradeTemplate
	 * 
	 * @param rollMailTradeTemplate
	 */
	public void setRollMailTradeTemplate(final String rollMailTradeTemplate) {
		if (rollMailTradeTemplate == null) {
			throw new IllegalArgumentException("rollMailTradeTemplate should not be null");
		}
		this.rollMailTradeTemplate = rollMailTradeTemplate;
	}

	/**
	 * Returns toMailAddress
	 * 
	 * @return toMailAddress
	 */
	public String getToMailAddress() {
		if (toMailAddress == null) {
			throw new IllegalArgumentException("toMailAddress should not be null");
		}
		return toMailAddress;
	}

	/**
	 * Sets toMailAddress
	 * 
	 * @param toMailAddress
	 */
	public void setToMailAddress(final String toMailAddress) {
		if (toMailAddress == null) {
			throw new IllegalArgumentException("toMailAddress should not be null");
		}
		this.toMailAddress = toMailAddress;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		try {
			// Object.clone copies each field reference. The fields are immutable Strings and the
			// setters replace references rather than changing objects, so setting a field on the
			// copy leaves the original as it was.
			return super.clone();
		} catch (CloneNotSupportedException excp) {
			// Cannot occur while the class implements Cloneable. Wrapping the exception in an
			// unchecked one lets clone do without a throws clause.
			throw new RuntimeException("The object is cloneable so should not throw CloneNotSupportedException", excp);
		}
	}

	/**
	 * Field values go straight to Stringifier, bypassing the null-checking getters, so an exchange
	 * with some fields unset can still be printed without an exception.
	 */
	public String toString() {
		Stringifier stringifier = new Stringifier(this);

		stringifier.add("exchange", this.exchange);
		stringifier.add("fakeClientId", this.fakeClientId);
		stringifier.add("bookName", this.bookName);
		stringifier.add("dbAccount", this.dbAccount);

		stringifier.add("fromMailAddress", this.fromMailAddress);
		stringifier.add("toMailAddress", this.toMailAddress);

		stringifier.add("futureMailTemplate", this.futureMailTemplate);
		stringifier.add("futureMailSubjectTemplate", this.futureMailSubjectTemplate);
		stringifier.add("futureMailTradeTemplate", this.futureMailTradeTemplate);

		stringifier.add("rollMailTemplate", this.rollMailTemplate);
		stringifier.add("rollMailSubjectTemplate", this.rollMailSubjectTemplate);
		stringifier.add("rollMailTradeTemplate", this.rollMailTradeTemplate);

		return stringifier.toString();
	}
}
