// Stand-in: TODO
package com.db.tradingplus.common.domain;

public class DateTO {


}
