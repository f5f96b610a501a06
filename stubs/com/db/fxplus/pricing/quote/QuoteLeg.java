// Stand-in for the platform's quote leg: a quoted price for one maturity.
package com.db.fxplus.pricing.quote;

public interface QuoteLeg {

    java.util.Date getMaturityDate();
}
