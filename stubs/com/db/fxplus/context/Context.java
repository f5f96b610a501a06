// Stand-in: TODO
package com.db.fxplus.context;

public class Context {
    private com.db.fxplus.context.ClientEntityManager clientEntityManager;
    private String id;
    private com.db.fxplus.context.NameFactory nameFactory;
    private java.util.TimeZone serverCounterpartyTimeZone;
    private com.db.fxplus.context.StaticDataManager staticDataManager;
    private String systemClientId;

    public com.db.fxplus.context.ClientEntityManager getClientEntityManager() {
        return clientEntityManager;
    }

    public String getId() {
        return id;
    }

    public com.db.fxplus.context.NameFactory getNameFactory() {
        return nameFactory;
    }

    public java.util.TimeZone getServerCounterpartyTimeZone() {
        return serverCounterpartyTimeZone;
    }

    public com.db.fxplus.context.StaticDataManager getStaticDataManager() {
        return staticDataManager;
    }

    public String getSystemClientId() {
        return systemClientId;
    }
}
