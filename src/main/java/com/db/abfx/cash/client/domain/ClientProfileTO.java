/*
 * Holds the settings of one client profile: its own key and a parent key, spot and forward
 * liquidity category keys, a count of additional spot decimals, two TTL values, a factor for
 * forward spreads on outrights and an interest pricing flag. It can also hold another
 * ClientProfileTO in the Wlc field, so profiles can nest. Every field is a plain value with a
 * getter and a setter and no checks. Numbers start at zero, and keys and the nested profile start
 * at null.
 */
package com.db.abfx.cash.client.domain;

import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

public class ClientProfileTO {

    private ClientPK clientPK;
    private ClientPK parentClientPK;
    private int additionalSpotDecimals;
    private SpotLiquidityCategoryPK spotLiquidityCategoryPK;
    private FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
    /**
     * Same type as the enclosing class, held by reference; null until set.
     */
    private ClientProfileTO wlcClientProfileTO;
    /**
     * A long with no unit fixed by this class and no range check, so zero or negative values are
     * kept as given.
     */
    private long spotRfsTTL;
    private long swapRfsTTL;
    /**
     * Plain double; nothing here limits it, so zero, negative or NaN values pass through
     * unchanged.
     */
    private double fwdSpreadFactorForOutrights;
    private boolean interestPricing;

    public ClientPK getClientPK() {
        return clientPK;
    }

    public void setClientPK(ClientPK clientPK) {
        this.clientPK = clientPK;
    }

    public ClientPK getParentClientPK() {
        return parentClientPK;
    }

    public void setParentClientPK(ClientPK parentClientPK) {
        this.parentClientPK = parentClientPK;
    }

    public int getAdditionalSpotDecimals() {
        return additionalSpotDecimals;
    }

    public void setAdditionalSpotDecimals(int additionalSpotDecimals) {
        this.additionalSpotDecimals = additionalSpotDecimals;
    }

    public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK() {
        return spotLiquidityCategoryPK;
    }

    public void setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
        this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
    }

    public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
        return fwdLiquidityCategoryPK;
    }

    public void setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
        this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
    }

    public ClientProfileTO getWlcClientProfileTO() {
        return wlcClientProfileTO;
    }

    public void setWlcClientProfileTO(ClientProfileTO wlcClientProfileTO) {
        this.wlcClientProfileTO = wlcClientProfileTO;
    }

    public long getSpotRfsTTL() {
        return spotRfsTTL;
    }

    public void setSpotRfsTTL(long spotRfsTTL) {
        this.spotRfsTTL = spotRfsTTL;
    }

    public long getSwapRfsTTL() {
        return swapRfsTTL;
    }

    public void setSwapRfsTTL(long swapRfsTTL) {
        this.swapRfsTTL = swapRfsTTL;
    }

    public double getFwdSpreadFactorForOutrights() {
        return fwdSpreadFactorForOutrights;
    }

    public void setFwdSpreadFactorForOutrights(double fwdSpreadFactorForOutrights) {
        this.fwdSpreadFactorForOutrights = fwdSpreadFactorForOutrights;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    public void setInterestPricing(boolean interestPricing) {
        this.interestPricing = interestPricing;
    }
}
