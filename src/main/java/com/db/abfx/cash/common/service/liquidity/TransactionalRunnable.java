/*
 * Wraps a Runnable so that it runs inside a named CurrentTransaction: begin, run, commit, then
 * close.
 */
package com.db.abfx.cash.common.service.liquidity;

import com.db.tradingplus.server.services.transaction.CurrentTransaction;

/**
 * A simple Runnable decorator to run the delegate within a CurrentTransaction. 
 *
 */

class TransactionalRunnable implements Runnable
	{
	private final Runnable delegate;
	private final String name;
	
	TransactionalRunnable(Runnable delegate, String name)
		{
		this.delegate = delegate;
		this.name = name;
		}
	
	public void run() 
		{
		CurrentTransaction.getInstance().begin(name);
		try
			{
			delegate.run();
			// Commit is reached only if the delegate returns normally; the close in finally runs
			// either way.
			CurrentTransaction.getInstance().commit();
			}
		finally
			{
			CurrentTransaction.getInstance().close();
			}
		}

	}
