// Stand-in: TODO
package com.db.fxplus.context;

public class NameFactory {
    private String serverCounterpartyName;

    public String getServerCounterpartyName() {
        return serverCounterpartyName;
    }
}
