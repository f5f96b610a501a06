package com.db.abfx.cash.client.domain;

public class ClientProfileTO {
    private int additionalSpotDecimals;
    private com.db.tradingplus.common.domain.pk.ClientPK clientPK;
    private com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
    private double fwdSpreadFactorForOutrights;
    private com.db.tradingplus.common.domain.pk.ClientPK parentClientPK;
    private com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK spotLiquidityCategoryPK;
    private long spotRfsTTL;
    private long swapRfsTTL;
    private com.db.abfx.cash.client.domain.ClientProfileTO wlcClientProfileTO;
    private boolean interestPricing;

    public int getAdditionalSpotDecimals() {
        return additionalSpotDecimals;
    }

    public com.db.tradingplus.common.domain.pk.ClientPK getClientPK() {
        return clientPK;
    }

    public com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
        return fwdLiquidityCategoryPK;
    }

    public double getFwdSpreadFactorForOutrights() {
        return fwdSpreadFactorForOutrights;
    }

    public com.db.tradingplus.common.domain.pk.ClientPK getParentClientPK() {
        return parentClientPK;
    }

    public com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK getSpotLiquidityCategoryPK() {
        return spotLiquidityCategoryPK;
    }

    public long getSpotRfsTTL() {
        return spotRfsTTL;
    }

    public long getSwapRfsTTL() {
        return swapRfsTTL;
    }

    public com.db.abfx.cash.client.domain.ClientProfileTO getWlcClientProfileTO() {
        return wlcClientProfileTO;
    }

    public boolean isInterestPricing() {
        return interestPricing;
    }

    public void setAdditionalSpotDecimals(int p0) {
        additionalSpotDecimals = (int) p0;
    }

    public void setClientPK(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        clientPK = (com.db.tradingplus.common.domain.pk.ClientPK) p0;
    }

    public void setFwdLiquidityCategoryPK(com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK p0) {
        fwdLiquidityCategoryPK = (com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK) p0;
    }

    public void setFwdSpreadFactorForOutrights(double p0) {
        fwdSpreadFactorForOutrights = (double) p0;
    }

    public void setInterestPricing(boolean p0) {
        interestPricing = (boolean) p0;
    }

    public void setParentClientPK(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        parentClientPK = (com.db.tradingplus.common.domain.pk.ClientPK) p0;
    }

    public void setSpotLiquidityCategoryPK(com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK p0) {
        spotLiquidityCategoryPK = (com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK) p0;
    }

    public void setSpotRfsTTL(long p0) {
        spotRfsTTL = (long) p0;
    }

    public void setSwapRfsTTL(long p0) {
        swapRfsTTL = (long) p0;
    }

    public void setWlcClientProfileTO(com.db.abfx.cash.client.domain.ClientProfileTO p0) {
        wlcClientProfileTO = (com.db.abfx.cash.client.domain.ClientProfileTO) p0;
    }
}
