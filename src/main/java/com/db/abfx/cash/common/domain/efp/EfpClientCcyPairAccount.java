/*
 * Holds a client's account settings for one contract currency pair: an execution charge currency
 * and, for both the future and the roll side, a charge, a counterparty code, an account code and
 * an account holder. Every field starts unset, as null for objects and NaN for the two charges,
 * and every getter throws IllegalArgumentException while its field is unset. Every setter rejects
 * null or NaN in the same way, so a field that has been set can be changed but never cleared. Only
 * toString reads the fields directly, so it works on a partly filled object.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

public class EfpClientCcyPairAccount {

  /**
   * Set through setClientPK, which refuses null, and read by EfpClientCcyPairAccountConverter when
   * it builds the transfer object.
   */
  private ClientPK clientPK;
  private CcyPair contractCcyPair;
  private Ccy executionChargeCcy;

  /**
   * Doubles cannot be null, so NaN marks the future charge as not yet set; infinities and negative
   * values pass the checks.
   */
  private double futureExecutionCharge = Double.NaN;
  private String futureCounterpartyCode;
  private String futureAccountCode;
  private String futureAccountHolder;

  /**
   * Uses the same NaN marker as futureExecutionCharge, checked by the roll charge getter and
   * setter.
   */
  private double rollExecutionCharge = Double.NaN;
  private String rollCounterpartyCode;
  private String rollAccountCode;
  private String rollAccountHolder;

  /**
   * Leaves every field unset, so callers must call each setter before the matching getter, or the
   * getter throws.
   */
  public EfpClientCcyPairAccount() {

  }

  /**
   * Throws IllegalArgumentException rather than returning null, so code that reads a field it
   * never set fails here instead of later.
   */
  public ClientPK getClientPK() {
    if (clientPK == null) {
      throw new IllegalArgumentException("clientPK should not be null");
    }
    return clientPK;
  }

  public void setClientPK(ClientPK clientPK) {
    if (clientPK == null) {
      throw new IllegalArgumentException("clientPK should not be null");
    }
    this.clientPK = clientPK;
  }

  public CcyPair getContractCcyPair() {
    if (contractCcyPair == null) {
      throw new IllegalArgumentException("contractCcyPair should not be null");
    }
    return contractCcyPair;
  }

  public void setContractCcyPair(CcyPair contractCcyPair) {
    if (contractCcyPair == null) {
      throw new IllegalArgumentException("contractCcyPair should not be null");
    }
    this.contractCcyPair = contractCcyPair;
  }

  /**
   * EfpClientCcyPairAccountConverter calls this and the other getters in turn, so the first unset
   * field it reaches ends the conversion with this exception.
   */
  public Ccy getExecutionChargeCcy() {
    if (executionChargeCcy == null) {
      throw new IllegalArgumentException("executionChargeCcy should not be null");
    }
    return executionChargeCcy;
  }

  public void setExecutionChargeCcy(Ccy executionChargeCcy) {
    if (executionChargeCcy == null) {
      throw new IllegalArgumentException("executionChargeCcy should not be null");
    }
    this.executionChargeCcy = executionChargeCcy;
  }

  public String getFutureAccountCode() {
    if (futureAccountCode == null) {
      throw new IllegalArgumentException("futureAccountCode should not be null");
    }
    return futureAccountCode;
  }

  public void setFutureAccountCode(String futureAccountCode) {
    if (futureAccountCode == null) {
      throw new IllegalArgumentException("futureAccountCode should not be null");
    }
    this.futureAccountCode = futureAccountCode;
  }

  public String getFutureAccountHolder() {
    if (futureAccountHolder == null) {
      throw new IllegalArgumentException("futureAccountHolder should not be null");
    }
    return futureAccountHolder;
  }

  public void setFutureAccountHolder(String futureAccountHolder) {
    if (futureAccountHolder == null) {
      throw new IllegalArgumentException("futureAccountHolder should not be null");
    }
    this.futureAccountHolder = futureAccountHolder;
  }

  public String getFutureCounterpartyCode() {
    if (futureCounterpartyCode == null) {
      throw new IllegalArgumentException("futureCounterpartyCode should not be null");
    }
    return futureCounterpartyCode;
  }

  public void setFutureCounterpartyCode(String futureCounterpartyCode) {
    if (futureCounterpartyCode == null) {
      throw new IllegalArgumentException("futureCounterpartyCode should not be null");
    }
    this.futureCounterpartyCode = futureCounterpartyCode;
  }

  /**
   * The check uses Double.isNaN because NaN never equals itself, so comparing with Double.NaN
   * would always be false.
   */
  public double getFutureExecutionCharge() {
    if (Double.isNaN(futureExecutionCharge)) {
      throw new IllegalArgumentException("futureExecutionCharge should not be NaN");
    }
    return futureExecutionCharge;
  }

  /**
   * Any value other than NaN is stored, including zero, so a charge of 0.0 counts as set and the
   * getter returns it.
   */
  public void setFutureExecutionCharge(double futureExecutionCharge) {
    if (Double.isNaN(futureExecutionCharge)) {
      throw new IllegalArgumentException("futureExecutionCharge should not be NaN");
    }
    this.futureExecutionCharge = futureExecutionCharge;
  }

  public String getRollAccountCode() {
    if (rollAccountCode == null) {
      throw new IllegalArgumentException("rollAccountCode should not be null");
    }
    return rollAccountCode;
  }

  public void setRollAccountCode(String rollAccountCode) {
    if (rollAccountCode == null) {
      throw new IllegalArgumentException("rollAccountCode should not be null");
    }
    this.rollAccountCode = rollAccountCode;
  }

  public String getRollAccountHolder() {
    if (rollAccountHolder == null) {
      throw new IllegalArgumentException("rollAccountHolder should not be null");
    }
    return rollAccountHolder;
  }

  public void setRollAccountHolder(String rollAccountHolder) {
    if (rollAccountHolder == null) {
      throw new IllegalArgumentException("rollAccountHolder should not be null");
    }
    this.rollAccountHolder = rollAccountHolder;
  }

  public String getRollCounterpartyCode() {
    if (rollCounterpartyCode == null) {
      throw new IllegalArgumentException("rollCounterpartyCode should not be null");
    }
    return rollCounterpartyCode;
  }

  public void setRollCounterpartyCode(String rollCounterpartyCode) {
    if (rollCounterpartyCode == null) {
      throw new IllegalArgumentException("rollCounterpartyCode should not be null");
    }
    this.rollCounterpartyCode = rollCounterpartyCode;
  }

  /**
   * Returns the stored roll charge only after the same NaN check as the future charge.
   */
  public double getRollExecutionCharge() {
    if (Double.isNaN(rollExecutionCharge)) {
      throw new IllegalArgumentException("rollExecutionCharge should not be NaN");
    }
    return rollExecutionCharge;
  }

  public void setRollExecutionCharge(double rollExecutionCharge) {
    if (Double.isNaN(rollExecutionCharge)) {
      throw new IllegalArgumentException("rollExecutionCharge should not be NaN");
    }
    this.rollExecutionCharge = rollExecutionCharge;
  }

  /**
   * Reads the fields directly instead of through the getters, so unset values show up as null or
   * NaN instead of throwing, which makes it usable while the object is still being filled.
   */
  public String toString() {
    Stringifier stringifier = new Stringifier(this);
    stringifier.add("clientPK", clientPK);
    stringifier.add("contractCcyPair", contractCcyPair);
    stringifier.add("executionChargeCcy", executionChargeCcy);

    stringifier.add("futureExecutionCharge", futureExecutionCharge);
    stringifier.add("futureCounterpartyCode", futureCounterpartyCode);
    stringifier.add("futureAccountCode", futureAccountCode);
    stringifier.add("futureAccountHolder", futureAccountHolder);

    stringifier.add("rollExecutionCharge", rollExecutionCharge);
    stringifier.add("rollCounterpartyCode", rollCounterpartyCode);
    stringifier.add("rollAccountCode", rollAccountCode);
    stringifier.add("rollAccountHolder", rollAccountHolder);
    return stringifier.toString();
  }
}
