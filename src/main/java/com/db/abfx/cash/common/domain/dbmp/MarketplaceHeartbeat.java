/*
 * Represents marketplace health as one of two shared instances, HEALTHY or OFFLINE, which
 * getInstance picks from a boolean; the private constructor stops callers from making any others.
 */
package com.db.abfx.cash.common.domain.dbmp;

import java.io.Serializable;

public class MarketplaceHeartbeat implements Serializable
{
	private static final long serialVersionUID = -6319859585647652426L;

	public static final String TAG = "HB";

	public static final MarketplaceHeartbeat HEALTHY = new MarketplaceHeartbeat(true);
	public static final MarketplaceHeartbeat OFFLINE = new MarketplaceHeartbeat(false);

	private MarketplaceHeartbeat(boolean value)
	{
		this.healthy = value;
	}

	public boolean isHealthy()
	{
		return healthy;
	}

	public static MarketplaceHeartbeat getInstance(boolean value)
	{
		return value? HEALTHY: OFFLINE;
	}

	private boolean healthy;
}
