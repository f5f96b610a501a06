package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.liquidity.FwdLiquidity;
import com.db.abfx.cash.common.service.tenorcalculator.TenorCalculator;
import com.db.tradingplus.common.domain.BuySell;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.indicativerate.IndicativeRateRepository;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.text.ParseException;

import ratesapi.fx.common.services.currencydatarepository.CurrencyDataRepository;

/**
 * Class that holds the total fwd liquidity that is locked (on orders and trades)
 * as bid/ask factors of the liquidity limit.
 * 
 * It is responsible for calculating the total fwd liquidity that is locked per ccypair
 */
public class FwdLockedLiquidity {
    
    /**
     * Fractions of the liquidity limit, capped at 1.0 after every change. Negative values are kept
     * as given.
     */
    private double bidLockedFactor;
    private double askLockedFactor;
    
    /**
     * Constructor
     * @param pBidLockedFactor bid locked factor
     * @param pAskLockedFactor ask locked factor
     */
    public FwdLockedLiquidity(double pBidLockedFactor, double pAskLockedFactor) {
        this.bidLockedFactor = pBidLockedFactor;
        this.askLockedFactor = pAskLockedFactor;
        validateFactors();
    }
    
    /**
     * Validates the locked factors, to ensure it is not larger than 1
     */
    private void validateFactors() {
        // The cap applies after each addition, so order matters. Adding 0.7, then 0.5, then -0.3
        // gives 1.2, capped to 1.0, then 0.7, not 0.9.
        if (bidLockedFactor > 1.00)
            bidLockedFactor = 1.00;
        if (askLockedFactor > 1.00)
            askLockedFactor = 1.00;
    }
    
    /**
     * Copy constructor
     * @param par FwdLockedLiquidity object to be the same data as it
     */
    public FwdLockedLiquidity(FwdLockedLiquidity par) {
        this(par.get(MarketSide.BID), par.get(MarketSide.ASK));
    }
    
    /**
     * Utility constructor where you can set no factors initially
     */
    public FwdLockedLiquidity() {
        this(0, 0);
    }
    
    /** 
    * Adds two bid/ask factors to its current state
    * @param pBidFactor   bid locked factor to be added to the current factor
    * @param pAskFactor   ask locked factor to be added to the current factor
    */
   public void add(double pBidFactor, double pAskFactor) {
       this.bidLockedFactor += pBidFactor;
       this.askLockedFactor += pAskFactor;
       validateFactors();
   }
    
    /**
     * Adds another FwdLockedLiquidity object to its current state
     * @param par FwdLockedLiquidity object to be added to the current state
     */
    public void add(FwdLockedLiquidity par) {
        add(par.get(MarketSide.BID), par.get(MarketSide.ASK));
    }
    
