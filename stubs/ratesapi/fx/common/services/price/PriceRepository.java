// Stand-in for the platform's price store: the latest price stack per currency pair and client.
package ratesapi.fx.common.services.price;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.abfx.cash.common.domain.PriceStack;
import com.db.tradingplus.common.domain.CcyPair;

/**
 * Configuration: optional starting stacks, each
 * {@code <stack ccyPair="EURUSD" clientId="EU0000001" riskBook="FX_EURUSD" tradable="true" displayDecimals="5"
 * rounding="0.00001">} with {@code <rung amount="1000000" bid="1.09990" ask="1.10010"/>} children in
 * ascending amount.
 */
public class PriceRepository implements Configurable {
    private final Map stackByKey = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] stacks = configuration.getChildren("stack");
        for (int i = 0; i < stacks.length; i++) {
            Configuration[] rungs = stacks[i].getChildren("rung");
            double[] amounts = new double[rungs.length];
            double[] bids = new double[rungs.length];
            double[] asks = new double[rungs.length];
            for (int r = 0; r < rungs.length; r++) {
                amounts[r] = rungs[r].getAttributeAsDouble("amount");
                bids[r] = rungs[r].getAttributeAsDouble("bid");
                asks[r] = rungs[r].getAttributeAsDouble("ask");
            }
            PriceStack stack = new PriceStack();
            stack.setCcyPair(CcyPair.createCcyPair(stacks[i].getAttribute("ccyPair")));
            stack.setRiskBook(stacks[i].getAttribute("riskBook", null));
            stack.setTradable(stacks[i].getAttributeAsBoolean("tradable", true));
            stack.setDisplayDecimals(stacks[i].getAttributeAsInteger("displayDecimals"));
            stack.setRounding(stacks[i].getAttributeAsDouble("rounding"));
            stack.setBidAmounts(amounts);
            stack.setBidPrices(bids);
            stack.setAskAmounts((double[]) amounts.clone());
            stack.setAskPrices(asks);
            stack.setStackId(stacks[i].getAttribute("ccyPair") + "-" + stacks[i].getAttribute("clientId") + "-config");
            stack.setCalculatedTimestamp(System.currentTimeMillis());
            putPriceStack(stack.getCcyPair(), stacks[i].getAttribute("clientId"), stack);
        }
    }

    /**
     * Keeps the stack as the latest for the pair and client, replacing any earlier one.
     */
    public synchronized void putPriceStack(CcyPair ccyPair, String clientId, PriceStack priceStack) {
        stackByKey.put(ccyPair.getCode() + "/" + clientId, priceStack);
    }

    /**
     * Null when no stack has been put for the pair and client.
     */
    public synchronized PriceStack findLatestPriceStack(CcyPair ccyPair, String clientId) {
        return (PriceStack) stackByKey.get(ccyPair.getCode() + "/" + clientId);
    }
}
