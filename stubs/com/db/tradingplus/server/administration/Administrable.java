// Stand-in: TODO
package com.db.tradingplus.server.administration;

public interface Administrable {

    Object getAdmin();
}
