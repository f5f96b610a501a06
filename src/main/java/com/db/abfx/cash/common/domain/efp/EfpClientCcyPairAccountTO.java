/*
 * Holds one client's settlement account details for one contract ccy pair. They are split into a
 * future side and a roll side, each with an execution charge, counterparty code, account code and
 * account holder, plus one charge currency shared by both sides. Every field starts unset: null,
 * or NaN for the two charges. Each setter refuses the unset value, and each getter throws
 * IllegalArgumentException while its field is still unset, so a field must be set before it is
 * read and cannot be cleared afterwards. writeExternal and readExternal stream all eleven instance
 * fields in one fixed order, and toString reads the fields directly so it works on a partly filled
 * object.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * The specific EFP settlement details for each client + ccy pair combination,
 * primarily used to store account details.
 */
public class EfpClientCcyPairAccountTO implements Serializable {

	/**
	 * Fixed version stamp for Java serialization; if it changes, streams written by the old class
	 * fail to load with InvalidClassException. Being static, it is not among the fields that
	 * writeExternal streams.
	 */
	static private final long serialVersionUID = 1L;

	/**
	 * Together with contractCcyPair this is the client + ccy pair combination the class comment
	 * describes. The client is a ClientPK object, while the pair is a plain String here, unlike
	 * the CcyPair type EfpConfig uses.
	 */
	private ClientPK clientPK;
	private String contractCcyPair;

	/**
	 * A single currency serves both futureExecutionCharge and rollExecutionCharge; neither side
	 * has a currency field of its own.
	 */
	private String executionChargeCcy;

	/**
	 * NaN is the starting value for a charge not yet set; its getter throws until it is set.
	 */
	private double futureExecutionCharge = Double.NaN;
	/**
	 * Future-side codes; like every String field here, each stays null until its own setter runs,
	 * and setting one does not make the others readable.
	 */
	private String futureCounterpartyCode;
	private String futureAccountCode;
	private String futureAccountHolder;

	/**
	 * Roll-side counterpart of futureExecutionCharge, also starting at NaN so
	 * getRollExecutionCharge throws until setRollExecutionCharge has run.
	 */
	private double rollExecutionCharge = Double.NaN;
	private String rollCounterpartyCode;
	private String rollAccountCode;
	private String rollAccountHolder;

	/**
	 * Returns clientPK
	 * 
	 * @return clientPK
	 */
	public ClientPK getClientPK() {
		// The getter doubles as an is-set check: reading before setClientPK has run throws
		// IllegalArgumentException instead of returning null.
		if (clientPK == null) {
			throw new IllegalArgumentException("clientPK should not be null");
		}
		return clientPK;
	}

	/**
	 * Sets clientPK
	 * 
	 * @param clientPK
	 */
	public void setClientPK(final ClientPK clientPK) {
		// Refusing null here means a set field can never go back to unset through the setters;
		// only readExternal can store a null.
		if (clientPK == null) {
			throw new IllegalArgumentException("clientPK should not be null");
		}
		this.clientPK = clientPK;
	}

