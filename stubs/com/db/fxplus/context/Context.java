// Stand-in for the platform's context: this installation's id, system client, counterparty, clients and static data.
package com.db.fxplus.context;

import java.util.TimeZone;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.system.Registry;

/**
 * Configuration: {@code <id>}, {@code <systemClientId>}, {@code <serverCounterpartyName>} and
 * {@code <serverCounterpartyTimeZone>} (a time zone id) children, and one
 * {@code <client id="EU0000001" interestPricing="false"/>} child per client (node = the context id unless
 * a {@code node} attribute says otherwise). The static data is the component registered as
 * "StaticDataManager".
 */
public class Context implements Configurable {
    private final ClientEntityManager clientEntityManager = new ClientEntityManager();
    private String id;
    private NameFactory nameFactory;
    private TimeZone serverCounterpartyTimeZone;
    private String systemClientId;

    public void configure(Configuration configuration) throws ConfigurationException {
        id = configuration.getChild("id").getValue().trim();
        systemClientId = configuration.getChild("systemClientId").getValue().trim();
        nameFactory = new NameFactory(configuration.getChild("serverCounterpartyName").getValue().trim());
        serverCounterpartyTimeZone = TimeZone.getTimeZone(configuration.getChild("serverCounterpartyTimeZone").getValue().trim());
        Configuration[] clients = configuration.getChildren("client");
        for (int i = 0; i < clients.length; i++) {
            clientEntityManager.addClient(new ClientEntity(clients[i].getAttribute("id"),
                    clients[i].getAttribute("node", id), clients[i].getAttributeAsBoolean("interestPricing", false)));
        }
    }

    public ClientEntityManager getClientEntityManager() {
        return clientEntityManager;
    }

    public String getId() {
        return id;
    }

    public NameFactory getNameFactory() {
        return nameFactory;
    }

    public TimeZone getServerCounterpartyTimeZone() {
        return serverCounterpartyTimeZone;
    }

    public StaticDataManager getStaticDataManager() {
        return (StaticDataManager) Registry.getInstance().lookup("StaticDataManager");
    }

    public String getSystemClientId() {
        return systemClientId;
    }
}
