/*
 * Builds the cash domain Trade from an incoming trade, cancellation or manual request, or from an
 * existing core-server trade. toTrade uses createTrade to work out client rates, value dates and
 * signed near and far amounts from the request's traded product and price. It then adds the client
 * keys and references. convert is the general entry point: it fills the common fields, then hands
 * over by request subtype to one of three fillers. The cancellation and manual fillers copy from
 * an older trade through convertOldTradeToNewTrade, overwriting fields that convert already set.
 * Repositories and the Context are looked up in the global Registry on every call, so they must be
 * registered before any conversion runs.
 */
package com.db.abfx.cash.common.converter;

import com.db.abfx.cash.common.domain.Price;
import com.db.abfx.cash.common.domain.PriceConfig;
import com.db.abfx.cash.common.domain.PriceLeg;
import com.db.abfx.cash.common.domain.Product;
import com.db.abfx.cash.common.domain.RateType;
import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abfx.cash.common.domain.trade.TradeAction;
import com.db.abfx.cash.common.domain.trade.TradeRequestType;
import com.db.abfx.cash.common.domain.trade.TradeSource;
import com.db.abfx.cash.common.domain.trade.TradeState;
import com.db.abfx.cash.common.service.quote.RateComponentsRepository;
import com.db.abfx.cash.server.service.bookinginfo.BookingInfoRepository;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultOutrightTrade;
import com.db.fxit.fxplusimpl.coreserver.trading.DefaultSwapTrade;
import com.db.fxit.fxplusimpl.pricing.quote.DefaultQuoteSet;
import com.db.fxplus.context.Context;
import com.db.fxplus.coreserver.trading.CancellationRequest;
import com.db.fxplus.coreserver.trading.ManualTradeRequest;
import com.db.fxplus.coreserver.trading.Request;
import com.db.fxplus.coreserver.trading.TradeLeg;
import com.db.fxplus.coreserver.trading.TradeRequest;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.manager.TradeRepository;
import com.db.fxplus.pricing.quote.QuoteSet;
import com.db.tradingplus.common.domain.Ccy;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.domain.MarketSide;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.util.Utilities;
import com.db.tradingplus.server.services.profiler.Profiler;

import java.util.Date;

/**
 * Converts trade requests from a producer party to trade information.
 */
public class TradeRequestConverter {
   /**
    * Used only to report a forward book that cannot be resolved from area and portfolio.
    */
   private static final Log log = LogFactory.getLog(TradeRequestConverter.class);

   /**
    * Runs createTrade first, so the state, amounts, rates and dates are already in place; the
    * client and reference fields are then laid over them. Unlike convert, it sets no trade action,
    * source or request type.
    */
   public static Trade toTrade(TradeRequest tradeRequest, String contextId ) {
      Trade trade = createTrade(tradeRequest);

      // Client information
      trade.setClientPk(ClientPK.valueOf(tradeRequest.getClientId(), contextId));
      // Both checks are needed because the pricing key is read from getPrice(). With no priceTO or
      // no price, the pricing client falls back to the same client key used for the trade itself.
      if (tradeRequest.getPriceTO() != null && tradeRequest.getPrice() != null) {
         trade.setPricingClientPk(tradeRequest.getPrice().getClientPK());
      } else {
         trade.setPricingClientPk(ClientPK.valueOf(tradeRequest.getClientId(), contextId));
      }
      trade.setLiquidityUsageClientPk(ClientPK.valueOf(tradeRequest.getClientId(), contextId));

      // Trade Currency
      trade.setTradeCcy(tradeRequest.dealtOnLeftSide() ? tradeRequest.getCcyPair().getBaseCcy() : tradeRequest.getCcyPair().getQuotedCcy());

      // Times
      trade.setTradeInputTime(tradeRequest.getRequestTime());

      // Client details
      if (tradeRequest.getClientRef() != null) {
         // When the client supplied no reference, the request reference stands in, so the trade
         // always gets a reference whenever the request has one.
         trade.setClientReference(tradeRequest.getClientRef());
      } else {
         trade.setClientReference(tradeRequest.getRequestRef());
      }

      // The dealer is the booking user of the request, not its requesting user as in convert.
      trade.setDealerUserId(tradeRequest.getBookingUserId());

      return trade;
   }