	/**
	 * Returns contractCcyPair
	 * 
	 * @return contractCcyPair
	 */
	public String getContractCcyPair() {
		if (contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		return contractCcyPair;
	}

	/**
	 * Sets contractCcyPair
	 * 
	 * @param contractCcyPair
	 */
	public void setContractCcyPair(final String contractCcyPair) {
		if (contractCcyPair == null) {
			throw new IllegalArgumentException("contractCcyPair should not be null");
		}
		this.contractCcyPair = contractCcyPair;
	}

	/**
	 * Returns executionChargeCcy
	 * 
	 * @return executionChargeCcy
	 */
	public String getExecutionChargeCcy() {
		if (executionChargeCcy == null) {
			throw new IllegalArgumentException("executionChargeCcy should not be null");
		}
		return executionChargeCcy;
	}

	/**
	 * Sets executionChargeCcy
	 * 
	 * @param executionChargeCcy
	 */
	public void setExecutionChargeCcy(final String executionChargeCcy) {
		if (executionChargeCcy == null) {
			throw new IllegalArgumentException("executionChargeCcy should not be null");
		}
		this.executionChargeCcy = executionChargeCcy;
	}

	/**
	 * Returns futureAccountCode
	 * 
	 * @return futureAccountCode
	 */
	public String getFutureAccountCode() {
		if (futureAccountCode == null) {
			throw new IllegalArgumentException("futureAccountCode should not be null");
		}
		return futureAccountCode;
	}

	/**
	 * Sets futureAccountCode
	 * 
	 * @param futureAccountCode
	 */
	public void setFutureAccountCode(final String futureAccountCode) {
		if (futureAccountCode == null) {
			throw new IllegalArgumentException("futureAccountCode should not be null");
		}
		this.futureAccountCode = futureAccountCode;
	}

	/**
	 * Returns futureAccountHolder
	 * 
	 * @return futureAccountHolder
	 */
	public String getFutureAccountHolder() {
		if (futureAccountHolder == null) {
			throw new IllegalArgumentException("futureAccountHolder should not be null");
		}
		return futureAccountHolder;
	}

	/**
	 * Sets futureAccountHolder
	 * 
	 * @param futureAccountHolder
	 */
	public void setFutureAccountHolder(final String futureAccountHolder) {
		if (futureAccountHolder == null) {
			throw new IllegalArgumentException("futureAccountHolder should not be null");
		}
		this.futureAccountHolder = futureAccountHolder;
	}

	/**
	 * Returns futureCounterpartyCode
	 * 
	 * @return futureCounterpartyCode
	 */
	public String getFutureCounterpartyCode() {
		if (futureCounterpartyCode == null) {
			throw new IllegalArgumentException("futureCounterpartyCode should not be null");
		}
		return futureCounterpartyCode;
	}

	/**
	 * Sets futureCounterpartyCode
	 * 
	 * @param futureCounterpartyCode
	 */
	public void setFutureCounterpartyCode(final String futureCounterpartyCode) {
		if (futureCounterpartyCode == null) {
			throw new IllegalArgumentException("futureCounterpartyCode should not be null");
		}
		this.futureCounterpartyCode = futureCounterpartyCode;
	}

	/**
	 * Returns futureExecutionCharge
	 * 
	 * @return futureExecutionCharge
	 */
	public double getFutureExecutionCharge() {
		// NaN is the unset marker, so this test catches a charge that was never set. A charge of
		// 0.0 or a negative charge passes and is returned.
		if (Double.isNaN(futureExecutionCharge)) {
			throw new IllegalArgumentException("futureExecutionCharge should not be NaN");
		}
		return futureExecutionCharge;
	}

	/**
	 * Sets futureExecutionCharge
	 * 
	 * @param futureExecutionCharge
	 */
	public void setFutureExecutionCharge(final double futureExecutionCharge) {
		// Any non-NaN double is stored, including negatives and the infinities; only NaN is
		// refused, because it would read back as unset.
		if (Double.isNaN(futureExecutionCharge)) {
			throw new IllegalArgumentException("futureExecutionCharge should not be NaN");
		}
		this.futureExecutionCharge = futureExecutionCharge;
	}

	/**
	 * Returns rollAccountCode
	 * 
	 * @return rollAccountCode
	 */
	public String getRollAccountCode() {
		if (rollAccountCode == null) {
			throw new IllegalArgumentException("rollAccountCode should not be null");
		}
		return rollAccountCode;
	}

	/**
	 * Sets rollAccountCode
	 * 
	 * @param rollAccountCode
	 */
	public void setRollAccountCode(final String rollAccountCode) {
		if (rollAccountCode == null) {
			throw new IllegalArgumentException("rollAccountCode should not be null");
		}
		this.rollAccountCode = rollAccountCode;
	}

	/**
	 * Returns rollAccountHolder
	 * 
	 * @return rollAccountHolder
	 */
	public String getRollAccountHolder() {
		if (rollAccountHolder == null) {
			throw new IllegalArgumentException("rollAccountHolder should not be null");
		}
		return rollAccountHolder;
	}

	/**
	 * Sets rollAccountHolder
	 * 
	 * @param rollAccountHolder
	 */
	public void setRollAccountHolder(final String rollAccountHolder) {
		if (rollAccountHolder == null) {
			throw new IllegalArgumentException("rollAccountHolder should not be null");
		}
		this.rollAccountHolder = rollAccountHolder;
	}

	/**
	 * Returns rollCounterpartyCode
	 * 
	 * @return rollCounterpartyCode
	 */
	public String getRollCounterpartyCode() {
		if (rollCounterpartyCode == null) {
			throw new IllegalArgumentException("rollCounterpartyCode should not be null");
		}
		return rollCounterpartyCode;
	}

	/**
	 * Sets rollCounterpartyCode
	 * 
	 * @param rollCounterpartyCode
	 */
	public void setRollCounterpartyCode(final String rollCounterpartyCode) {
		if (rollCounterpartyCode == null) {
			throw new IllegalArgumentException("rollCounterpartyCode should not be null");
		}
		this.rollCounterpartyCode = rollCounterpartyCode;
	}

	/**
	 * Returns rollExecutionCharge
	 * 
	 * @return rollExecutionCharge
	 */
	public double getRollExecutionCharge() {
		if (Double.isNaN(rollExecutionCharge)) {
			throw new IllegalArgumentException("rollExecutionCharge should not be NaN");
		}
		return rollExecutionCharge;
	}

	/**
	 * Sets rollExecutionCharge
	 * 
	 * @param rollExecutionCharge
	 */
	public void setRollExecutionCharge(final double rollExecutionCharge) {
		if (Double.isNaN(rollExecutionCharge)) {
			throw new IllegalArgumentException("rollExecutionCharge should not be NaN");
		}
		this.rollExecutionCharge = rollExecutionCharge;
	}

	/**
	 * Writes the fields directly rather than through the getters, so unset values (null or NaN)
	 * are written as they are instead of throwing. The sequence is three objects, a double, three
	 * objects, a double, then three objects, and readExternal must read them back in exactly that
	 * order. Adding or reordering a field here needs the same change there, or every later value
	 * lands in the wrong field.
	 */
	public void writeExternal(final ObjectOutput output) throws IOException {
		output.writeObject(this.clientPK);
		output.writeObject(this.contractCcyPair);
		output.writeObject(this.executionChargeCcy);
		// writeDouble keeps NaN, so an unset charge is written as NaN and readDouble returns NaN
		// for it.
		output.writeDouble(this.futureExecutionCharge);
		output.writeObject(this.futureCounterpartyCode);
		output.writeObject(this.futureAccountCode);
		output.writeObject(this.futureAccountHolder);
		output.writeDouble(this.rollExecutionCharge);
		output.writeObject(this.rollCounterpartyCode);
		output.writeObject(this.rollAccountCode);
		output.writeObject(this.rollAccountHolder);
	}

	/**
	 * Assigns the fields directly, skipping the setters' checks, so a null or NaN read from the
	 * stream is kept and only surfaces later when its getter throws. Each cast must match the type
	 * that writeExternal wrote at the same position; if it does not, a ClassCastException is
	 * thrown.
	 */
	public void readExternal(final ObjectInput input) throws IOException, ClassNotFoundException {
		this.clientPK = (ClientPK) input.readObject();
		this.contractCcyPair = (String) input.readObject();
		this.executionChargeCcy = (String) input.readObject();
		this.futureExecutionCharge = input.readDouble();
		this.futureCounterpartyCode = (String) input.readObject();
		this.futureAccountCode = (String) input.readObject();
		this.futureAccountHolder = (String) input.readObject();
		this.rollExecutionCharge = input.readDouble();
		this.rollCounterpartyCode = (String) input.readObject();
		this.rollAccountCode = (String) input.readObject();
		this.rollAccountHolder = (String) input.readObject();
	}

	/**
	 * Reads the fields rather than the getters, so it can describe an object with unset fields
	 * without throwing. Each value goes to Stringifier.add under its field name.
	 */
	public String toString() {

		Stringifier stringifier = new Stringifier(this);

		stringifier.add("clientPK", this.clientPK);
		stringifier.add("contractCcyPair", this.contractCcyPair);

		stringifier.add("executionChargeCcy", this.executionChargeCcy);
		stringifier.add("futureExecutionCharge", this.futureExecutionCharge);
		stringifier.add("futureCounterpartyCode", this.futureCounterpartyCode);
		stringifier.add("futureAccountCode", this.futureAccountCode);
		stringifier.add("futureAccountHolder", this.futureAccountHolder);
		stringifier.add("rollExecutionCharge", this.rollExecutionCharge);
		stringifier.add("rollCounterpartyCode", this.rollCounterpartyCode);
		stringifier.add("rollAccountCode", this.rollAccountCode);
		stringifier.add("rollAccountHolder", this.rollAccountHolder);
		
		return stringifier.toString();
	}
}
