// Stand-in for the platform's forward maturity date: the instant of a quoted maturity.
package com.db.fxplus.pricing;

public interface MaturityDate {

    long getTime();
}
