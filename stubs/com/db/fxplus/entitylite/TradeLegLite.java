// Stand-in for the platform's light trade leg: value date "dd-MMM-yyyy", signed amounts and rate.
package com.db.fxplus.entitylite;

public interface TradeLegLite {

    String getCcy1();

    double getCcy1Amount();

    String getCcy2();

    double getCcy2Amount();

    double getRate();

    String getValueDate();
}
