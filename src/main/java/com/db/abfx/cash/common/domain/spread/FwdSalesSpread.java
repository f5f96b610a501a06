/*
 * Holds one client's forward sales spread settings as a map from currency-pair pattern strings to
 * FwdSalesSpreadCcyPairDetails, plus a far tenor id and a server timestamp. Lookup for a CcyPair
 * tries four keys: the exact pair code, the base code followed by "*", "*" followed by the quoted
 * code, and "*" alone. It keeps the entry with the lowest priority number and throws if none of
 * the keys is present. setFwdSalesSpreadCcyPairDetails replaces the whole map, keying each entry
 * by its own pattern.
 */
package com.db.abfx.cash.common.domain.spread;

import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.util.Stringifier;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FwdSalesSpread 
{

   private ClientPK clientPK;
   private String farTenorId;
   /**
    * Raw map from pattern string to FwdSalesSpreadCcyPairDetails. It is never null and starts
    * empty, and entries are added only by setFwdSalesSpreadCcyPairDetails.
    */
   private Map salesSpreadDetailsByCcyPairPattern = new HashMap();
   private Date serverTimeStamp;
   
   
   /**
    * Throws rather than return null, so callers can rely on a client key once one is set. The
    * setter rejects null for the same reason.
    */
   public ClientPK getClientPK() 
   {
      if (clientPK == null)
      {
         throw new RuntimeException("clientPK == null");
      }
      return clientPK;
   }
   /**
    * @see #getClientPK
    */
   public void setClientPK(ClientPK clientPK) 
   {
      if (clientPK == null)
      {
         throw new RuntimeException("clientPK == null");
      }
      this.clientPK = clientPK;
   }

   public String getFarTenorId() {
      return farTenorId;
   }
   /**
    * @see #getFarTenorId
    */
   public void setFarTenorId(String farTenorId) {
      this.farTenorId = farTenorId;
   }

   /**
    * Starts from a sentinel entry with priority Integer.MAX_VALUE and passes it through
    * highestPriority once for each candidate key. Example: for a pair with base code EUR and
    * stored entries "EUR*" at priority 2 and "*" at priority 5, "EUR*" replaces the sentinel and
    * then beats "*", so it is returned.
    */
   public FwdSalesSpreadCcyPairDetails getFwdSalesSpreadCcyPairDetails(CcyPair ccyPair)
   {
      FwdSalesSpreadCcyPairDetails initialValue = new FwdSalesSpreadCcyPairDetails();
      initialValue.setCcyPairPatternPriority(Integer.MAX_VALUE);

      initialValue = highestPriority(initialValue, ccyPair.getCode());
      initialValue = highestPriority(initialValue, ccyPair.getBaseCcy().getCode() + "*");
      initialValue = highestPriority(initialValue, "*" + ccyPair.getQuotedCcy().getCode());
      initialValue = highestPriority(initialValue, "*");

      // Still MAX_VALUE when no key matched. A stored entry whose own priority is MAX_VALUE also
      // ends up here and is reported as missing.
      if (initialValue.getCcyPairPatternPriority() == Integer.MAX_VALUE)
      {
         throw new RuntimeException("No fwd sales set up for client: " + clientPK + "; ccyPair: " + ccyPair);
      }

      return initialValue;
   }
   
   /**
    * Returns the challenger when its priority number is lower than or equal to the current best's,
    * so on a tie the later key in the lookup order wins. For example, "*" beats "EUR*" when both
    * have priority 3.
    */
   private FwdSalesSpreadCcyPairDetails highestPriority(
         FwdSalesSpreadCcyPairDetails currentBest, String pattern)
   {
      if (!hasFwdSalesSpreadCcyPairDetails(pattern))
      {
         return currentBest;
      }
      FwdSalesSpreadCcyPairDetails newChallenger = getFwdSalesSpreadCcyPairDetails(pattern);
      if (currentBest.getCcyPairPatternPriority() < newChallenger.getCcyPairPatternPriority())
      {
         // current best remains
         return currentBest;
      }
      else
      {
         // challenger is new best
         return newChallenger;
      }
   }

   /**
    * Exact key lookup with no wildcard matching. It throws instead of returning null when the key
    * is absent, so callers should check hasFwdSalesSpreadCcyPairDetails first if absence is
    * expected.
    */
   public FwdSalesSpreadCcyPairDetails getFwdSalesSpreadCcyPairDetails(String ccyPairStringKey)
   {
      FwdSalesSpreadCcyPairDetails fwdSalesSpreadCcyPairDetails = (FwdSalesSpreadCcyPairDetails)
         salesSpreadDetailsByCcyPairPattern.get(ccyPairStringKey);
      if (fwdSalesSpreadCcyPairDetails == null)
      {
         throw new RuntimeException("No fwd sales set up for client: " + clientPK + "; pattern: " + ccyPairStringKey);
      }
      return fwdSalesSpreadCcyPairDetails;
   }

   public boolean hasFwdSalesSpreadCcyPairDetails(String ccyPairStringKey)
   {
      return salesSpreadDetailsByCcyPairPattern.containsKey(ccyPairStringKey);
   }

   /**
    * Returns a new array of the map's values in HashMap iteration order, not in priority or
    * insertion order.
    */
   public FwdSalesSpreadCcyPairDetails[] getAllFwdSalesSpreadCcyPairDetails()
   {
      Collection values = salesSpreadDetailsByCcyPairPattern.values();
      FwdSalesSpreadCcyPairDetails[] arr = new FwdSalesSpreadCcyPairDetails[values.size()];
      return (FwdSalesSpreadCcyPairDetails[]) values.toArray(arr);
   }

   /**
    * Clears the map first, so the array replaces every earlier entry. When two entries share a
    * pattern, only the later one is kept. A null array leaves the map empty, and a null element
    * stops the loop with the map partly filled.
    */
   public void setFwdSalesSpreadCcyPairDetails(FwdSalesSpreadCcyPairDetails[] details)
   {
      salesSpreadDetailsByCcyPairPattern.clear();
      for (int i = 0; i < details.length; i++)
      {
         FwdSalesSpreadCcyPairDetails fwdSalesSpreadCcyPairDetails = details[i];
         salesSpreadDetailsByCcyPairPattern.put(fwdSalesSpreadCcyPairDetails.getCcyPairPattern(), fwdSalesSpreadCcyPairDetails);
      }
   }

   /**
    * Returns the stored pattern keys as they are, wildcard forms such as "*" included, not
    * resolved pairs.
    */
   public String[] getCcyPairs()
   {
      return (String[]) salesSpreadDetailsByCcyPairPattern.keySet().toArray(new String[0]);
   }

    

   public Date getServerTimeStamp() 
   {
       return serverTimeStamp;
   }

   public void setServerTimeStamp(Date serverTimeStamp) 
   {
      this.serverTimeStamp = serverTimeStamp;
   }

   public String toString()
   {
      Stringifier stringifier = new Stringifier(this);
      stringifier.add("clientPK", clientPK);
      stringifier.add("farTenorId", farTenorId);
      stringifier.add("salesSpreadDetailsByCcyPairPattern", salesSpreadDetailsByCcyPairPattern);
      stringifier.add("serverTimeStamp", serverTimeStamp);
      return stringifier.toString();
   }
   
}
