/*
 * Links a currency pair to a reflexLadderName for its trader spread. Both getters throw when their
 * field is null while the setters accept null, so missing data is reported when read. toString
 * reads the fields directly and does not throw.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.util.Stringifier;

public class SpotCcyPairTraderSpread 
{

   private CcyPair ccyPair;
   private String reflexLadderName;

   
   
   public CcyPair getCcyPair() {
      if (ccyPair == null)
      {
         throw new RuntimeException("ccyPair == null");
      }
      return ccyPair;
   }
   /**
    * @see #getCcyPair
    */
   public void setCcyPair(CcyPair ccyPair) {
      this.ccyPair = ccyPair;
   }
   
   /**
    * Only null is rejected. An empty string is returned as is.
    */
   public String getReflexLadderName() {
      if (reflexLadderName == null)
      {
         throw new RuntimeException("reflexLadderName == null");
      }
      return reflexLadderName;
   }
   /**
    * @see #getReflexLadderName
    */
   public void setReflexLadderName(String reflexLadderName) {
      this.reflexLadderName = reflexLadderName;
   }

   public String toString()
   {
      Stringifier stringifier = new Stringifier(this);
      stringifier.add("ccyPair", ccyPair);
      stringifier.add("reflexLadderName", reflexLadderName);
      return stringifier.toString();
   }
   
}
