/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.db.abfx.cash.server.service.email;

public class TradeAffirmationEmailStatus {
}
