/*
 * Builds an in-memory table of client profiles from configuration and serves lookups from it.
 * configure must run first: it turns each "profile" child, and any nested "wlc" child, into a
 * ClientProfile through configureProfile and stores the result under its client key. Before
 * configure runs, the map is empty and every lookup throws. setClientProfile replaces the whole
 * table with a single entry.
 */
package com.db.abfx.cash.common.service.client;

import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.services.apiconfigurator.ApiConfigurator;
import com.db.tradingplus.common.system.Registry;

import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class ClientProfileRepositoryMock implements ClientProfileRepository, Configurable {

    /**
     * Raw map from ClientPK to ClientProfile; lookups depend on ClientPK's equals and hashCode.
     */
    private Map clientProfileByClientPk = new HashMap();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] profiles = configuration.getChildren("profile");

        for (int i = 0; i < profiles.length; i++) {
            ClientProfile profile = new ClientProfile();
            configureProfile(profile, profiles[i]);

            // Passing false makes a missing "wlc" element return null instead of an empty child,
            // so the nested profile is built only when present. It needs the same child elements
            // as its parent.
            Configuration profileWlcConfig = profiles[i].getChild("wlc", false);
            if (profileWlcConfig != null) {
                ClientProfile wlcProfile = new ClientProfile();
                configureProfile(wlcProfile, profileWlcConfig);
                profile.setWlcClientProfile(wlcProfile);
            }

            // If two profiles share a client key, the later one replaces the earlier. A wlc
            // profile is not stored on its own and is reachable only through its parent.
            clientProfileByClientPk.put(profile.getClientPK(), profile);
        }
    }

    private void configureProfile(ClientProfile profile, Configuration configuration) throws ConfigurationException {
        profile.setClientPK(ClientPK.valueOf(
                configuration.getChild("client").getValue(),
                configuration.getChild("client").getAttribute("nodeId")
        ));

        profile.setAdditionalSpotDecimals(configuration.getChild("additionalSpotDecimals").getValueAsInteger());

        profile.setSpotLiquidityCategoryPK(SpotLiquidityCategoryPK.create(
                configuration.getChild("spotLiquidityCategory").getValue(),
                configuration.getChild("spotLiquidityCategory").getAttribute("nodeId")
        ));
        profile.setFwdLiquidityCategoryPK(FwdLiquidityCategoryPK.create(
                configuration.getChild("fwdLiquidityCategory").getValue(),
                configuration.getChild("fwdLiquidityCategory").getAttribute("nodeId")
        ));

        // Both TTLs are fixed at 30000 and are not read from configuration.
        profile.setSpotRfsTTL(30000l);
        profile.setSwapRfsTTL(30000l);

        // Looked up once per configured profile, so the registry must already hold this entry when
        // configure runs.
        ApiConfigurator apiConfigurator = (ApiConfigurator) Registry.getInstance().lookup("commonapi/ApiConfigurator");
        // True only when the property exists and its text equals "true" ignoring case. A missing
        // property or any other value gives false.
        profile.setInterestPricing(apiConfigurator.hasProperty("fxapi.interestpricing") && Boolean.valueOf(apiConfigurator.getProperty("fxapi.interestpricing")));
        profile.setFwdSpreadFactorForOutrights(1.0);
    }

    public ClientProfile findClientProfileByClientPK(ClientPK clientPK) {
        ClientProfile clientProfile = (ClientProfile) clientProfileByClientPk.get(clientPK);

        if (clientProfile == null) {
            // Unknown keys fail with an unchecked exception rather than returning null.
            throw new RuntimeException("Failed to load client "+ clientPK.format());
        }

        return clientProfile;
    }

    public void setClientProfile(ClientProfile clientProfile) {
        // Clearing first means only this profile stays findable; any profile loaded earlier by
        // configure then throws on lookup.
        clientProfileByClientPk.clear();
        clientProfileByClientPk.put(clientProfile.getClientPK(), clientProfile);
    }
}
