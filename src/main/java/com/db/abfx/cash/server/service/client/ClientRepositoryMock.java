/*
 * Builds one Client per "client" configuration child and keeps it under the ClientPK formed from
 * its id and nodeId. findClientByPk hands back that stored instance and throws for a key that was
 * never configured, so configure must run before any lookup.
 */
package com.db.abfx.cash.server.service.client;

import com.db.abfx.cash.server.domain.Client;
import com.db.abfx.cash.server.domain.ClientType;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * In-memory repository filled from Avalon configuration, one "client" child per client:
 * <pre>
 * &lt;client id="EU0000001" nodeId="DBAG" fullName="..." shortCode="..." type="CORPORATE" spotPipWaiver="0.5"/&gt;
 * </pre>
 * spotPipWaiver is optional and defaults to 0.
 */
public class ClientRepositoryMock implements ClientRepository, Configurable {

    private Map clientByClientPk = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] clients = configuration.getChildren("client");
        for (int i = 0; i < clients.length; i++) {
            Client client = new Client();
            client.setFullName(clients[i].getAttribute("fullName"));
            client.setShortCode(clients[i].getAttribute("shortCode"));
            client.setClientType(new ClientType(clients[i].getAttribute("type")));
            // A missing attribute reads as "0", giving a waiver of 0.0; a value that isn't a
            // number makes parseDouble throw and stops configure.
            client.setSpotPipWaiver(Double.parseDouble(clients[i].getAttribute("spotPipWaiver", "0")));
            // The id and nodeId end up only in the map key, not on the Client.
            clientByClientPk.put(ClientPK.valueOf(clients[i].getAttribute("id"), clients[i].getAttribute("nodeId")), client);
        }
    }

    public Client findClientByPk(ClientPK clientPK) {
        Client client = (Client) clientByClientPk.get(clientPK);
        if (client == null) {
            // A null key also gets here, since HashMap.get(null) finds nothing, and
            // clientPK.format() then throws a NullPointerException instead.
            throw new RuntimeException("Failed to load client " + clientPK.format());
        }
        return client;
    }
}
