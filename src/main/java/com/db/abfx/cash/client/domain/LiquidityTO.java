/*
 * Declares no fields or methods, so its instances carry no data of their own.
 */
package com.db.abfx.cash.client.domain;

public class LiquidityTO {
}