    /**
     * Adds a fwd trade or order to the locked liquidity value to the bid/ask factor
     * To calculate the factor, the liquidity limit has to be used from the FwdLiquidityCalculator and
     * TenorCalculator to determine what to use as the limit for the liquidity requested
     * @param pClientId client id of the client to add its fwd locked liquidity to
     * @param pAmount fwd amount to be scaled
     * @param pCcy currency of the fwd amount above
     * @param pCcyPair ccy pair being traded
     * @param pBuySell trade order to be traded
     * @param pTenor tenor of the fwd amount
     */
    public void add(String pClientId, double pAmount, String pCcy, String pCcyPair, String pBuySell, String pTenor) {
        // An empty client id is allowed. It is later replaced by the authenticated user's client
        // id.
        if (pClientId == null) {
            throw new RuntimeException("Client Id is null");
        }
        if (pBuySell == null) {
            throw new RuntimeException("BuySell is null");
        }
        if (pCcy == null) {
            throw new RuntimeException("Trading currency is null");
        }
        if (pCcyPair == null) {
            throw new RuntimeException("Ccy pair is null");
        }
        if (pTenor == null) {
            throw new RuntimeException("Tenor is null");
        }
        
        //amounts on the spot date do not lock fwd liquidity
        TenorCalculator tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");
        FinDate spotDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(pCcyPair), "SPOT");
        FinDate tenorDate; 
        try {
            // Any RuntimeException from tenor resolution falls back to reading the tenor as a
            // yyyy-MM-dd date. If parsing also fails, the ParseException is wrapped.
            tenorDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(pCcyPair), pTenor);
        } catch (RuntimeException e) {
            //fall back to reading the tenor as a date
            try {
                tenorDate = FinDate.parse(pTenor, "yyyy-MM-dd");
            } catch (ParseException e1) {
                throw new RuntimeException("Unable to parse tenor " + pTenor, e1);
            }
        }    
        if (tenorDate.equals(spotDate)) {
            return;
        }
        
        //find amount the locked liquidity relates to in base currency so we can take what it uses up of the liquidity limit
        double amount = calculateAmountInBaseCcy(pAmount, Ccy.createCcy(pCcy), CcyPair.createCcyPair(pCcyPair));

        //check that this should have an impact on liquidity: it should have an impact on bid/ask
        double bidAmount = 0;
        double askAmount = 0;
        
        // BUY_AND_SELL locks the full amount on both sides. Otherwise the side comes from the
        // direction relative to pCcy, and the other side gets 0.
        if (BuySell.valueOf(pBuySell) == BuySell.BUY_AND_SELL) 
            bidAmount = askAmount = amount;
        else {
            MarketSide marketSide = BuySell.valueOf(pBuySell).getMarketSide(Ccy.createCcy(pCcy), CcyPair.createCcyPair(pCcyPair));
            askAmount = (marketSide == MarketSide.ASK) ? amount : 0;
            bidAmount = (marketSide == MarketSide.BID) ? amount : 0;
        }
        
        //get available liquidity for ccy pair from the FwdLiquidityCalculator for the client in question
        UserAuthenticator userAuth = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        // The node id always comes from UserAuthenticator, even when a client id is passed in.
        String clientId = (pClientId.equals("")) ? userAuth.getClientId() : pClientId;
        FwdLiquidityCalculator liquidityCalculator = (FwdLiquidityCalculator) Registry.getInstance().lookup("FwdLiquidityCalculator");
        FwdLiquidity liquidity = liquidityCalculator.getLiquidity(ClientPK.valueOf(clientId, userAuth.getNodeId()), CcyPair.createCcyPair(pCcyPair));
        
        //calculate factor based on this amount over the appropriate limit and add to ours
        double bidLimit = liquidity.getMaxLiquidity(MarketSide.BID, tenorDate);
        double askLimit = liquidity.getMaxLiquidity(MarketSide.ASK, tenorDate);
        
        // With a zero limit a side stays at 1, fully locked, even when that side's amount is 0.
        // Example: 5,000,000 against a bid limit of 20,000,000 gives a bid factor of 0.25.
        double bidFactor = 1;
        double askFactor = 1;
        
        System.out.println("BId max is " + bidLimit + " for " + pTenor);
        
        if (bidLimit != 0) {
            bidFactor = (bidAmount / bidLimit); 
        }
        if (askLimit != 0) {
            askFactor = (askAmount / askLimit); 
        }
        this.add(bidFactor, askFactor);
    }
        
    /**
     * Utility method for swaps where two fwd amounts are used.
     * @param pCcyPair ccy pair being traded
     * @param pNearTenor near tenor of the swap
     * @param pFarTenor far tenor of the swap
     * @param pCcy currency that the swap is traded in (trading currency)
     * @param pNearAmount amount of the near leg
     * @param pFarAmount amount of the far leg
     * @param pBuySell trade direction of swap
     * @param pClientId client id of the client the swap
     */
    public void addSwap(String pCcyPair, String pNearTenor, String pFarTenor, String pCcy, double pNearAmount, double pFarAmount, String pBuySell, String pClientId) {
        // These tenors have no date fallback, unlike add. An unresolvable tenor throws here,
        // before anything is added.
        TenorCalculator tenorCalculator = (TenorCalculator) Registry.getInstance().lookup("TenorCalculator");
        FinDate spotDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(pCcyPair), "SPOT");
        FinDate nearTenorDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(pCcyPair), pNearTenor);
        FinDate farTenorDate = tenorCalculator.resolveTenor(CcyPair.createCcyPair(pCcyPair), pFarTenor);
        boolean spotFarLeg = farTenorDate.equals(spotDate);

        BuySell bsNear = BuySell.valueOf(pBuySell);
        
        // bsFar is the inverse of the near direction. The far leg itself is added with bsNear.
        BuySell bsFar = bsNear.invert(); 
        //a near leg before spot with a spot far leg is added in the near direction, a near leg after spot in the far direction
        if (nearTenorDate.before(spotDate) && spotFarLeg) {
            add(pClientId, pNearAmount, pCcy, pCcyPair, bsFar.invert().getName(), pNearTenor);
        } else if (nearTenorDate.after(spotDate)){
            add(pClientId, pNearAmount, pCcy, pCcyPair, bsFar.getName(), pNearTenor);
        }
        // A far leg on spot locks nothing.
        if (!spotFarLeg) {
            add(pClientId, pFarAmount, pCcy, pCcyPair, bsNear.getName(), pFarTenor);      
        }
    }
    
    /**
     * Method to return fwd amount in base ccy of the ccy pair provided: this is to see what part of
     * the liquidity will be uses up.
     * @param pAmount amount of the trade
     * @param pCcy currency of the amount provided
     * @param pCcyPair ccy pair that has been traded
     * @return amount in base ccy
     */
    private double calculateAmountInBaseCcy(double pAmount, Ccy pCcy, CcyPair pCcyPair) {
        // An amount already in the base currency passes through unchanged. Otherwise it is divided
        // by the pair's indicative rate and rounded to the base ccy's decimals. For example,
        // 1,000,000 at rate 1.25 gives 800,000.
        if (pCcy.equals(pCcyPair.getBaseCcy())) {
            return pAmount;
        } else {
            IndicativeRateRepository indicativeRateRepository = (IndicativeRateRepository) Registry.getInstance().lookup("IndicativeRateRepository");
            CurrencyDataRepository repository = (CurrencyDataRepository) Registry.getInstance().lookup("CurrencyDataRepository");
            return Utilities.roundUp(pAmount / indicativeRateRepository.getIndicativeRate(pCcyPair), repository.getCurrencyDecimals(pCcyPair.getBaseCcy()));  
        }
    }
    
    public double get(MarketSide pMarketSide) {
        // Any other side, null included, throws.
        if (pMarketSide == MarketSide.BID)
            return bidLockedFactor;
        else if (pMarketSide == MarketSide.ASK)
            return askLockedFactor;
        else 
            throw new RuntimeException("Market side " + pMarketSide + " is not supported");
    }
    
    public String toString() {
        return "(BID: " + bidLockedFactor + ", ASK: "+ askLockedFactor + ")";
    }
    
    public double getPercentage(MarketSide pMarketSide) {
        // Scales the capped factor to 0..100. For example, 0.25 gives 25.0.
        return 100 * get(pMarketSide); 
    }
}
