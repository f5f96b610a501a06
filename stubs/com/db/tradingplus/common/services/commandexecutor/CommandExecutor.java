// Stand-in for the platform command channel to the cash trading server: books trades, answers the damped tick.
package com.db.tradingplus.common.services.commandexecutor;

import com.db.abfx.cash.client.command.GetDampedSpotRateTickCommand;
import com.db.abfx.cash.client.command.SubmitTradeRequestCommand;
import com.db.abfx.cash.client.command.TradeAffirmationCommand;
import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeRequestType;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.abfx.cash.server.domain.Client;
import com.db.abfx.cash.server.service.client.ClientRepository;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLegLite;
import com.db.fxit.fxplusimpl.entitylite.DefaultTradeLite;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.trading.BookingException;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.coreserver.trading.TradeResult;
import com.db.fxplus.coreserver.trading.TradedProduct;
import com.db.fxplus.entitylite.TradeLegLite;
import com.db.fxplus.entitylite.TradeLite;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import ratesapi.fx.common.services.idgenerator.IdGenerator;
import ratesapi.fx.common.services.tradereceiver.TradeReceiver;

/**
 * Books every trade request that carries a price and a known client, under a new id from the
 * "IdGenerator". The booked trade is a server view light trade (bank amounts), also handed to the
 * "TradeReceiver" feed. Reads "Context" and "ClientRepository" when booking.
 */
public class CommandExecutor implements Configurable {
    private static Log log = LogFactory.getLog(CommandExecutor.class);

    private long dampedSpotRateTickInMillis;
    private final Map bookedTradeById = new HashMap();
    private final Map clientBookingTimeByTradeId = new HashMap();

    /**
     * Reads the child dampedSpotRateTickInMillis (required).
     */
    public void configure(Configuration config) throws ConfigurationException {
        dampedSpotRateTickInMillis = config.getChild("dampedSpotRateTickInMillis").getValueAsLong();
    }

    /**
     * Runs the command and returns it with the server's answer filled in.
     */
    public Object execute(ProductType productType, Object command) throws ServerCommandException {
        if (command instanceof SubmitTradeRequestCommand) {
            SubmitTradeRequestCommand submit = (SubmitTradeRequestCommand) command;
            submit.setTradeResult(book(submit.getTradeRequest()));
        } else if (command instanceof GetDampedSpotRateTickCommand) {
            ((GetDampedSpotRateTickCommand) command).setDampedSpotRateTickInMillis(dampedSpotRateTickInMillis);
        } else {
            throw new IllegalArgumentException("Unknown command " + command);
        }
        return command;
    }

    /**
     * Records the affirmation of a trade booked here; others are logged and dropped.
     */
    public void executeOneWay(ProductType productType, TradeAffirmationCommand command) {
        synchronized (bookedTradeById) {
            if (!bookedTradeById.containsKey(String.valueOf(command.getTradeId()))) {
                log.error("Affirmation of unknown trade " + command.getTradeId());
                return;
            }
            clientBookingTimeByTradeId.put(command.getTradeId(), new Integer(command.getClientBookingTime()));
        }
        log.info("Trade " + command.getTradeId() + " affirmed, client booking time "
                 + command.getClientBookingTime() + " ms");
    }

    public boolean isAffirmed(Long tradeId) {
        synchronized (bookedTradeById) {
            return clientBookingTimeByTradeId.containsKey(tradeId);
        }
    }

