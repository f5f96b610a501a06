/*
 * Holds one client's instruction: a client id, a buy/sell char, near and far amounts split into
 * left and right sides, and a flag for whether a far leg applies. Plain getters and setters carry
 * the state, and toString renders it through Stringifier. It is Serializable with a fixed
 * serialVersionUID of 1, so all fields travel with Java serialization.
 */
package com.db.abfx.cash.common.domain.trade;

import com.db.tradingplus.common.util.Stringifier;

import java.io.Serializable;

public class FboInstruction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String clientId;
    private char serverBuySell;
    /**
     * The four amounts start as NaN rather than 0, so an amount never set can be told apart from
     * an explicit zero; test with Double.isNaN, since NaN == NaN is false.
     */
    private double nearLeftAmount = Double.NaN;
    private double farLeftAmount = Double.NaN;
    private double nearRightAmount = Double.NaN;
    private double farRightAmount = Double.NaN;
    /**
     * Defaults to false, and the far amounts are set on their own; nothing here ties them to this
     * flag.
     */
    private boolean farLeg;


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public char getServerBuySell() {
        return serverBuySell;
    }

    public void setServerBuySell(char serverBuySell) {
        this.serverBuySell = serverBuySell;
    }

    public double getNearLeftAmount() {
        return nearLeftAmount;
    }

    public void setNearLeftAmount(double nearAmount) {
        this.nearLeftAmount = nearAmount;
    }

    public double getFarLeftAmount() {
        return farLeftAmount;
    }

    public void setFarLeftAmount(double farAmount) {
        this.farLeftAmount = farAmount;
    }

    public double getNearRightAmount() {
        return nearRightAmount;
    }

    public void setNearRightAmount(double nearCounterAmount) {
        this.nearRightAmount = nearCounterAmount;
    }

    public double getFarRightAmount() {
        return farRightAmount;
    }

    public void setFarRightAmount(double farCounterAmount) {
        this.farRightAmount = farCounterAmount;
    }

    public boolean isFarLeg() {
        return farLeg;
    }

    public void setFarLeg(boolean farLeg) {
        this.farLeg = farLeg;
    }

    public String toString() {
        Stringifier strFier = new Stringifier(this);
        strFier.add("ClientId", getClientId());
        strFier.add("ServerBuySell", getServerBuySell());
        strFier.add("NearLeftAmount", getNearLeftAmount());
        strFier.add("NearRightAmount", getNearRightAmount());
        // The far amounts are printed whatever the flag holds, so they show NaN when never set.
        strFier.add("has far leg", isFarLeg());
        strFier.add("FarLeftAmount", getFarLeftAmount());
        strFier.add("FarRightAmount", getFarRightAmount());
        return strFier.toString();
    }

}
