/*
 * Converts trades in both directions between the flat TradeLite form, which carries enums and
 * dates as strings, and the domain Trade. It also builds a mirrored TradeLite with the opposite
 * view, the opposite buy/sell flag and negated leg amounts. Collaborators are fetched from the
 * Registry on each call by name ("UserAuthenticator", "RateComponentsRepository", "Context",
 * "ClientRepository"), so these must be registered before any conversion runs. Value dates use the
 * "dd-MMM-yyyy" pattern: the two conversion directions format them in different time zones, and an
 * unparseable value date aborts conversion.
 */
package com.db.abfx.cash.common.converter;

import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.server.domain.Client;
import com.db.abfx.cash.server.service.client.ClientRepository;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLegLite;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLite;
import com.db.fxit.fxplusimpl.gui.fxplusapplet.util.FxPlusUtilities;
import com.db.fxplus.context.Context;
import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;
import com.db.fxplus.pricing.quote.CcyData;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds no state: every member is static, and each formatter is built afresh per call.
 */
public class TradeLiteToTradeConverter {

    /**
     * Buy char.
     */
    private static final char BUY_CHAR = 'B';
    /**
     * Sell char.
     */
    private static final char SELL_CHAR = 'S';

    public static Trade convertTradeLite(TradeLite tradeLite) {
        Trade trade = new Trade();
        // State, action, product and source arrive as string codes and are mapped back through
        // each type's valueOf.
        trade.setState(TradeState.valueOf(tradeLite.getTradeState()));
        trade.setTradeAction(TradeAction.valueOf(tradeLite.getTradeAction()));

        Product product = Product.valueOf(tradeLite.getProductClass());
        CcyPair ccyPair = CcyPair.createCcyPair(tradeLite.getCcyPair());
        // A trade id is optional in the lite form; a non-numeric one fails the whole conversion
        // through convertTradeIdToLong.
        if (tradeLite.getTradeId() != null)
            trade.setTradeId(convertTradeIdToLong(tradeLite.getTradeId()));
        trade.setCcyPair(ccyPair);
        trade.setTradeInputTime(tradeLite.getTradeTime());
        trade.setDealerUserId(tradeLite.getDealerUserId());
        UserAuthenticator userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
        // The client key combines the lite's client id with this node's id from the
        // UserAuthenticator, and the same key is reused as the pricing client.
        trade.setClientPk(ClientPK.valueOf(tradeLite.getClientId(),userAuthenticator.getNodeId()));
        trade.setPricingClientPk(ClientPK.valueOf(tradeLite.getClientId(),userAuthenticator.getNodeId()));
        trade.setClientName(tradeLite.getClientName());
        trade.setClientReference(tradeLite.getRequestRef());
        trade.setCounterpartyName(tradeLite.getServerCounterpartyName());
        trade.setProduct(product);
        // The lite form carries one set of spot and forward decimals, so it fills both the trader
        // and the client fields.
        trade.setTraderSpotPriceDecimals(tradeLite.getSpotDecimals());
        trade.setClientSpotPriceDecimals(tradeLite.getSpotDecimals());
        trade.setSpotTickSize(tradeLite.getSpotTickSize());
        trade.setTraderFwdPriceDecimals(tradeLite.getFwdDecimals());
        trade.setClientFwdPriceDecimals(tradeLite.getFwdDecimals());
        trade.setFwdPointsTickSize(tradeLite.getFwdTickSize());
        trade.setCurrencyDecimals(ccyPair.getBaseCcy(), tradeLite.getCcy1AmountDecimals());
        trade.setCurrencyDecimals(ccyPair.getQuotedCcy(), tradeLite.getCcy2AmountDecimals());
        trade.setClientType(tradeLite.getClientType());
        // Only 'P' marks a trade with the parent. convertTradeToTradeLite always writes 'C', so a
        // round trip through both methods clears this flag.
        trade.setTradeWithParent(tradeLite.getTradeWith() == 'P');
        trade.setRiskRouted(tradeLite.isRiskRouted());
        if (tradeLite.getOrderLegId() != null) {
            trade.setOrderLegId(tradeLite.getOrderLegId());
        }
        // A SPOT trade reads its amounts, rate and value date from the spot leg. Any other product
        // reads them from the near leg and also takes the separate spot rate.
        TradeLegLite leftLeg;
        if (product.equals(Product.SPOT)) {
            leftLeg = tradeLite.getSpotLeg();
        } else {
            leftLeg = tradeLite.getNearLeg();
            trade.setSpotClientRate(tradeLite.getSpotRate());
        }
        // A server-view lite fills the bank-side amounts and a client view fills the client-side
        // amounts; the other pair is left untouched.
        if (tradeLite.isServerView()) {
            trade.setBankNearLeftAmount(leftLeg.getCcy1Amount());
            trade.setBankNearRightAmount(leftLeg.getCcy2Amount());
        } else {
            trade.setClientNearLeftAmount(leftLeg.getCcy1Amount());
            trade.setClientNearRightAmount(leftLeg.getCcy2Amount());    
        }
        trade.setNearClientRate(leftLeg.getRate());

        trade.setNearValueDate(parseDate(leftLeg.getValueDate()));
        // OUTRIGHT stores the lite's forward points as forward points. SWAP also reads the far leg
        // and stores the same value as swap points. Other non-SPOT products get neither.
        if (product.equals(Product.OUTRIGHT)) {
            trade.setForwardPoints(tradeLite.getFwdPoints());
        } else if (product.equals(Product.SWAP)) {
            TradeLegLite rightLeg = tradeLite.getFarLeg();
            if (tradeLite.isServerView()) {
                trade.setBankFarLeftAmount(rightLeg.getCcy1Amount());
                trade.setBankFarRightAmount(rightLeg.getCcy2Amount());    
            } else {
                trade.setClientFarLeftAmount(rightLeg.getCcy1Amount());
                trade.setClientFarRightAmount(rightLeg.getCcy2Amount());
            }
            trade.setFarClientRate(rightLeg.getRate());
            trade.setFarValueDate(parseDate(rightLeg.getValueDate()));
            trade.setSwapPoints(tradeLite.getFwdPoints());
        }
        // The NDF fixing date is optional: a parse failure is ignored and leaves the date unset,
        // whereas a bad value date throws.
        try {
            trade.setNdfFixingDate(FinDate.parse(tradeLite.getNDFDate(), "dd-MMM-yyyy"));
        } catch (ParseException e) {
            //Ndf date is not parsed
        }
        // The NDF and EFP flags come from the currency pair's price configuration, not from the
        // lite.
        RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) Registry.getInstance().lookup("RateComponentsRepository");
        PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(trade.getCcyPair());
        trade.setNdf(priceConfig.isNdf());
        trade.setEfp(priceConfig.isEfp());
        // The traded currency is the base currency when the lite traded its left-hand side,
        // otherwise the quoted currency.
        trade.setTradeCcy(tradeLite.tradedLHSCcy() ? ccyPair.getBaseCcy() : ccyPair.getQuotedCcy());
        trade.setDeliveryInstruction(tradeLite.getDeliveryInstruction());
        trade.setSource(TradeSource.valueOf(tradeLite.getSource()));

