/*
 * Declares two flags: decimal pricing enabled, and server side.
 */
package com.db.abfx.cash.common.service.spotpricer;

public interface DecimalPricingSwitcher
{
    boolean isDecimalPricingEnabled();
    boolean isServerSide();
}
