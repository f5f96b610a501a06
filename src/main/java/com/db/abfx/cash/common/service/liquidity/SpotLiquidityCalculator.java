package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.liquidity.SpotLiquidity;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

/**
 * Calculates the available Spot Liquidity (SpotLiquidity)
 */
public interface SpotLiquidityCalculator {

    /**
     * Method to determine the spot liquidity for a given client and ccy pair
     * @param pClientPK client primary key 
     * @param pCcyPair ccyPair
     * @return spot liquidity for the given client and ccy pair
     */
    public SpotLiquidity getLiquidity(ClientPK pClientPK, CcyPair pCcyPair);

    /**
     * Method as above, but with flexibility to specify the sspClientPk separately
     */
    public SpotLiquidity getLiquidity(ClientPK pCorrectClientPK, ClientPK pClientPK, CcyPair pCcyPair);

    /**
     * Method provides a price's bid/ask liquidity
     * @param pPrice to get liquidity for
     * @return SpotLiquidity object containing the liquidity limits in the traded leg
     */
    public SpotLiquidity getLiquidity(Price pPrice);

}
