// Stand-in for the rates engine's ccy pair config message: source, ticks, tradeability and ladders of a pair.
package com.db.reflex.messages.config;

import com.db.reflex.messages.Header;

public class CcyConfig {

    private final long configChangeID;
    private final String ccyPair;
    private final Header header;
    private final String valueDate;
    private final String source;
    private final String owner;
    private final boolean manualTradeable;
    private final double manualShade;
    private final double ticksize;
    private double roundingTicks;
    private int displayDecimals;
    private final double minForwardPoints;
    private final double maxForwardPoints;
    private final boolean forwardPointsSpecified;
    private final LadderGroup[] ladders;
    private final CrossConfig crossConfig;

    /**
     * valueDate is dd-MMM-yyyy; source is "Cross", "Reciprocal" or the name of a rate source;
     * crossConfig is set for crosses only.
     */
    public CcyConfig(long configChangeID, String ccyPair, String sentBy, String valueDate, String source, String owner,
                     boolean manualTradeable, double manualShade, double ticksize, double roundingTicks, int displayDecimals,
                     double minForwardPoints, double maxForwardPoints, boolean forwardPointsSpecified, LadderGroup[] ladders,
                     CrossConfig crossConfig) {
        this.configChangeID = configChangeID;
        this.ccyPair = ccyPair;
        this.header = new Header(sentBy);
        this.valueDate = valueDate;
        this.source = source;
        this.owner = owner;
        this.manualTradeable = manualTradeable;
        this.manualShade = manualShade;
        this.ticksize = ticksize;
        this.roundingTicks = roundingTicks;
        this.displayDecimals = displayDecimals;
        this.minForwardPoints = minForwardPoints;
        this.maxForwardPoints = maxForwardPoints;
        this.forwardPointsSpecified = forwardPointsSpecified;
        this.ladders = ladders;
        this.crossConfig = crossConfig;
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public long getConfigChangeID() {
        return configChangeID;
    }

    /**
     * The first ladder whose active sub ladder holds a core rung, else the first ladder; null
     * without ladders.
     */
    public LadderGroup getCoreLadder() {
        if (ladders == null || ladders.length == 0) {
            return null;
        }
        for (int i = 0; i < ladders.length; i++) {
            if (findCoreRung(ladders[i].getActiveSubLadder()) != null) {
                return ladders[i];
            }
        }
        return ladders[0];
    }

    /**
     * The core rung of the core ladder's active sub ladder, else its first rung; null if there is
     * none.
     */
    public LadderRung getCoreRung() {
        LadderGroup coreLadder = getCoreLadder();
        SubLadder subLadder = coreLadder == null ? null : coreLadder.getActiveSubLadder();
        if (subLadder == null || subLadder.getRungCount() == 0) {
            return null;
        }
        LadderRung coreRung = findCoreRung(subLadder);
        return coreRung != null ? coreRung : subLadder.getRung(0);
    }

    private static LadderRung findCoreRung(SubLadder subLadder) {
        if (subLadder != null) {
            for (int i = 0; i < subLadder.getRungCount(); i++) {
                if (subLadder.getRung(i).isCoreRung()) {
                    return subLadder.getRung(i);
                }
            }
        }
        return null;
    }

    public CrossConfig getCrossConfig() {
        return crossConfig;
    }

    public int getDispayDecimals() {
        return displayDecimals;
    }

    public boolean getForwardPointsSpecified() {
        return forwardPointsSpecified;
    }

    public Header getHeader() {
        return header;
    }

    /**
     * Null if no ladder has that name.
     */
    public LadderGroup getLadder(String name) {
        if (ladders != null && name != null) {
            for (int i = 0; i < ladders.length; i++) {
                if (name.equals(ladders[i].getName())) {
                    return ladders[i];
                }
            }
        }
        return null;
    }

    public LadderGroup[] getLadders() {
        return ladders;
    }

    public double getManualShade() {
        return manualShade;
    }

    public boolean getManualTradeable() {
        return manualTradeable;
    }

    public double getMaxForwardPoints() {
        return maxForwardPoints;
    }

    public double getMinForwardPoints() {
        return minForwardPoints;
    }

    public String getOwner() {
        return owner;
    }

    public double getRoundingTicks() {
        return roundingTicks;
    }

    public String getSource() {
        return source;
    }

    public double getTicksize() {
        return ticksize;
    }

    public String getValueDate() {
        return valueDate;
    }

    /**
     * True when the active sub ladder of any ladder damps.
     */
    public boolean isDampingActive() {
        if (ladders != null) {
            for (int i = 0; i < ladders.length; i++) {
                SubLadder subLadder = ladders[i].getActiveSubLadder();
                if (subLadder != null && subLadder.isDampingActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null leaves the display decimals unchanged.
     */
    public void setDislayDecimals(Integer displayDecimals) {
        if (displayDecimals != null) {
            this.displayDecimals = displayDecimals.intValue();
        }
    }

    public void setRoundingTicks(double roundingTicks) {
        this.roundingTicks = roundingTicks;
    }
}
