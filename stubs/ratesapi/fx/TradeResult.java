// Stand-in for the rates API trade result that the API hands to its clients (status 1 traded, 2 rejected).
package ratesapi.fx;

public interface TradeResult {

    String getBuySell();

    String getClientId();

    String getClientName();

    String getClientReference();

    String getCounterpartyName();

    String getCurrencyPair();

    String getDealerUserId();

    String getErrorCode();

    String getErrorMessage();

    String[] getErrorParameters();

    double getFarLeftAmount();

    double getFarRate();

    double getFarRightAmount();

    String getFarValueDate();

    double getForwardPoints();

    double getNearLeftAmount();

    double getNearRate();

    double getNearRightAmount();

    String getNearValueDate();

    int getStatus();

    double getSwapPoints();

    String getTradeDateTime();

    String getTradeId();

    boolean isOutright();

    boolean isSpot();

    boolean isSwap();
}
