// Stand-in: TODO
package com.db.fxplus.pricing.quote;

public interface QuoteLeg {

    java.util.Date getMaturityDate();
}