   /**
    * Computes client rates, value dates and both sides of each leg's client amount for SPOT,
    * OUTRIGHT and SWAP. The other side of each leg is derived from the rate and rounded to the
    * other currency's amount decimals. Any other product throws before anything further is set.
    */
   private static Trade createTrade(TradeRequest tradeRequest) {
      Trade trade = new Trade();
      trade.setState(TradeState.BOOKED);

      CcyPair ccyPair = tradeRequest.getCcyPair();
      trade.setCcyPair(ccyPair);

      // Order fields are set only for order-driven requests. The casts to long drop any fractional
      // part, so an order amount of 1500.75 is stored as 1500.
      if (tradeRequest.getOrderLegId() != null) {
         trade.setOrderLegId(tradeRequest.getOrderLegId());
         trade.setMarketplaceOrderAmount((long) tradeRequest.getOrderAmount());
         trade.setMarketplaceOrderRemainingAmount((long) tradeRequest.getOrderRemainingAmount());
      }

      trade.setTradeWithParent(false);
      trade.setRiskRouted(false);

      // Precision / Amount Dealt
      RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) com.db.tradingplus.common.system.Registry.getInstance().lookup("RateComponentsRepository");
      // Looks up the per-pair configuration in the repository registered as
      // "RateComponentsRepository". It supplies the amount decimals and the EFP flag.
      PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);

      // These decimals are stored on the trade and also fix the rounding of the derived near and
      // far amounts further down.
      int baseCcyAmountDecimals = priceConfig.getAmountDecimals(ccyPair.getBaseCcy());
      int quotedCcyAmountDecimals = priceConfig.getAmountDecimals(ccyPair.getQuotedCcy());
      trade.setCurrencyDecimals(ccyPair.getBaseCcy(), baseCcyAmountDecimals);
      trade.setCurrencyDecimals(ccyPair.getQuotedCcy(), quotedCcyAmountDecimals);

      trade.setEfp(priceConfig.isEfp());

      Product product = tradeRequest.getProduct();

      //Get the amounts dealt on the near and far legs
      double nearLegDealtAmount = tradeRequest.getDealtAmount();
      double farLegDealtAmount = tradeRequest.getFarDealtAmount();
      MarketSide orderDirection = tradeRequest.getMarketSide();

      double nearClientRate;
      FinDate nearValueDate;
      double nearClientLhsAmount;
      // The far values keep 0 and null for SPOT and OUTRIGHT, since only the SWAP branch fills and
      // uses them.
      double farClientRate = 0;
      double farClientLhsAmount = 0;
      FinDate farValueDate = null;
      if (product == Product.SPOT) {
         // For SPOT and OUTRIGHT, the dealt amount is made negative when the order side is BID and
         // left positive otherwise. For example, a BID for 1,000,000 gives -1,000,000.
         nearClientRate = tradeRequest.getTradedProduct().getSpotPrice();
         //Build the near FinDate
         if (tradeRequest.getQuoteSet() != null) {
            // A quote set, when present, wins for the value date: its spot leg maturity is turned
            // into a GMT FinDate. Without a quote set, the request's price must carry a spot leg.
            QuoteSet quoteSet = tradeRequest.getQuoteSet();
            Date nearValueDateOfTrade = new Date(quoteSet.getSpot().getSpotLeg().getMaturityDate().getTime());
            nearValueDate = FinDate.forGmtDate(nearValueDateOfTrade);
         } else {
            nearValueDate = tradeRequest.getPrice().getSpotLeg().getValueDate();
         }

         // Near LHS amount
         nearClientLhsAmount = (orderDirection == MarketSide.BID) ? -nearLegDealtAmount : nearLegDealtAmount;
      } else if (product == Product.OUTRIGHT) {
         // The traded product's far price serves as the outright client rate. The forward points
         // are the outright leg's sales swap points on the order side.
         nearClientRate = tradeRequest.getTradedProduct().getFarPrice();

         PriceLeg outrightLeg = tradeRequest.getPrice().getOutrightLeg();
         trade.setForwardPoints(outrightLeg.getSalesSwapPoints(orderDirection));
         nearClientLhsAmount = (orderDirection == MarketSide.BID) ? -nearLegDealtAmount : nearLegDealtAmount;
         nearValueDate = outrightLeg.getValueDate();
      } else if (product == Product.SWAP) {
         nearClientRate = tradeRequest.getTradedProduct().getNearPrice();
         farClientRate = tradeRequest.getTradedProduct().getFarPrice();

         PriceLeg nearSwapLeg = tradeRequest.getPrice().getNearSwapLeg();
         PriceLeg farSwapLeg = tradeRequest.getPrice().getFarSwapLeg();

         //get the near date
         nearValueDate = nearSwapLeg.getValueDate();

         // Deal LHS Amount
         nearClientLhsAmount = (orderDirection == MarketSide.BID) ? nearLegDealtAmount : -nearLegDealtAmount;
         // A SWAP signs its legs in opposite ways: the near leg is positive for BID, while the far
         // leg follows the outright rule. For example, BID with 1,000,000 on both legs gives near
         // +1,000,000 and far -1,000,000.
         farClientLhsAmount = (orderDirection == MarketSide.BID) ? -farLegDealtAmount : farLegDealtAmount;

         //Get the far date
         farValueDate = farSwapLeg.getValueDate();

         // Far leg rate, date and amounts
         trade.setFarClientRate(farClientRate);
         trade.setFarValueDate(farValueDate);

         // Dealt on the left, the right amount is the left amount times the rate, rounded half up
         // to the quoted decimals. For example, -1,000,000 at 1.2345 with 2 decimals gives
         // -1,234,500.00. Dealt on the right, the signed amount is already in the quoted currency,
         // so it is divided by the rate and rounded to the base decimals.
         if (tradeRequest.dealtOnLeftSide()) {
            trade.setClientFarLeftAmount(farClientLhsAmount);
            trade.setClientFarRightAmount(Utilities.roundHalfUp(farClientLhsAmount * farClientRate, quotedCcyAmountDecimals));
         } else //dealt on the right side
         {
            trade.setClientFarLeftAmount(Utilities.roundHalfUp(farClientLhsAmount / farClientRate, baseCcyAmountDecimals));
            trade.setClientFarRightAmount(farClientLhsAmount);
         }
      } else {
         // Unsupported products abort with a RuntimeException before any near-leg fields are
         // written.
         throw new RuntimeException("Unknown product");
      }

      // Near leg rate, date and amounts
      trade.setNearClientRate(nearClientRate);
      trade.setNearValueDate(nearValueDate);

      // Same derivation as the far leg, with the near rate and amount. For example, a right-side
      // amount of 500,000 at 1.25 with 2 base decimals gives a left amount of 400,000.00.
      if (tradeRequest.dealtOnLeftSide()) {
         trade.setClientNearLeftAmount(nearClientLhsAmount);
         trade.setClientNearRightAmount(Utilities.roundHalfUp(nearClientLhsAmount * nearClientRate, quotedCcyAmountDecimals));
      } else //dealt on the right side
      {
         trade.setClientNearLeftAmount(Utilities.roundHalfUp(nearClientLhsAmount / nearClientRate, baseCcyAmountDecimals));
         trade.setClientNearRightAmount(nearClientLhsAmount);
      }

      // Product
      trade.setProduct(product);

      return trade;
   }


   /**
    * Converts Request to Trade objects.
    * @return Trade object with request attributes
    */
   public static Trade convert(Request request) {
      // The profiler measures the whole conversion. Its stop call is reached only when conversion
      // returns normally.
      Date startTime = Profiler.getInstance().startTimer();
      Trade trade = new Trade();

      // These are defaults that the subtype fillers may replace. A cancellation sets CANCELLATION,
      // aggregation request types set AWAITING_AGGREGATION, and copied trades take the old trade's
      // state.
      trade.setTradeAction(TradeAction.NEW);

      trade.setState(TradeState.BOOKED);

      trade.setTradeWithParent(false);
      trade.setRiskRouted(false);


      // Client information
      Registry registry = Registry.getInstance();
      // The registered Context supplies the id that pairs with the client id to form the client
      // key.
      Context context = (Context) registry.lookup("Context");
      trade.setClientPk(ClientPK.valueOf(request.getClientId(), context.getId()));

      // Customer details
      trade.setTradeInputTime(request.getRequestTime());
      trade.setRequestRef(request.getRequestRef());

      // extracting to internal object clientRef only if it's been set from request.
      if (request.getClientRef() != null) {
         trade.setClientReference(request.getClientRef());
      }

      trade.setDealerUserId(request.getUserId());
      // The mediating user is copied only when present, so the trade keeps its own default
      // otherwise.
      if (request.getMediatingUserId() != null) {
         trade.setMediatingUserId(request.getMediatingUserId());
      }

      // The request's source is mapped here. A trade request of type UPLOAD later replaces it with
      // TradeSource.UPLOAD.
      trade.setSource(TradeSource.valueOf(request.getSource()));
      trade.setComments(request.getComments());

      // The child trade id is parsed only when it is not blank. Text that is not a number makes
      // Long.valueOf throw NumberFormatException.
      if (request.getChildTradeId() != null && request.getChildTradeId().trim().length() > 0) {
         trade.setChildTradeId(Long.valueOf(request.getChildTradeId()));
      }

      // Dispatches on the runtime subtype. Any request that is not one of the three handled types
      // is rejected with IllegalArgumentException, and nothing is timed for it.
      if (request instanceof TradeRequest) {
         fillTradeRequestDetails((TradeRequest)request, trade);
      } else if (request instanceof CancellationRequest) {
         fillCancellationDetails((CancellationRequest)request, trade);
      } else if (request instanceof ManualTradeRequest) {
         fillManualDetails((ManualTradeRequest)request, trade);
      } else {
         throw new IllegalArgumentException("Request type [" + request.getClass() + "] is not supported yet");
      }

      Profiler.getInstance().stopTimer("Booking", "TradeRequest convertion", startTime);
      return trade;
   }

   /**
    * Fills the instrument, state, rates, dealt amounts, books and traders from a trade request and
    * its price. For order-generated requests without a priceTO, it first stores a price back on
    * the request itself. Everything after that point needs getPrice() to return a price with a
    * spot leg.
    */
   private static void fillTradeRequestDetails(TradeRequest tradeRequest, Trade trade) {
      CcyPair ccyPair = tradeRequest.getCcyPair();
      trade.setCcyPair(ccyPair);

      if (tradeRequest.getOrderLegId() != null) {
         trade.setOrderLegId(tradeRequest.getOrderLegId());
         trade.setMarketplaceOrderAmount((long) tradeRequest.getOrderAmount());
         trade.setMarketplaceOrderRemainingAmount((long) tradeRequest.getOrderRemainingAmount());
      }
      // Stream ids are copied only when the traded product says the matching leg is PI.
      if(tradeRequest.getTradedProduct().isSpotPI()){
         // extract near leg stream Id
         trade.setSpotPIStreamId(tradeRequest.getTradedProduct().getSpotPIStreamId());
      }
      if(tradeRequest.getTradedProduct().isFwdPI()){
         // extract far leg stream Id
         trade.setFwdPIStreamId(tradeRequest.getTradedProduct().getFwdPIStreamId());
      }
      trade.setRfs(tradeRequest.getTradedProduct().isRFSTrade());

      Product product = tradeRequest.getProduct();
      trade.setProduct(product);

      trade.setTradeCcy(tradeRequest.dealtOnLeftSide() ? tradeRequest.getCcyPair().getBaseCcy() : tradeRequest.getCcyPair().getQuotedCcy());

      // Only the two aggregation-related request types move the state from BOOKED to
      // AWAITING_AGGREGATION; every other type stays BOOKED.
      TradeRequestType tradeRequestType = TradeRequestType.valueOf(tradeRequest.getTradeRequestType());
      if (tradeRequestType == TradeRequestType.CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE ||
         tradeRequestType == TradeRequestType.FAST_ORDER_TRADE_REQUEST_TYPE) {
         trade.setState(TradeState.AWAITING_AGGREGATION);
      }

      if (tradeRequestType.equals(TradeRequestType.UPLOAD)){
         trade.setSource(TradeSource.UPLOAD);
      }

      trade.setTradeRequestType(tradeRequestType);
      RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) com.db.tradingplus.common.system.Registry.getInstance().lookup("RateComponentsRepository");
      PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);
      // Set flag to trade object if trade had been committed for EFP instrument
      trade.setEfp(priceConfig.isEfp());

      // Applies to order-generated requests without a priceTO. If the quote set already carries a
      // price, that price is reused. Otherwise a spot-only price is built from the quote set's
      // data, which requires the quote set to be a DefaultQuoteSet.
      if (tradeRequest.getPriceTO() == null && tradeRequest.getOrderLegId() != null) {
         DefaultQuoteSet quoteSet = (DefaultQuoteSet) tradeRequest.getQuoteSet();
         if (quoteSet.getPrice() != null) {
            tradeRequest.setPrice(quoteSet.getPrice());
         } else {
            Price price = new Price();

            price.setCcyPair(CcyPair.createCcyPair(tradeRequest.getQuoteSet().getCcyPair()));
            // The amount currency is taken from the six-character pair code: the first three
            // characters when the dealt side is 'L', the last three otherwise. For example,
            // "EURUSD" gives EUR or USD.
            price.setAmountCcy(tradeRequest.getLeftRight() == 'L' ? Ccy.createCcy(tradeRequest.getQuoteSet().getCcyPair().substring(0, 3)) : Ccy.createCcy(tradeRequest.getQuoteSet().getCcyPair().substring(3, 6)));
            // The client key here pairs the client id with the fixed literal "DBAG", not with the
            // registered Context's id.
            price.setClientPK(ClientPK.valueOf(tradeRequest.getClientId(), "DBAG"));
            price.setSpotTicksize(tradeRequest.getQuoteSet().getCcyPairData().getSpotTickSize());
            price.setTraderSpotDecimals(tradeRequest.getQuoteSet().getCcyPairData().getSpotPriceDecimals());
            price.setReflexSpotRounding(((RateComponentsRepository) com.db.tradingplus.common.system.Registry.getInstance().lookup("RateComponentsRepository")).getPriceConfig(CcyPair.createCcyPair(tradeRequest.getQuoteSet().getCcyPair())).getSpotRounding());
            price.setValid(true);

            PriceLeg spotLeg = new PriceLeg();

            // Both sides of the trader spot come straight from the quote's spot leg, so ASK and
            // BID can be read later for either market side.
            spotLeg.setTraderSpot(tradeRequest.getQuoteSet().getSpot().getSpotLeg().getAskPrice(), MarketSide.ASK);
            spotLeg.setTraderSpot(tradeRequest.getQuoteSet().getSpot().getSpotLeg().getBidPrice(), MarketSide.BID);

            // Routing info is dot-separated, and its third, fourth and fifth parts are the dealer,
            // area and portfolio. For example, "x.y.D1.A1.P1" gives dealer D1, area A1 and
            // portfolio P1. Fewer than five parts aborts the conversion.
            String[] routingInfoParts = tradeRequest.getQuoteSet().getSpot().getSpotLeg().getRoutingInfo().split("\\.");

            if (routingInfoParts.length < 5) {
               throw new RuntimeException("Incorrect routing info " + tradeRequest.getQuoteSet().getSpot().getSpotLeg().getRoutingInfo() + " for trade request " + tradeRequest.getRequestRef());
            }

            spotLeg.setReflexDealer(routingInfoParts[2]);
            spotLeg.setArea(routingInfoParts[3]);
            spotLeg.setPortfolio(routingInfoParts[4]);
            spotLeg.setValueDate(FinDate.forGmtDate(new Date(tradeRequest.getQuoteSet().getSpot().getSpotLeg().getMaturityDate().getTime())));

            price.setSpotLeg(spotLeg);

            tradeRequest.setPrice(price);
         }
      }

      // From here on, the price must be present, either as sent with the request or as stored
      // above.
      trade.setLiquidityUsageClientPk(tradeRequest.getPrice().getClientPK());
      trade.setSpotValueDate(tradeRequest.getPrice().getSpotLeg().getValueDate());

      Price price = tradeRequest.getPrice();
      PriceLeg spotLeg = price.getSpotLeg();
      trade.setPricingClientPk(price.getClientPK());

      trade.setClientSuppliedPrice(tradeRequest.getRateType() == RateType.CLIENT_SUPPLIED);

      trade.setSpotTickSize(price.getSpotTicksize());
      // Forward tick size is -1 for SPOT, meaning "not set"; every other product takes it from the
      // price.
      trade.setFwdPointsTickSize(!product.equals(Product.SPOT) ? price.getFwdTickSize() : -1 /* not set */);

      MarketSide marketSide = tradeRequest.getMarketSide();
      // The override flag is read for the request's own market side only.
      trade.setRateOverridden(tradeRequest.getPrice().isRateOverridden(marketSide));
      trade.setMarkupOverridden(price.isMarkupOverridden());

      //Dealer, area and portfolio used for booking the forward leg
      String nearArea = null;
      // These stay null for SPOT. They feed the forward book, routing info and forward trader
      // lookups, which run only for other products.
      String nearBook = null;
      String nearReflexDealer = null;
      if (product.equals(Product.SPOT)) {
         trade.setBankNearDealtAmount(tradeRequest.getDealtAmount(), marketSide);
         trade.setClientSpotPriceDecimals(price.getSpotDecimals());
      } else if (product.equals(Product.OUTRIGHT)) {
         trade.setNearClientRate(tradeRequest.getTradedProduct().getFarPrice());
         // The outright trader rate is the outright leg's trader spot plus its trader swap points,
         // both on the request's side.
         trade.setNearTraderRate(price.getOutrightLeg().getTraderSpot(marketSide) + price.getOutrightLeg().getTraderSwapPoints(marketSide));

         PriceLeg outrightLeg = price.getOutrightLeg();
         trade.setForwardPoints(outrightLeg.getSalesSwapPoints(marketSide));
         trade.setNearValueDate(outrightLeg.getValueDate());
         trade.setBankNearDealtAmount(tradeRequest.getDealtAmount(), marketSide);

         //Get the dealer, area and portfolio of the outright leg
         nearReflexDealer = price.getOutrightLeg().getReflexDealer();
         nearArea = price.getOutrightLeg().getArea();
         nearBook = price.getOutrightLeg().getPortfolio();
         // This value is replaced below by spot decimals plus forward points decimals, because
         // that block runs for every non-spot product.
         trade.setClientFwdPriceDecimals(price.getOutrightPriceDecimals());

         //set tenor of the outright (only where it is specified)
         if (price.getOutrightLeg().isTenorSpecified()) {
            trade.setNearTenor(price.getOutrightLeg().getTenor());
         }

      } else if (product.equals(Product.SWAP)) {
         // For swaps, the bank's near leg is dealt on the inverted side and the far leg on the
         // request's side, which mirrors the sign rule in createTrade.
         PriceLeg nearSwapLeg = price.getNearSwapLeg();
         PriceLeg farSwapLeg = price.getFarSwapLeg();

         trade.setUsingOppositeSpotSide(farSwapLeg.isUsingOppositeSpotSide());

         // If the near date falls before the spot date, the trader points are the opposite side's
         // points. Otherwise they are the bid/ask mid, rounded half up to the outright decimals.
         // For example, bid 10.2 and ask 10.6 give 10.4.
         double traderFwdPoints = nearSwapLeg.getValueDate().before(spotLeg.getValueDate()) ? nearSwapLeg.getTraderSwapPoints(marketSide.invert()) : Utilities.roundHalfUp((nearSwapLeg.getTraderSwapPoints(MarketSide.BID) + nearSwapLeg.getTraderSwapPoints(MarketSide.ASK)) / 2.0, price.getOutrightPriceDecimals());
         trade.setNearTraderRate(nearSwapLeg.getTraderSpot(nearSwapLeg.isUsingOppositeSpotSide() ? marketSide.invert() : marketSide) + traderFwdPoints);

         // The near client rate is the sales spot, on the inverted side when the leg uses the
         // opposite spot side, plus the near leg's sales swap points on the inverted side.
         trade.setNearClientRate(spotLeg.getSalesSpot(nearSwapLeg.isUsingOppositeSpotSide() ? marketSide.invert() : marketSide) + nearSwapLeg.getSalesSwapPoints(marketSide.invert()));

         // A far date before spot flips the side used for both the trader and the client far
         // forward points.
         boolean farFwdPointsBeforeSpot = farSwapLeg.getValueDate().before(spotLeg.getValueDate());

         double farTraderFwdPoints = farSwapLeg.getTraderSwapPoints(farFwdPointsBeforeSpot ? marketSide.invert() : marketSide);
         // The far rates are built on the price's spot leg, not on the far swap leg's own spot.
         trade.setFarTraderRate(spotLeg.getTraderSpot(farSwapLeg.isUsingOppositeSpotSide() ? marketSide.invert() : marketSide) + farTraderFwdPoints);
         double farClientFwdPoints = farSwapLeg.getSalesSwapPoints(farFwdPointsBeforeSpot ? marketSide.invert() : marketSide);
         trade.setFarClientRate(spotLeg.getSalesSpot(farSwapLeg.isUsingOppositeSpotSide() ? marketSide.invert() : marketSide) + farClientFwdPoints);

         trade.setNearValueDate(nearSwapLeg.getValueDate());
         trade.setFarValueDate(farSwapLeg.getValueDate());

         // The bank's near leg is dealt on the opposite side
         trade.setBankNearDealtAmount(tradeRequest.getDealtAmount(), marketSide.invert());

         // The bank's far leg dealt amount
         trade.setBankFarDealtAmount(tradeRequest.getFarDealtAmount(), marketSide);
         // A near leg with tenor "SPOT" carries no forward risk. Forward booking therefore takes
         // the far leg's dealer, area and portfolio instead.
         if (nearSwapLeg.isTenorSpecified() && nearSwapLeg.getTenor().equals("SPOT")) {
            nearReflexDealer = farSwapLeg.getReflexDealer();
            nearArea = farSwapLeg.getArea();
            nearBook = farSwapLeg.getPortfolio();
         } else {
            nearReflexDealer = nearSwapLeg.getReflexDealer();
            nearArea = nearSwapLeg.getArea();
            nearBook = nearSwapLeg.getPortfolio();
         }

         // This value is also replaced below, for the same reason as the outright case.
         trade.setClientFwdPriceDecimals(price.getOutrightPriceDecimals());

         //set tenor of the swap legs (only where they are specified)
         if (nearSwapLeg.isTenorSpecified()) {
            trade.setNearTenor(nearSwapLeg.getTenor());
         }
         if (farSwapLeg.isTenorSpecified()) {
            trade.setFarTenor(farSwapLeg.getTenor());
         }

         //setting swap points from the price
         trade.setSwapPoints(tradeRequest.getPrice().getSwapPoints(marketSide));

      } else {
         // Unsupported products abort here, after several request-derived fields have already been
         // set on the trade.
         throw new RuntimeException("Unknown product");
      }

      //Set the near values and forwards area and book for trade booking

      BookingInfoRepository bookingInfoRepository = (BookingInfoRepository) Registry.getInstance().lookup("BookingInfoRepository");

      // The product was set earlier from the request, so this test matches the branch taken above.
      // This block also sets the client forward decimals to spot decimals plus forward points
      // decimals, for example 4 + 2 = 6.
      if (!trade.getProduct().equals(Product.SPOT)) {

         String forwardsBook = null;
         if (nearArea != null && nearArea.equals("RMS")) {
            //for area 'RMS' the portfolio is the book
            forwardsBook = nearBook;
         } else {
            forwardsBook = bookingInfoRepository.getBookNameByAreaPortfolio(nearArea, nearBook);
         }
         if (forwardsBook != null) {
            trade.setForwardBook(forwardsBook);
         } else {
            // no book found for the area and portfolio, keep the routing info instead
            log.info("Forward book was not found by area: " + nearArea + ", portfolio: " + nearBook);
            // Rebuilds the same five-part dotted layout that is parsed above. Any null dealer,
            // area or book appears as the text "null" through string concatenation.
            String routingInfo = "local.reflex." + nearReflexDealer + "." + nearArea + "." + nearBook;
            trade.setForwardRoutingInfo(routingInfo);
         }
         // use bookingInfoRepository lookup  to set Forward Traders Id and Location
         if(nearReflexDealer!=null){
            trade.setForwardTraderId(bookingInfoRepository.getTraderIdFromTraderInfo(nearReflexDealer));
            trade.setForwardTraderLocation(bookingInfoRepository.getLocationFromTraderInfo(nearReflexDealer));
         }

         //Set the number of decimals of the fwd points
         trade.setClientFwdPriceDecimals(price.getSpotDecimals() + price.getFwdPointsDecimals());
      }

      // Spot decimals are set for every product, so the SPOT branch's earlier call is repeated
      // here.
      trade.setClientSpotPriceDecimals(price.getSpotDecimals());

      String spotBook = null;
      String spotArea = spotLeg.getArea();
      String spotPortfolio = spotLeg.getPortfolio();
      // The spot leg's area must be non-null, since equals is called on it directly.
      if (spotArea.equals("RMS")) {
         //for area 'RMS' the portfolio is the book
         spotBook = spotPortfolio;
      } else {
         spotBook = bookingInfoRepository.getBookNameByAreaPortfolio(spotArea, spotPortfolio);
      }

      trade.setSpotBook(spotBook);
      // use bookingInfoRepository lookup  to set Spot Traders Id and Location
      // An order-generated request has no priceTO; its dealer is then on the price's spot leg.
      String spotReflexDealer = tradeRequest.getPriceTO() != null ? tradeRequest.getPriceTO().getSpotLeg().getReflexDealer() : spotLeg.getReflexDealer();
      // The trader id is always set. The location is set only when the lookup returns a non-empty
      // string.
      trade.setSpotTraderId(bookingInfoRepository.getTraderIdFromTraderInfo(spotReflexDealer));
      String spotTraderLocantion = bookingInfoRepository.getLocationFromTraderInfo(spotReflexDealer);
      if (spotTraderLocantion.length() != 0) {
         trade.setSpotTraderLocation(spotTraderLocantion);
      }

      // The spot client rate always comes from the traded product. The spot trader rate is taken
      // from the far swap leg for SWAP, and from the price's spot leg for every other product.
      trade.setSpotClientRate(tradeRequest.getTradedProduct().getSpotPrice());
      if (product.equals(Product.SWAP)) {
         //set far leg spot rate for SWAP (with correct dealer side)
         trade.setSpotTraderRate(tradeRequest.getPrice().getFarSwapLeg().getTraderSpot(tradeRequest.getPrice().getFarSwapLeg().isUsingOppositeSpotSide() ? marketSide.invert() : marketSide));
      } else {
         //set spot rate for all other products (with correct dealer side)
         trade.setSpotTraderRate(spotLeg.getTraderSpot(marketSide));
      }

      // if order leg id is set, the market and client prices may be overridden for the bank spot leg
      if (tradeRequest.getOrderLegId() != null) {
         // NaN means "no override", so only real numbers replace the computed spot rates, and only
         // for order-driven requests.
         if (!Double.isNaN(tradeRequest.getOverrideMarketPrice())) {
            trade.setSpotTraderRate(tradeRequest.getOverrideMarketPrice());
         }
         if (!Double.isNaN(tradeRequest.getOverrideClientPrice())) {
            trade.setSpotClientRate(tradeRequest.getOverrideClientPrice());
         }
      }

      trade.setInterestPricing(tradeRequest.isInterestPricing());
      trade.setInterestRungNumber(tradeRequest.getRungNumber());
      trade.setNumberOfInterpolatedRungs(tradeRequest.getNumberOfInterpolatedRungs());

      // The legal entity is null unless the request marks it as specified.
      trade.setLegalEntity(tradeRequest.isLegalEntitySpecified() ? tradeRequest.getLegalEntity() : null);
   }

   /**
    * Loads the trade being cancelled by its id and copies its fields onto the new trade. The state
    * is copied too, replacing BOOKED. A repository EntityException is rethrown unchecked.
    */
   private static void fillCancellationDetails(CancellationRequest cancellationRequest, Trade trade) {
      TradeRepository tradeRepository = (TradeRepository) Registry.getInstance().lookup("TradeRepository");
      trade.setTradeAction(TradeAction.CANCELLATION);
      // The id to cancel must be numeric, or Long.valueOf throws before the lookup.
      trade.setReplacesTradeId(Long.valueOf(cancellationRequest.getTradeIdToCancel()));
      com.db.fxplus.coreserver.trading.Trade tradeToCancel;
      try {
         tradeToCancel = (com.db.fxplus.coreserver.trading.Trade) tradeRepository.lookup(cancellationRequest.getTradeIdToCancel());
         convertOldTradeToNewTrade(tradeToCancel, trade);
         // This must run after the copy, because the copy sets manual input from the old trade's
         // own flag.
         trade.setManualInput(true);
         trade.setPricingClientPk(trade.getClientPk());
      } catch (EntityException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Copies everything from the embedded trade. Fields set earlier in convert, such as dealer
    * user, client key, input time and comments, are overwritten by the old trade's values.
    */
   private static void fillManualDetails(ManualTradeRequest manualTradeRequest, Trade trade) {
      convertOldTradeToNewTrade(manualTradeRequest.getTrade(), trade);
   }

   /**
    * Maps a core-server trade onto the domain trade: spot values, books and traders, state, client
    * keys, decimals, signed bank amounts per leg, and far-leg data for swaps. At the end, it reads
    * interest pricing from the pricing client found through the Context's client entity manager.
    */
   private static void convertOldTradeToNewTrade(com.db.fxplus.coreserver.trading.Trade oldTrade,
                                                 com.db.abfx.cash.common.domain.trade.Trade newTrade) {
      Registry registry = Registry.getInstance();
      RateComponentsRepository rateComponentsRepository = (RateComponentsRepository) registry.lookup("RateComponentsRepository");
      BookingInfoRepository bookingInfoRepository = (BookingInfoRepository) registry.lookup("BookingInfoRepository");

      // Precision / Amount Dealt
      CcyPair ccyPair = CcyPair.createCcyPair(oldTrade.getCcyPair());
      PriceConfig priceConfig = rateComponentsRepository.getPriceConfig(ccyPair);

      int baseCcyAmountDecimals = priceConfig.getAmountDecimals(ccyPair.getBaseCcy());
      int quotedCcyAmountDecimals = priceConfig.getAmountDecimals(ccyPair.getQuotedCcy());

      // Spot value date, trader rate and client rate always come from the old trade's spot price
      // leg, whatever the product.
      newTrade.setSpotValueDate(FinDate.forGmtDate(oldTrade.getSpotTradePriceLeg().getMaturityDate()));
      newTrade.setSpotTraderRate(oldTrade.getSpotTradePriceLeg().getTraderPrice());
      newTrade.setSpotClientRate(oldTrade.getSpotTradePriceLeg().getClientPrice());

      String book = null;
      // For trades whose source code equals TradeSource.DBMP, the spot book, spot trader and
      // tenors are not derived.
      if(oldTrade.getSource() != TradeSource.DBMP.getCode()) {
         book = bookingInfoRepository.getBookFromRoutingInfo(oldTrade.getSpotTradePriceLeg().getRoutingInfo());
         if (book != null) {
            newTrade.setSpotBook(book);
         }
         newTrade.setSpotTraderId(bookingInfoRepository.getTraderIdFromRoutingInfo(oldTrade.getSpotTradePriceLeg().getRoutingInfo()));
         // The location is fetched again for the assignment. It is stored only when that lookup is
         // non-empty.
         if (bookingInfoRepository.getTraderLocationFromRoutingInfo(oldTrade.getSpotTradePriceLeg().getRoutingInfo()).length() > 0) {
            newTrade.setSpotTraderLocation(bookingInfoRepository.getTraderLocationFromRoutingInfo(oldTrade.getSpotTradePriceLeg().getRoutingInfo()));
         }

         /* set tenors for outright and swap trades from the quoteId
            ("O-<tenor>" or "S-<near tenor>-<far tenor>") */
         String quoteId = oldTrade.getQuoteId();
         // Tenors are parsed from the quote id. For example, "O-3M" gives near "3M", and "S-1W-1M"
         // finds the second dash at index 4, giving near "1W" and far "1M". An "S-" id with no
         // second dash makes substring throw.
         if (quoteId != null) {
            if (quoteId.startsWith("O-")) {
               newTrade.setNearTenor(quoteId.substring("O-".length()));
            } else if (quoteId.startsWith("S-")) {
               int dashLoc = quoteId.indexOf('-', "S-".length());
               String nearTenor = quoteId.substring("S-".length(), dashLoc);
               String farTenor = quoteId.substring(dashLoc + 1);
               newTrade.setNearTenor(nearTenor);
               newTrade.setFarTenor(farTenor);
            }
         }
      }

      // Outright leg
      if (!oldTrade.getProductClass().equals(Product.SPOT.getName())) { // only Spot fields are filled for SPOT
         String fwdsBook = null;

         // Outrights use the near leg's routing. Swaps use the far leg when the near leg shares
         // the spot leg's routing, which matches the SPOT-tenor rule for requests. Any other trade
         // class leaves the routing info null.
         String routingInfo = null;
         if (oldTrade instanceof DefaultOutrightTrade) {
            routingInfo = oldTrade.getNearTradeLeg().getRoutingInfo();
         } else if (oldTrade instanceof DefaultSwapTrade) {
            if (oldTrade.getSpotTradePriceLeg().getRoutingInfo().equals(oldTrade.getNearTradeLeg().getRoutingInfo())) {
               routingInfo = oldTrade.getFarTradeLeg().getRoutingInfo();
            } else {
               routingInfo = oldTrade.getNearTradeLeg().getRoutingInfo();
            }
         }
         // If no book is found for the routing info, the raw routing info is kept so the forward
         // leg can still be routed.
         fwdsBook = bookingInfoRepository.getBookFromRoutingInfo(routingInfo);
         if (fwdsBook != null) {
            newTrade.setForwardBook(fwdsBook);
         } else {
            newTrade.setForwardRoutingInfo(routingInfo);
         }
         newTrade.setForwardTraderId(bookingInfoRepository.getTraderIdFromRoutingInfo(routingInfo));
         newTrade.setForwardTraderLocation(bookingInfoRepository.getTraderLocationFromRoutingInfo(routingInfo));
      }

      TradeState tradeState = TradeState.valueOf(oldTrade.getState());
      newTrade.setState(tradeState);

      newTrade.setCcyPair(ccyPair);

      newTrade.setTradeInputTime(oldTrade.getTradeInputTime());
      newTrade.setDealerUserId(oldTrade.getDealerUserId());

      // Client information
      Context context = (Context) registry.lookup(Context.class.getSimpleName());

      // The trading, pricing and liquidity-usage keys are all the same client key here, built with
      // the registered Context's id.
      newTrade.setClientPk(ClientPK.valueOf(oldTrade.getClientId(), context.getId()));
      newTrade.setPricingClientPk(ClientPK.valueOf(oldTrade.getClientId(), context.getId()));
      newTrade.setLiquidityUsageClientPk(ClientPK.valueOf(oldTrade.getClientId(), context.getId()));
      if (oldTrade.getClientName() != null) {
         newTrade.setClientName(oldTrade.getClientName());
      }
      if (oldTrade.getClientRef() != null) {
         newTrade.setClientReference(oldTrade.getClientRef());
      }
      newTrade.setProduct(Product.valueOf(oldTrade.getProductClass()));

      newTrade.setSpotTickSize(oldTrade.getSpotTickSize());
      newTrade.setFwdPointsTickSize(oldTrade.getFwdTickSize());

      // Decimals
      newTrade.setTraderSpotPriceDecimals(oldTrade.getTraderSpotPriceDecimals());
      newTrade.setTraderFwdPriceDecimals(oldTrade.getTraderFwdPriceDecimals());
      newTrade.setClientSpotPriceDecimals(oldTrade.getClientSpotPriceDecimals());
      newTrade.setClientFwdPriceDecimals(oldTrade.getClientFwdPriceDecimals());

      newTrade.setCurrencyDecimals(ccyPair.getBaseCcy(), baseCcyAmountDecimals);
      newTrade.setCurrencyDecimals(ccyPair.getQuotedCcy(), quotedCcyAmountDecimals);


      // The trade is with its parent only when the old trade's code is 'P'.
      newTrade.setTradeWithParent(oldTrade.getTradeWith() == 'P');
      newTrade.setRiskRouted(oldTrade.isRiskRouted());


      // The request type is inferred from the copied state: aggregation state maps to the
      // aggregation type, anything else to the client trade type.
      if (tradeState == TradeState.AWAITING_AGGREGATION) {
         newTrade.setTradeRequestType(TradeRequestType.CLIENT_AWAITING_AGGREGATION_REQUEST_TYPE);
      } else {
         newTrade.setTradeRequestType(com.db.abfx.cash.common.domain.trade.TradeRequestType.CLIENT_TRADE_REQUEST_TYPE);
      }
      newTrade.setEfp(priceConfig.isEfp());

      // SPOT trades read their amounts and rates from the spot trade leg; every other product
      // reads them from the near leg.
      TradeLeg tradeLeg = newTrade.getProduct().equals(Product.SPOT) ? oldTrade.getSpotTradeLeg() : oldTrade.getNearTradeLeg();

      // Near leg

      // ccy1 amount is for LHS currency and ccy2 amount is for RHS currency
      if(newTrade.getProduct() != Product.SWAP) {
         // The bank is long the left currency and short the right currency on a buy. For example,
         // buying 1,000,000 against 1,100,000 gives +1,000,000 left and -1,100,000 right, assuming
         // positive leg amounts.
         newTrade.setBankNearLeftAmount(
            oldTrade.getBuySell() == 'B' ?
            tradeLeg.getCcy1Amt() :
            -tradeLeg.getCcy1Amt()
         );

         newTrade.setBankNearRightAmount(
            oldTrade.getBuySell() == 'B' ?
            -tradeLeg.getCcy2Amt() :
            tradeLeg.getCcy2Amt()
         );
      } else {
         // the near leg of a SWAP is dealt on the opposite side
         newTrade.setBankNearLeftAmount(
            oldTrade.getBuySell() == 'S' ?
            tradeLeg.getCcy1Amt() :
            -tradeLeg.getCcy1Amt()
         );

         // The swap near leg uses 'S' in place of 'B', so its signs are the reverse of the far
         // leg's.
         newTrade.setBankNearRightAmount(
            oldTrade.getBuySell() == 'S' ?
            -tradeLeg.getCcy2Amt() :
            tradeLeg.getCcy2Amt()
         );
      }

      newTrade.setNearClientRate(tradeLeg.getClientPrice());
      newTrade.setNearTraderRate(tradeLeg.getTraderPrice());
      newTrade.setNearValueDate(FinDate.forGmtDate(tradeLeg.getMaturityDate()));

      // Far leg
      if (newTrade.getProduct().equals(Product.OUTRIGHT)) {
         // Outrights store the old trade's swap trader points as forward points.
         newTrade.setForwardPoints(oldTrade.getSwapTraderPoints());
      } else if (newTrade.getProduct().equals(Product.SWAP)) {
         newTrade.setRoundSwap(oldTrade.isRound());

         TradeLeg farTradeLeg = oldTrade.getFarTradeLeg();

         // The swap far leg follows the buy/sell code directly, the same as a non-swap near leg.
         newTrade.setBankFarLeftAmount(
            oldTrade.getBuySell() == 'B' ?
            farTradeLeg.getCcy1Amt() :
            -farTradeLeg.getCcy1Amt()
         );
         newTrade.setBankFarRightAmount(
            oldTrade.getBuySell() == 'B' ?
            -farTradeLeg.getCcy2Amt() :
            farTradeLeg.getCcy2Amt()
         );
         newTrade.setFarClientRate(farTradeLeg.getClientPrice());
         newTrade.setFarTraderRate(farTradeLeg.getTraderPrice());
         newTrade.setFarValueDate(FinDate.forGmtDate(farTradeLeg.getMaturityDate()));

         // Swap points come from the client points, not from the trader points.
         newTrade.setSwapPoints(oldTrade.getSwapClientPoints());
      }

      newTrade.setTradeCcy(oldTrade.dealtOnLeftSide() ? ccyPair.getBaseCcy() : ccyPair.getQuotedCcy());

      newTrade.setDeliveryInstruction(oldTrade.getDeliveryInstruction());

      if (oldTrade.getOrderLegId() != null) {
         newTrade.setOrderLegId(oldTrade.getOrderLegId());
      }

      // Manual input is copied from the old trade here. A cancellation then forces it to true
      // after this method returns.
      newTrade.setManualInput(oldTrade.isManualInput());

      // Client comments
      newTrade.setComments(oldTrade.getComments());

      // Interest Pricing
      newTrade.setInterestPricing(context.getClientEntityManager().findClientByPk(newTrade.getPricingClientPk()).isInterestPricing());
   }

}
