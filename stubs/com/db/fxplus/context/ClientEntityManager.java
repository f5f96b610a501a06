// Stand-in: TODO
package com.db.fxplus.context;

public class ClientEntityManager {

    public com.db.fxplus.context.ClientEntity findClientByPk(com.db.tradingplus.common.domain.pk.ClientPK p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
