// Stand-in for the platform's administration hook: a service hands out its management (MBean) object.
package com.db.tradingplus.server.administration;

public interface Administrable {

    Object getAdmin();
}
