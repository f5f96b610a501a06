// Stand-in: TODO
package com.db.reflex.messages.config;

public class ArmPosition {
    private double amount;
    private String ccy;

    public double getAmount() {
        return amount;
    }

    public String getCcy() {
        return ccy;
    }

    public void setAmount(double p0) {
        amount = (double) p0;
    }

    public void setCcy(String p0) {
        ccy = (String) p0;
    }
}
