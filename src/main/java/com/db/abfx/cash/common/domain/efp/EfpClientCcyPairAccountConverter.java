/*
 * Copies an EFP client account field by field between the domain object and its transfer object,
 * in both directions, for single objects or for arrays. The currency pair and the charge currency
 * travel as codes, written with getCode and rebuilt with CcyPair.createCcyPair and Ccy.createCcy.
 * Either direction stops at the first missing value, because the domain getters and setters throw
 * IllegalArgumentException.
 */
package com.db.abfx.cash.common.domain.efp;

import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;

public class EfpClientCcyPairAccountConverter {

  /**
   * Each domain getter here throws if its field is unset, so only a fully filled account can be
   * converted.
   */
  public static EfpClientCcyPairAccountTO convert(EfpClientCcyPairAccount source) {
    EfpClientCcyPairAccountTO to = new EfpClientCcyPairAccountTO();
    to.setClientPK(source.getClientPK());
    to.setContractCcyPair(source.getContractCcyPair().getCode());
    to.setExecutionChargeCcy(source.getExecutionChargeCcy().getCode());

    to.setFutureExecutionCharge(source.getFutureExecutionCharge());
    to.setFutureCounterpartyCode(source.getFutureCounterpartyCode());
    to.setFutureAccountCode(source.getFutureAccountCode());
    to.setFutureAccountHolder(source.getFutureAccountHolder());

    to.setRollExecutionCharge(source.getRollExecutionCharge());
    to.setRollCounterpartyCode(source.getRollCounterpartyCode());
    to.setRollAccountCode(source.getRollAccountCode());
    to.setRollAccountHolder(source.getRollAccountHolder());
    return to;
  }

  /**
   * The domain setters reject null and NaN, so a null or NaN value passed on from the transfer
   * object makes the matching setter throw.
   */
  public static EfpClientCcyPairAccount convert(EfpClientCcyPairAccountTO source) {
    EfpClientCcyPairAccount to = new EfpClientCcyPairAccount();
    to.setClientPK(source.getClientPK());
    to.setContractCcyPair(CcyPair.createCcyPair(source.getContractCcyPair()));
    to.setExecutionChargeCcy(Ccy.createCcy(source.getExecutionChargeCcy()));

    to.setFutureExecutionCharge(source.getFutureExecutionCharge());
    to.setFutureCounterpartyCode(source.getFutureCounterpartyCode());
    to.setFutureAccountCode(source.getFutureAccountCode());
    to.setFutureAccountHolder(source.getFutureAccountHolder());

    to.setRollExecutionCharge(source.getRollExecutionCharge());
    to.setRollCounterpartyCode(source.getRollCounterpartyCode());
    to.setRollAccountCode(source.getRollAccountCode());
    to.setRollAccountHolder(source.getRollAccountHolder());
    return to;
  }

  /**
   * Keeps the array length and order; a null element reaches convert and fails with
   * NullPointerException on its first getter call.
   */
  public static EfpClientCcyPairAccountTO[] convert(EfpClientCcyPairAccount[] source) {
    EfpClientCcyPairAccountTO[] to = new EfpClientCcyPairAccountTO[source.length];
    for (int i = 0; i < to.length; i++) {
      to[i] = convert(source[i]);
    }
    return to;
  }

  public static EfpClientCcyPairAccount[] convert(EfpClientCcyPairAccountTO[] source) {
    EfpClientCcyPairAccount[] to = new EfpClientCcyPairAccount[source.length];
    for (int i = 0; i < to.length; i++) {
      to[i] = convert(source[i]);
    }
    return to;
  }

}
