/*
 * Checks two registry services once the shared services are started. The client profile repository
 * must return the configured liquidity categories, and for a white-label client a linked
 * white-label profile, and it must throw for a client it does not know. The interest config
 * repository must return what was written for one client and an empty category for a client with
 * nothing written.
 */
package com.db.abfx.cash.common.service.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.db.abfx.cash.common.StartedServices;
import com.db.abfx.cash.common.domain.interestapi.ClientInterestConfig;
import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.interestapi.ClientInterestConfigRepository;
import com.db.tradingplus.common.domain.CcyPair;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.domain.pk.FwdLiquidityCategoryPK;
import com.db.tradingplus.common.domain.pk.SpotLiquidityCategoryPK;
import com.db.tradingplus.common.system.Registry;

import org.junit.Test;

/**
 * The client profiles of the shipped configuration, the white-label one included, and the
 * clients' interest configs.
 */
public class ClientProfileRepositoryTest {

    @Test
    public void profilesComeFromTheConfigurationWithTheirWlcProfile() throws Exception {
        // The registry lookups below return started services only after this call, so it runs
        // before each test's lookup.
        StartedServices.start();
        ClientProfileRepository repository = (ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");

        ClientProfile plain = repository.findClientProfileByClientPK(ClientPK.valueOf("EU0000001", "DBAG"));
        assertEquals(SpotLiquidityCategoryPK.create("SPOT1", "DBAG"), plain.getSpotLiquidityCategoryPK());
        // One assertion covers both flags, so it fails if either the white-label spread or
        // interest pricing is set for the plain client.
        assertFalse(plain.isWlcSpreadApplied() || plain.isInterestPricing());

        ClientProfile wlcClient = repository.findClientProfileByClientPK(ClientPK.valueOf("EU0000002", "DBAG"));
        assertEquals(SpotLiquidityCategoryPK.create("SPOT2", "DBAG"), wlcClient.getSpotLiquidityCategoryPK());
        assertEquals(FwdLiquidityCategoryPK.create("FWD1", "DBAG"), wlcClient.getFwdLiquidityCategoryPK());
        assertTrue(wlcClient.isWlcSpreadApplied());
        // The white-label profile has its own client key: the client id EU0000001 under the entity
        // WLC1, not under DBAG.
        assertEquals(ClientPK.valueOf("EU0000001", "WLC1"), wlcClient.getWlcClientProfile().getClientPK());

        // Any RuntimeException passes. A lookup that returned null instead would reach fail, whose
        // AssertionError is not caught here.
        try {
            repository.findClientProfileByClientPK(ClientPK.valueOf("EU0000009", "DBAG"));
            fail("an unknown client has no profile");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void writtenInterestConfigIsReadBackAndOtherClientsGetTheDefault() throws Exception {
        StartedServices.start();
        ClientInterestConfigRepository repository = (ClientInterestConfigRepository) Registry.getInstance().lookup("ClientInterestConfigRepository");
        ClientInterestConfig config = new ClientInterestConfig();
        config.setClientPK(ClientPK.valueOf("EU0000002", "DBAG"));
        config.putCcyPairCategory(CcyPair.EURUSD, "TIGHT");
        config.setDefaultCcyPairCategory("STANDARD");
        repository.writeClientInterestConfig(config);

        assertEquals("TIGHT", repository.findClientInterestConfig(ClientPK.valueOf("EU0000002", "DBAG")).getCcyPairCategory(CcyPair.EURUSD));
        // EU0000001 never had a config written, yet its lookup still gives a config, and its
        // EURUSD category is the empty string. The STANDARD default written above belongs only to
        // EU0000002.
        assertEquals("", repository.findClientInterestConfig(ClientPK.valueOf("EU0000001", "DBAG")).getCcyPairCategory(CcyPair.EURUSD));
    }
}
