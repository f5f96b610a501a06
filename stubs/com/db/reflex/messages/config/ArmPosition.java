// Stand-in for the rates engine's position message: the risk position held in one currency.
package com.db.reflex.messages.config;

public class ArmPosition {

    private String ccy;
    private double amount;

    public double getAmount() {
        return amount;
    }

    public String getCcy() {
        return ccy;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }
}
