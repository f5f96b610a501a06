/*
 * An empty class with no fields or methods, holding no state.
 */
package com.db.abfx.cash.common.domain.trade;

public class SspTrade
{
}