        trade.setMarketplaceOrderRemainingAmount(tradeLite.getMarketplaceOrderRemainingAmount());
        trade.setMarketplaceOrderAmount(tradeLite.getMarketplaceOrderAmount());

        trade.setRfs(tradeLite.isRfs());
        return trade;
    }

    /**
     * Wraps NumberFormatException in a RuntimeException that names the offending id; for example,
     * "12A" fails here, while "12" gives 12L.
     */
    private static Long convertTradeIdToLong(String tradeId) {
        try {
            return Long.valueOf(tradeId);
        } catch (NumberFormatException e) {
            throw new RuntimeException(tradeId + " tradeId cann't be converted to Long", e);
        }
    }


    /**
     * Copies every field unchanged except three. The view flag is inverted, the legs are rebuilt
     * with negated amounts, and the buy/sell flag is swapped. For the swap, 'B' becomes 'S', and
     * any other character, including 'S', becomes 'B'.
     */
    public static TradeLite reverseTradeLite(TradeLite tradeLite) {
        return new DefaultTradeLite(!tradeLite.isServerView(), //reverse view
                tradeLite.getTradeId(),
                tradeLite.getProductClass(),
                tradeLite.getCcyPair(),
                tradeLite.getClientName(),
                tradeLite.getClientShortCode(),
                tradeLite.getServerCounterpartyName(),
                tradeLite.getDealerUserId(),
                tradeLite.getTradeWith(),
                tradeLite.isRiskRouted(),
                tradeLite.getTradeDate(),
                tradeLite.getTradeTime(),
                tradeLite.getTradeState(),
                tradeLite.getSpotRate(),
                tradeLite.getSpotTickSize(),
                tradeLite.getFwdTickSize(),
                tradeLite.getSpotDecimals(),
                tradeLite.getFwdDecimals(),
                tradeLite.getLeftRight(),
                reverseTradeLegLites(tradeLite.getLegs()),
                tradeLite.getCcy1AmountDecimals(),
                tradeLite.getCcy2AmountDecimals(),
                tradeLite.getTradeAction(),
                tradeLite.getBuySell() == BUY_CHAR ? SELL_CHAR : BUY_CHAR, //reverse buy/sell flag
                tradeLite.getParentId(),
                tradeLite.getChildId(),
                tradeLite.getSource(),
                tradeLite.getOrderLegId(),
                tradeLite.getClientId(),
                tradeLite.getClientType(),
                tradeLite.getNDFDate(),
                tradeLite.getRequestRef(),
                tradeLite.getDeliveryInstruction(),
                tradeLite.getMarketplaceOrderRemainingAmount(),
                tradeLite.getMarketplaceOrderAmount(),
                tradeLite.isRfs());
    }

    /**
     * Builds a new leg for each original leg and keeps its order, date, currencies and rate. Only
     * both amounts change sign; for example, a ccy1 amount of 1000000 and a ccy2 amount of
     * -1250000 become -1000000 and 1250000.
     */
    private static TradeLegLite[] reverseTradeLegLites(TradeLegLite[] origLegs) {
        TradeLegLite[] dest = new TradeLegLite[origLegs.length];
        for (int i = 0; i < origLegs.length; i++) {
            dest[i] = new DefaultTradeLegLite(
                    origLegs[i].getValueDate(),
                    origLegs[i].getCcy1(),
                    origLegs[i].getCcy1Amount() * -1, //reverse CCY1 amount sign
                    origLegs[i].getCcy2(),
                    origLegs[i].getCcy2Amount() * -1, //reverse CCY2 amount sign
                    origLegs[i].getRate()
            );
        }
        return dest;
    }

    /**
     * Value dates are mandatory, so a parse failure becomes a RuntimeException that carries the
     * raw string.
     */
    private static FinDate parseDate(String dateValue) {
        try {
            return FinDate.parse(dateValue, "dd-MMM-yyyy");
        } catch (ParseException e) {
            throw new RuntimeException("Can't parse value date - " + dateValue, e);
        }
    }

    /**
     * Takes the amount decimals from static currency data rather than from the trade.
     */
    public static TradeLite convertTradeToTradeLite(Trade trade) {
        return convertTradeToTradeLite(trade, false);
    }

    /**
     * The client must be found by the trade's client key, because its name, short code and type
     * are read without a null check.
     */
    public static TradeLite convertTradeToTradeLite(Trade trade, boolean forceCcyDecimals) {
        Context context = (Context) Registry.getInstance().lookup("Context");
        ClientRepository clientRepository = (ClientRepository) Registry.getInstance().lookup("ClientRepository");
        Client client = clientRepository.findClientByPk(trade.getClientPk());

        // A SWAP needs a near leg and a far leg, so the array holds two legs; every other product
        // holds one.
        TradeLegLite[] tradeLegLites = new TradeLegLite[trade.getProduct().equals(Product.SWAP) ? 2 : 1];
        int i = 0;
        // The first leg uses the spot value date and spot client rate for SPOT, and the near ones
        // otherwise. Its amounts always come from the bank-side near amounts, which matches the
        // server view set below.
        tradeLegLites[i++] = new DefaultTradeLegLite(
                getTradeDateFormatter().format(
                        trade.getProduct() == Product.SPOT ? trade.getSpotValueDate().getDate() : trade.getNearValueDate().getDate()),
                trade.getCcyPair().getBaseCcy().getCode(),
                trade.getBankNearLeftAmount(),
                trade.getCcyPair().getQuotedCcy().getCode(),
                trade.getBankNearRightAmount(),
                trade.getProduct() == Product.SPOT ? trade.getSpotClientRate() : trade.getNearClientRate() // spot or near client rate
        );

        if (trade.getProduct().equals(Product.SWAP)) {
            // The far leg exists only for SWAP and is filled from the far value date, the bank far
            // amounts and the far client rate.
            tradeLegLites[i++] = new DefaultTradeLegLite(
                    getTradeDateFormatter().format(trade.getFarValueDate().getDate()),
                    trade.getCcyPair().getBaseCcy().getCode(),
                    trade.getBankFarLeftAmount(),
                    trade.getCcyPair().getQuotedCcy().getCode(),
                    trade.getBankFarRightAmount(),
                    trade.getFarClientRate() // far client rate
            );
        }

        int ccy1AmountDecimals;
        int ccy2AmountDecimals;
        // Forced decimals come from those stored on the trade. Otherwise each currency's decimals
        // come from the static data manager, using the codes split from the pair code, and default
        // to 0 when no data is found.
        if (forceCcyDecimals) {
            ccy1AmountDecimals = trade.getCurrencyDecimals(trade.getCcyPair().getBaseCcy());
            ccy2AmountDecimals = trade.getCurrencyDecimals(trade.getCcyPair().getQuotedCcy());
        } else {
            CcyData ccyData = context.getStaticDataManager().getCcyData(FxPlusUtilities.getCcy1(trade.getCcyPair().getCode()));
            ccy1AmountDecimals = ccyData != null ? ccyData.getAmountDecimals() : 0;
            ccyData = context.getStaticDataManager().getCcyData(FxPlusUtilities.getCcy2(trade.getCcyPair().getCode()));
            ccy2AmountDecimals = ccyData != null ? ccyData.getAmountDecimals() : 0;
        }
        // The lite is always a server view traded with 'C'. The side is 'L' when the traded
        // currency equals the base currency, else 'R'. Buy/sell is 'B' only when the bank near
        // left amount is positive, so zero gives 'S'. The order leg id is set only for
        // order-generated trades, and a missing NDF fixing date becomes an empty string.
        return new DefaultTradeLite(
                true, //server view
                trade.hasTradeId() ? trade.getTradeId().toString() : null,
                trade.getProduct().getName(),
                trade.getCcyPair().getCode(),
                client.getFullName(),
                client.getShortCode(),
                context.getNameFactory().getServerCounterpartyName(),
                trade.getDealerUserId(),
                'C',
                trade.isRiskRouted(),
                getTradeDateFormatter().format(trade.getTradeInputTime()),
                trade.getTradeInputTime(),
                trade.getState().getCode(),
                trade.getSpotClientRate(),
                trade.getSpotTickSize(),
                trade.getFwdPointsTickSize(),
                trade.getClientSpotPriceDecimals(),
                trade.getClientFwdPriceDecimals(),
                trade.getCcyPair().getBaseCcy().equals(trade.getTradeCcy()) ? 'L' : 'R', // LHS or RHS
                tradeLegLites,
                ccy1AmountDecimals,
                ccy2AmountDecimals,
                trade.getTradeAction().getCode(),
                trade.getBankNearLeftAmount() > 0 ? BUY_CHAR : SELL_CHAR, // buy or sell
                trade.getParentTradeId() != null ? trade.getParentTradeId().toString() : null,
                trade.getChildTradeId() != null ? trade.getChildTradeId().toString() : null,
                trade.getSource().getCode(),
                trade.isOrderGenerated() ? trade.getOrderLegId() : null,
                trade.getClientPk().getClientId(),
                client.getClientType().getName(),
                trade.getNdfFixingDate() != null ? getDateFormatter().format(trade.getNdfFixingDate().getDate()) : "",
                trade.getRequestRef(),
                trade.getDeliveryInstruction(),
                trade.getMarketplaceOrderRemainingAmount(),
                trade.getMarketplaceOrderAmount(),
                trade.isRfs());
    }

    /**
     * Gets trade date formatter in the server counterparty time zone.
     *
     * @return the trade date formatter
     */
    private static SimpleDateFormat getTradeDateFormatter() {
        // Trade and value dates are rendered in the server counterparty's time zone, so a time
        // near midnight can fall on a different calendar day than in GMT.
        Context context = (Context) Registry.getInstance().lookup("Context");
        // A new SimpleDateFormat per call avoids sharing that class's mutable, non-thread-safe
        // state; Locale.UK fixes the English month abbreviations the "dd-MMM-yyyy" parsing
        // expects.
        SimpleDateFormat result = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
        result.setTimeZone(context.getServerCounterpartyTimeZone());
        return result;
    }

    /**
     * Used only for the NDF fixing date, which is formatted in GMT rather than in the counterparty
     * zone used for trade and value dates.
     */
    private static SimpleDateFormat getDateFormatter() {
        SimpleDateFormat result = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
        result.setTimeZone(TimeZone.getTimeZone("GMT"));
        return result;
    }

}
