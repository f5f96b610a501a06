/*
 * Keeps spot sales spread groups in an in-memory HashMap keyed by group key. The constructor seeds
 * two groups, "testSpotSg" under DBAG and "testSpotSgWlc" under WLC1, and each gets its own four
 * currency pair spreads. Every find, write and remove reads or changes that one map, so changes
 * show up in later calls on the same instance.
 */
package com.db.abfx.cash.common.service.spread;

import com.db.abfx.cash.common.domain.spread.SalesSpreadMethod;
import com.db.abfx.cash.common.domain.spread.SalesSpreadUnit;
import com.db.abfx.cash.common.domain.spread.SpotCcyPairSalesSpread;
import com.db.abfx.cash.common.domain.spread.SpotSalesSpreadGroup;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.SpotSalesSpreadGroupPK;

import java.util.HashMap;
import java.util.Map;

public class SpotSalesSpreadGroupRepositoryMock implements SpotSalesSpreadGroupRepository {
	
	/**
	 * Raw map from group key to group, so each get needs a cast; a lookup matches by the key's
	 * equals and hashCode.
	 */
	private Map spreadGroups = new HashMap();
	
	/**
	 * Returned as-is by findAllSpreadGroupIds for every sbuFxcoId; it lists only the DBAG group
	 * id, not testSpotSgWlc.
	 */
	private static final String[] SPREAD_GROUP_IDS = new String[] {"testSpotSg"};
	
	public SpotSalesSpreadGroupRepositoryMock() {
		SpotSalesSpreadGroup sg = new SpotSalesSpreadGroup();
		SpotSalesSpreadGroupPK sgPK = SpotSalesSpreadGroupPK.create("testSpotSg", "DBAG");
		sg.setSpotSalesSpreadGroupPK(sgPK);
		sg.setSpreadGroupDesc("test spread group desc");
		sg.setCcyPairSpreads(createCcyPairSalesSpreads());
		spreadGroups.put(sgPK, sg);
		
		SpotSalesSpreadGroupPK sg2PK = SpotSalesSpreadGroupPK.create("testSpotSgWlc","WLC1");
		SpotSalesSpreadGroup sg2 = new SpotSalesSpreadGroup();
		sg2.setSpotSalesSpreadGroupPK(sg2PK);
		sg2.setSpreadGroupDesc("test spread group desc wlc");
		sg2.setCcyPairSpreads(createCcyPairSalesSpreads());
		spreadGroups.put(sg2PK, sg2);		
	}
	
	 /**
	  * One new spread per pair of the shipped start, so each group holds its own instances.
	  */
	 private SpotCcyPairSalesSpread[] createCcyPairSalesSpreads(){
	 	return new SpotCcyPairSalesSpread[]{createCcyPairSalesSpread("EURUSD"), createCcyPairSalesSpread("USDJPY"),
	 			createCcyPairSalesSpread("EURJPY"), createCcyPairSalesSpread("JPYUSD")};
	 }
	 
	 private SpotCcyPairSalesSpread createCcyPairSalesSpread(String ccyPairStr){
	 	
	 	SpotCcyPairSalesSpread ccyPairSpread = new SpotCcyPairSalesSpread();
	 	ccyPairSpread.setCcyPair(CcyPair.createCcyPair(ccyPairStr));
	 	// Every seeded pair gets a percent markup of 100 on both bid and ask, with zero maximum
	 	// spread and zero skew.
	 	ccyPairSpread.setMethod(SalesSpreadMethod.MARKUP);
	 	ccyPairSpread.setUnit(SalesSpreadUnit.PERCENT);
	 	ccyPairSpread.setBid(100d);
	 	ccyPairSpread.setAsk(100d);
	 	ccyPairSpread.setMaxSpread(0d);
	 	ccyPairSpread.setSkewPips(0d);
	 	
	 	return ccyPairSpread;
	 }
	 
	public String[] findAllSpreadGroupIds(String sbuFxcoId) {
		return SPREAD_GROUP_IDS;
	}

	public SpotSalesSpreadGroup findSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spreadSGPK) {
		return (SpotSalesSpreadGroup)spreadGroups.get(spreadSGPK);
	}

	public SpotSalesSpreadGroup[] findSpotSalesSpreadGroupsByIds(SpotSalesSpreadGroupPK[] spreadSGPKs) {
		// Sized to the request, with found groups packed at the front in request order; e.g. keys
		// [A, unknown, B] give [groupA, groupB, null].
		SpotSalesSpreadGroup[] salesSpreadGroups = new SpotSalesSpreadGroup[spreadSGPKs.length];
		int salesSpreadIndex = 0;
		for(int i=0; i<spreadSGPKs.length; i++){
			SpotSalesSpreadGroup salesSpreadGroup = (SpotSalesSpreadGroup)spreadGroups.get(spreadSGPKs[i]);
			if(salesSpreadGroup != null){
				salesSpreadGroups[salesSpreadIndex++] = salesSpreadGroup;
			}			
		}
	
		return salesSpreadGroups;		
	}

	public void writeSpotSalesSpreadGroup(SpotSalesSpreadGroup currentGroup) {
		// Replaces any group already stored under the same key.
		spreadGroups.put(currentGroup.getSpotSalesSpreadGroupPK(), currentGroup);		
	}
	
	public void evictSpreadGroup(SpotSalesSpreadGroupPK spreadSGPK){
		// Same effect as deleteSpotSalesSpreadGroupByPK: the entry is dropped, and a later find
		// returns null until the group is written again.
		spreadGroups.remove(spreadSGPK);
	}

	public void deleteSpotSalesSpreadGroupByPK(SpotSalesSpreadGroupPK spreadSGPK) {
		spreadGroups.remove(spreadSGPK);		
	}
}
