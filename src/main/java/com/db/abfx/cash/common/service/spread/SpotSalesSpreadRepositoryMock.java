/*
 * Holds spot sales spreads in an in-memory HashMap keyed by client key. It is seeded with client
 * EU0000001 under DBAG and under WLC1, and all three tiers of each name the matching test spread
 * group id. Only lookup and write touch the map; the other methods return fixed results.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SpotSalesSpread;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

public class SpotSalesSpreadRepositoryMock implements SpotSalesSpreadRepository {
	
	private Map spotSalesSpreadByClientPk = new HashMap();

	
	public SpotSalesSpreadRepositoryMock() {
		
		SpotSalesSpread ssSpread = new SpotSalesSpread();
		ssSpread.setClientPK(ClientPK.valueOf("EU0000001", "DBAG")); 
		ssSpread.setTier1SpreadGroupIds(new String[]{"testSpotSg"});
		ssSpread.setTier2SpreadGroupIds(new String[]{"testSpotSg"});
		ssSpread.setTier3SpreadGroupIds(new String[]{"testSpotSg"});
		spotSalesSpreadByClientPk.put(ssSpread.getClientPK(), ssSpread);
		
		ssSpread = new SpotSalesSpread();
		ssSpread.setClientPK(ClientPK.valueOf("EU0000001", "WLC1")); 
		ssSpread.setTier1SpreadGroupIds(new String[]{"testSpotSgWlc"});
		ssSpread.setTier2SpreadGroupIds(new String[]{"testSpotSgWlc"});
		ssSpread.setTier3SpreadGroupIds(new String[]{"testSpotSgWlc"});
		spotSalesSpreadByClientPk.put(ssSpread.getClientPK(), ssSpread);
	}
	
	 
	public SpotSalesSpread findSpotSalesSpreadByClient(ClientPK clientPK) {
		SpotSalesSpread s = (SpotSalesSpread)spotSalesSpreadByClientPk.get(clientPK);
		
		// Unknown clients fall back to any stored spread
		if(s == null && spotSalesSpreadByClientPk.size() > 0){
			// Which spread is returned depends on HashMap iteration order, not on which entry was
			// put first; null comes back only when the map is empty.
			return (SpotSalesSpread)spotSalesSpreadByClientPk.values().iterator().next();
		}
		return s;
	}

	public void writeSpotSalesSpread(SpotSalesSpread salesSpread) {
		spotSalesSpreadByClientPk.put(salesSpread.getClientPK(), salesSpread);
		
	}

	public String[] findClientIdsBySpreadGroupId(String spreadGroupId, String sbuFxcoId) {
		return new String[0];
	}

	public String[] findAffectedClientIdsBySpreadGroupId(String spreadGroupId, String sbuFxcoId) {
		return new String[0];
	}

	public void evictSpotSalesSpreadByClientPK(ClientPK clientPK) {
		
	}

	public boolean hasSpotSalesSpread(ClientPK clientPK) {
		// Answers true for every key, even one with no stored spread; evict leaves the map
		// unchanged.
		return true;
	}



}
