// Stand-in: TODO
package com.db.reflex.messages.config;

public class CcyConfig {
    private String ccyPair;
    private long configChangeID;
    private com.db.reflex.messages.config.LadderGroup coreLadder;
    private com.db.reflex.messages.config.LadderRung coreRung;
    private com.db.reflex.messages.config.CrossConfig crossConfig;
    private int dispayDecimals;
    private boolean forwardPointsSpecified;
    private com.db.reflex.messages.Header header;
    private com.db.reflex.messages.config.LadderGroup[] ladders;
    private double manualShade;
    private boolean manualTradeable;
    private double maxForwardPoints;
    private double minForwardPoints;
    private String owner;
    private double roundingTicks;
    private String source;
    private double ticksize;
    private String valueDate;
    private boolean dampingActive;
    private Integer dislayDecimals;

    public CcyConfig(long p0, String p1, String p2, String p3, String p4, String p5, boolean p6, double p7, double p8, double p9, int p10, double p11, double p12, boolean p13, com.db.reflex.messages.config.LadderGroup[] p14, com.db.reflex.messages.config.CrossConfig p15) {
        // TODO
    }

    public String getCcyPair() {
        return ccyPair;
    }

    public long getConfigChangeID() {
        return configChangeID;
    }

    public com.db.reflex.messages.config.LadderGroup getCoreLadder() {
        return coreLadder;
    }

    public com.db.reflex.messages.config.LadderRung getCoreRung() {
        return coreRung;
    }

    public com.db.reflex.messages.config.CrossConfig getCrossConfig() {
        return crossConfig;
    }

    public int getDispayDecimals() {
        return dispayDecimals;
    }

    public boolean getForwardPointsSpecified() {
        return forwardPointsSpecified;
    }

    public com.db.reflex.messages.Header getHeader() {
        return header;
    }

    public com.db.reflex.messages.config.LadderGroup getLadder(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.reflex.messages.config.LadderGroup[] getLadders() {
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

    public boolean isDampingActive() {
        return dampingActive;
    }

    public void setDislayDecimals(Integer p0) {
        dislayDecimals = (Integer) p0;
    }

    public void setRoundingTicks(double p0) {
        roundingTicks = (double) p0;
    }
}
