/*
 * Serves pip waivers per client and currency pair from a map that configure fills from "pipWaiver"
 * children. Each value is parsed from the element text and flagged persisted. A lookup builds the
 * same string key from the caller's ClientPK and CcyPair. A miss yields a new 0.0 waiver that is
 * neither stored nor flagged, so the map doesn't change after configure and two misses give two
 * distinct objects.
 */
package com.db.abfx.cash.server.service.pipwaiver;

import com.db.abfx.cash.common.domain.PipWaiver;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * In-memory repository of overridden pip waivers, filled from Avalon configuration:
 * <pre>
 * &lt;pipWaiver client="EU0000001" nodeId="DBAG" ccyPair="USDJPY"&gt;0.3&lt;/pipWaiver&gt;
 * </pre>
 */
public class PipWaiverRepositoryMock implements PipWaiverRepository, Configurable {

    /**
     * Keyed by client id, node id and pair code joined with '/'.
     */
    private Map pipWaiverByKey = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] pipWaivers = configuration.getChildren("pipWaiver");
        for (int i = 0; i < pipWaivers.length; i++) {
            PipWaiver pipWaiver = new PipWaiver(
                    ClientPK.valueOf(pipWaivers[i].getAttribute("client"), pipWaivers[i].getAttribute("nodeId")),
                    CcyPair.createCcyPair(pipWaivers[i].getAttribute("ccyPair")),
                    Double.parseDouble(pipWaivers[i].getValue()));
            // The flag is what tells a configured waiver from the default made on a miss.
            pipWaiver.setPersisted(true);
            pipWaiverByKey.put(key(pipWaiver.getClientPk(), pipWaiver.getCcyPair()), pipWaiver);
        }
    }

    public PipWaiver findOrCreatePipWaiverByClientPkAndCcyPair(ClientPK clientPK, CcyPair ccyPair) {
        // A hit returns the stored object itself, so changes a caller makes to it show up in later
        // lookups.
        PipWaiver pipWaiver = (PipWaiver) pipWaiverByKey.get(key(clientPK, ccyPair));
        if (pipWaiver == null) {
            pipWaiver = new PipWaiver(clientPK, ccyPair, 0.0);
        }
        return pipWaiver;
    }

    private static String key(ClientPK clientPK, CcyPair ccyPair) {
        // For client EU0000001 at node DBAG and pair USDJPY the key is "EU0000001/DBAG/USDJPY".
        return clientPK.getClientId() + "/" + clientPK.getNodeId() + "/" + ccyPair.getCode();
    }
}
