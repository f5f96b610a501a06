/*
 * Holds a client's pricing settings (the client key, extra spot decimals, spot and forward
 * liquidity category keys, spot and swap RFS TTL values, an interest-pricing flag and a forward
 * spread factor for outrights) and converts them to and from ClientProfileTO. An optional nested
 * profile of the same type can be attached. When it is present, isWlcSpreadApplied is true, and
 * both createTO and createClientProfile recurse into it so that it travels as a nested TO. A
 * non-null parent key marks the profile as a sub-account. Every field is a plain mutable value
 * with no validation, so keys stay null and numbers stay zero until set.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.abfx.cash.client.domain.ClientProfileTO;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;

public class ClientProfile {
   private  ClientPK clientPK;
   private  int  additionalSpotDecimals;
   private  SpotLiquidityCategoryPK spotLiquidityCategoryPK;
   private  FwdLiquidityCategoryPK fwdLiquidityCategoryPK;
   /**
    * Null means no nested profile. isWlcSpreadApplied is derived from this field rather than from
    * a separate flag.
    */
   private ClientProfile wlcClientProfile;
   private long spotRfsTTL;
   private long swapRfsTTL;
   /**
    * Null for a top-level client. isSubAccount is true exactly when this key is set.
    */
   private ClientPK parentClientPK;
   private boolean interestPricing;
   private double fwdSpreadFactorForOutrights;

   
   public int getAdditionalSpotDecimals() 
   {
      return additionalSpotDecimals;
   }

   public void setAdditionalSpotDecimals(int additionalSpotDecimals) 
   {
      this.additionalSpotDecimals = additionalSpotDecimals;
   }
   
   
   public ClientPK getClientPK() {
      return clientPK;
   }
   public void setClientPK(ClientPK clientPK) {
      this.clientPK = clientPK;
   }
   public FwdLiquidityCategoryPK getFwdLiquidityCategoryPK() {
      return fwdLiquidityCategoryPK;
   }
   public void setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK fwdLiquidityCategoryPK) {
      this.fwdLiquidityCategoryPK = fwdLiquidityCategoryPK;
   }
   public SpotLiquidityCategoryPK getSpotLiquidityCategoryPK() {
      return spotLiquidityCategoryPK;
   }
   public void setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK spotLiquidityCategoryPK) {
      this.spotLiquidityCategoryPK = spotLiquidityCategoryPK;
   }
   
   /**
    * createTO checks this before converting the nested profile, so a profile without one never
    * calls createTO on null.
    */
   public boolean isWlcSpreadApplied()
   {
      return wlcClientProfile != null;
   }
   
   public ClientProfile getWlcClientProfile() {
      return wlcClientProfile;
   }
   public void setWlcClientProfile(ClientProfile wlcClientProfile) {
      this.wlcClientProfile = wlcClientProfile;
   }
   public long getSpotRfsTTL() 
   {
      return spotRfsTTL;
   }

   public void setSpotRfsTTL(long spotRfsTTL) {
      this.spotRfsTTL = spotRfsTTL;
   }

   public long getSwapRfsTTL() {
      return swapRfsTTL;
   }

   public void setSwapRfsTTL(long swapRfsTTL) {
      this.swapRfsTTL = swapRfsTTL;
   }

   public ClientPK getParentClientPK()
   {
      return parentClientPK;
   }
   
   public void setParentClientPK(ClientPK parentClientPK) {
      this.parentClientPK = parentClientPK;
   }
   
   /**
    * Derived only from parentClientPK, so setting a parent key is the one way to make a profile a
    * sub-account.
    */
   public boolean isSubAccount()
   {
      return parentClientPK != null;
   }
   
   public boolean isInterestPricing()
   {
      return interestPricing;
   }
   
   public void setInterestPricing(boolean interestPricing)
   {
      this.interestPricing = interestPricing;
   }
   
   public double getFwdSpreadFactorForOutrights()
   {
      return fwdSpreadFactorForOutrights;
   }
   
   public void setFwdSpreadFactorForOutrights(double fwdSpreadFactorForOutrights)
   {
      this.fwdSpreadFactorForOutrights = fwdSpreadFactorForOutrights;
   }
   
   /**
    * Builds the transfer object field by field. The nested profile becomes a nested TO through a
    * recursive createTO call, so a chain of nested profiles is copied to any depth. The nested TO
    * and the parent key are left unset on the TO when the matching fields here are null.
    */
   public ClientProfileTO createTO() 
   {
	   ClientProfileTO clientProfileTO = new ClientProfileTO(); 
	   clientProfileTO.setClientPK(clientPK);
	   clientProfileTO.setAdditionalSpotDecimals(additionalSpotDecimals);
	   clientProfileTO.setSpotLiquidityCategoryPK(spotLiquidityCategoryPK);
	   
	   clientProfileTO.setFwdLiquidityCategoryPK(fwdLiquidityCategoryPK);
      if (isWlcSpreadApplied()) {
     	 clientProfileTO.setWlcClientProfileTO(wlcClientProfile.createTO());
      }
	   clientProfileTO.setSpotRfsTTL(spotRfsTTL);
	   clientProfileTO.setSwapRfsTTL(swapRfsTTL);
	   clientProfileTO.setFwdSpreadFactorForOutrights(fwdSpreadFactorForOutrights);
	   // Skipping the call when there is no parent leaves the TO's parent key as its constructor
	   // made it.
	   if(isSubAccount())
	      clientProfileTO.setParentClientPK(parentClientPK);
	   clientProfileTO.setInterestPricing(interestPricing);
	   

	   return clientProfileTO;
   }
   
   /**
    * Inverse of createTO. It copies each TO field into a new profile and rebuilds any nested
    * profile by calling itself on the nested TO. The TO argument must not be null, because its
    * getters are called directly.
    */
   public static ClientProfile createClientProfile(ClientProfileTO to) {
	   ClientProfile clientProfile = new ClientProfile();
	   
	   clientProfile.setClientPK(to.getClientPK());
	   clientProfile.setAdditionalSpotDecimals(to.getAdditionalSpotDecimals());
	   clientProfile.setSpotLiquidityCategoryPK(to.getSpotLiquidityCategoryPK());
	   clientProfile.setFwdLiquidityCategoryPK(to.getFwdLiquidityCategoryPK());
      if (to.getWlcClientProfileTO() != null)
    	  clientProfile.setWlcClientProfile(createClientProfile(to.getWlcClientProfileTO()));
      clientProfile.setSpotRfsTTL(to.getSpotRfsTTL());
      clientProfile.setSwapRfsTTL(to.getSwapRfsTTL());
      clientProfile.setFwdSpreadFactorForOutrights(to.getFwdSpreadFactorForOutrights());
      // Skipping null keeps the new profile's default null parent, so isSubAccount stays false.
      if(to.getParentClientPK()!=null){
    	  clientProfile.setParentClientPK(to.getParentClientPK());
      }
      clientProfile.setInterestPricing(to.isInterestPricing());
      
      return clientProfile;
   }


}
