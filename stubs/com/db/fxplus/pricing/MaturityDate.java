// Stand-in: TODO
package com.db.fxplus.pricing;

public interface MaturityDate {

    long getTime();
}
