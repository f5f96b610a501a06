/*
 * Holds one liquidity category's key, description and server timestamp, plus a map from currency
 * pair to that pair's FwdLiquidityCcyDetails. The map is filled all at once by
 * setLiquidityCcyDetails, which replaces earlier contents, and is read back either by pair or as
 * arrays. The key must be set before getCategoryId, getNodeId or createAnnotationTO is called,
 * because all three throw a RuntimeException while it is null.
 */
package com.db.abfx.cash.common.domain.liquidity;

import com.db.abfx.cash.client.domain.AnnotationTO;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Forward liquidity category, keyed by category id and node id,
 * holding the forward liquidity details per currency pair.
 */
public class FwdLiquidityCategory {
    private FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
    private String description;
    private Date serverTimeStamp;
    /**
     * Raw map with CcyPair keys and FwdLiquidityCcyDetails values. A HashMap has no defined
     * iteration order, so the arrays from getCcyPairs and getLiquidityCcyDetails() come back in no
     * particular order.
     */
    private Map liquidityByCcyPair = new HashMap();

    public String getCategoryId() {
        if(fwdLiquidityCategoryPK == null) {
            throw new RuntimeException("fwdLiquidityCategoryPK == null");
        }
        return fwdLiquidityCategoryPK.getLiquidityCategoryId();
    }

    public String getNodeId() {
        if(fwdLiquidityCategoryPK == null) {
            throw new RuntimeException("nodeId == null");
        }
        return fwdLiquidityCategoryPK.getNodeId();
    }

    public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
        return fwdLiquidityCategoryPK;
    }

    public void setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
        this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CcyPair[] getCcyPairs() {
        // A zero-length array makes toArray allocate a new CcyPair array of exactly the right
        // size.
        return (CcyPair[])liquidityByCcyPair.keySet().toArray(new CcyPair[0]);
    }

    public boolean hasLiquidityCcyDetails(CcyPair ccyPair) {
        return liquidityByCcyPair.containsKey(ccyPair);
    }

    public FwdLiquidityCcyDetails getLiquidityCcyDetails(CcyPair ccyPair) {
        // A missing pair throws instead of returning null, so callers that may ask for an unknown
        // pair should call hasLiquidityCcyDetails first.
        FwdLiquidityCcyDetails ccyDetails = (FwdLiquidityCcyDetails) liquidityByCcyPair.get(ccyPair);
        if(ccyDetails == null) {
            throw new RuntimeException("No " + ccyPair + " fwd liquidity set up for " + fwdLiquidityCategoryPK.format());
        }
        return ccyDetails;
    }

    public void setLiquidityCcyDetails(FwdLiquidityCcyDetails[] ccyDetails) {
        // The map is cleared first, so each call replaces the contents rather than merging into
        // them. If two details share a pair, put overwrites, and the later one in the array wins.
        liquidityByCcyPair.clear();
        for (int ii = 0; ii < ccyDetails.length; ii++) {
            FwdLiquidityCcyDetails fwdLiquidityCcyDetails = ccyDetails[ii];
            liquidityByCcyPair.put(fwdLiquidityCcyDetails.getCcyPair(), fwdLiquidityCcyDetails);
        }
    }

    public FwdLiquidityCcyDetails[] getLiquidityCcyDetails() {
        final Collection liquidityDetails = liquidityByCcyPair.values();
        return (FwdLiquidityCcyDetails[]) liquidityDetails.toArray(new FwdLiquidityCcyDetails[liquidityDetails.size()]);
    }

    /**
     * Creates a annotation TransferObject for this Category.
     * @return A AnnotationTO
     */
    public AnnotationTO createAnnotationTO() {
        AnnotationTO annotationTO = new AnnotationTO();
        // getCategoryId throws if the key has not been set.
        annotationTO.setId(getCategoryId());
        annotationTO.setDescription(description);
        return annotationTO;
    }

    public Date getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Date serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public String toString() {
        Stringifier stringifier = new Stringifier(this);
        stringifier.add("fwdLiquidityCategoryPK", fwdLiquidityCategoryPK);
        stringifier.add("description", description);
        stringifier.add("liquidityByCcyPair", liquidityByCcyPair);
        stringifier.add("serverTimeStamp", serverTimeStamp);
        return stringifier.toString();
    }
}