    private TradeResult book(TradeRequest request) {
        Price price = request.getPrice();
        if (price == null) {
            return reject("server.noPrice", "Trade request " + request.getRequestRef() + " has no price");
        }
        Context context = (Context) Registry.getInstance().lookup("Context");
        ClientRepository clientRepository = (ClientRepository) Registry.getInstance().lookup("ClientRepository");
        Client client;
        try {
            client = clientRepository.findClientByPk(ClientPK.valueOf(request.getClientId(), context.getId()));
        } catch (RuntimeException e) {
            return reject("server.unknownClient", "Unknown client " + request.getClientId());
        }

        Product product = request.getProduct();
        CcyPair ccyPair = request.getCcyPair();
        PriceConfig priceConfig = price.getRateComponents().getPriceConfig();
        int baseDecimals = priceConfig.getAmountDecimals(ccyPair.getBaseCcy());
        int quotedDecimals = priceConfig.getAmountDecimals(ccyPair.getQuotedCcy());
        TradedProduct tradedProduct = request.getTradedProduct();
        // The bank takes the other side: it sells the base currency to a client dealing on ASK.
        // A swap's near leg goes the opposite way to its far leg.
        int bankSign = request.getMarketSide() == MarketSide.ASK ? -1 : 1;
        TradeLegLite[] legs;
        if (product == Product.SPOT) {
            legs = new TradeLegLite[] {
                leg(request, price.getSpotLeg().getValueDate(), bankSign, request.getDealtAmount(),
                    tradedProduct.getSpotPrice(), baseDecimals, quotedDecimals) };
        } else if (product == Product.OUTRIGHT) {
            legs = new TradeLegLite[] {
                leg(request, price.getOutrightLeg().getValueDate(), bankSign, request.getDealtAmount(),
                    tradedProduct.getFarPrice(), baseDecimals, quotedDecimals) };
        } else if (product == Product.SWAP) {
            legs = new TradeLegLite[] {
                leg(request, price.getNearSwapLeg().getValueDate(), -bankSign, request.getDealtAmount(),
                    tradedProduct.getNearPrice(), baseDecimals, quotedDecimals),
                leg(request, price.getFarSwapLeg().getValueDate(), bankSign, request.getFarDealtAmount(),
                    tradedProduct.getFarPrice(), baseDecimals, quotedDecimals) };
        } else {
            return reject("server.unknownProduct", "Cannot book product " + product);
        }

        String type = request.getTradeRequestType();
        boolean awaitingAggregation = TradeRequestType.FAST_ORDER_TRADE_REQUEST_TYPE.getName().equals(type)
                || TradeRequestType.CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE.getName().equals(type);
        boolean spot = product == Product.SPOT;
        boolean order = request.getOrderLegId() != null;
        Date tradeTime = new Date();
        String tradeId = ((IdGenerator) Registry.getInstance().lookup("IdGenerator")).generateId();

        TradeLite trade = new DefaultTradeLite(
                true,
                tradeId,
                product.getName(),
                ccyPair.getCode(),
                client.getFullName(),
                client.getShortCode(),
                context.getNameFactory().getServerCounterpartyName(),
                request.getBookingUserId(),
                'C',
                false,
                format(tradeTime, context.getServerCounterpartyTimeZone()),
                tradeTime,
                (awaitingAggregation ? TradeState.AWAITING_AGGREGATION : TradeState.BOOKED).getCode(),
                tradedProduct.getSpotPrice(),
                price.getSpotTicksize(),
                spot ? -1 : price.getFwdTickSize(),
                price.getSpotDecimals(),
                spot ? 0 : price.getSpotDecimals() + price.getFwdPointsDecimals(),
                request.getLeftRight(),
                legs,
                baseDecimals,
                quotedDecimals,
                TradeAction.NEW.getCode(),
                legs[0].getCcy1Amount() > 0 ? 'B' : 'S',
                null,
                request.getChildTradeId(),
                request.getSource(),
                request.getOrderLegId(),
                request.getClientId(),
                client.getClientType().getName(),
                "",
                request.getClientRef() != null ? request.getClientRef() : request.getRequestRef(),
                null,
                order ? (long) request.getOrderRemainingAmount() : 0,
                order ? (long) request.getOrderAmount() : 0,
                tradedProduct.isRFSTrade());

        synchronized (bookedTradeById) {
            bookedTradeById.put(tradeId, trade);
        }
        log.info("Booked " + trade + " for " + request);

        TradeReceiver tradeReceiver = (TradeReceiver) Registry.getInstance().lookup("TradeReceiver");
        if (tradeReceiver != null) {
            try {
                tradeReceiver.receive(trade);
            } catch (RuntimeException e) {
                // The feed is separate from the booking answer, which stands.
                log.error("Cannot hand trade " + tradeId + " to the trade feed", e);
            }
        }
        return new TradeResult(trade);
    }

    /**
     * A bank side leg: the base amount signed by bankSign, the quoted amount the other way, the
     * amount not dealt derived from the rate and rounded half up to its currency's decimals.
     */
    private static TradeLegLite leg(TradeRequest request, FinDate valueDate, int bankSign, double dealtAmount,
                                    double rate, int baseDecimals, int quotedDecimals) {
        double baseAmount;
        double quotedAmount;
        if (request.dealtOnLeftSide()) {
            baseAmount = dealtAmount;
            quotedAmount = Utilities.roundHalfUp(dealtAmount * rate, quotedDecimals);
        } else {
            baseAmount = Utilities.roundHalfUp(dealtAmount / rate, baseDecimals);
            quotedAmount = dealtAmount;
        }
        CcyPair ccyPair = request.getCcyPair();
        return new DefaultTradeLegLite(format(valueDate.getDate(), TimeZone.getTimeZone("GMT")),
                                       ccyPair.getBaseCcy().getCode(), bankSign * baseAmount,
                                       ccyPair.getQuotedCcy().getCode(), -bankSign * quotedAmount, rate);
    }

    private static String format(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    private static TradeResult reject(String key, String message) {
        log.info("Trade request rejected: " + message);
        return new TradeResult(new BookingException(key, message));
    }
}
