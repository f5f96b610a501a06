// Stand-in for the platform context's name factory: the configured names of this installation.
package com.db.fxplus.context;

public class NameFactory {
    private final String serverCounterpartyName;

    public NameFactory(String serverCounterpartyName) {
        this.serverCounterpartyName = serverCounterpartyName;
    }

    public String getServerCounterpartyName() {
        return serverCounterpartyName;
    }
}
