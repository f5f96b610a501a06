// Stand-in: TODO
package com.db.fxit.fxplusimpl.gui.fxplusapplet.util;

public class TradeRequestFactory {

    public static com.db.fxplus.coreserver.trading.TradeRequest createOutrightTradeRequest(char p0, String p1, double p2, String p3, char p4, char p5, double p6, String p7, String p8, Object p9, double p10, String p11, String p12, String p13, boolean p14, Object p15) {
        throw new UnsupportedOperationException("TODO");
    }

    public static com.db.fxplus.coreserver.trading.TradeRequest createSpotTradeRequest(char p0, String p1, double p2, String p3, char p4, char p5, double p6, String p7, String p8, String p9, boolean p10) {
        throw new UnsupportedOperationException("TODO");
    }
}
