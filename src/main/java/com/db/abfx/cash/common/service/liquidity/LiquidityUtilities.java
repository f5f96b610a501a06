package com.db.abfx.cash.common.service.liquidity;

import com.db.abfx.cash.common.domain.spread.ClientProfile;
import com.db.abfx.cash.common.service.client.ClientProfileRepository;
import com.db.tradingplus.common.domain.pk.ClientPK;
import com.db.tradingplus.common.system.Registry;

/**
 * Static helpers that pick whose profile and whose client key liquidity is checked against.
 */
public abstract class LiquidityUtilities {

    /**
     * Get any client profile including a wlc-parent
     * @return client profile
     */
    public static ClientProfile getClientProfile(ClientPK pClientPK) {
        ClientProfileRepository clientProfileRepository =(ClientProfileRepository) Registry.getInstance().lookup("ClientProfileRepository");
        ClientProfile clientProfile = clientProfileRepository.findClientProfileByClientPK(pClientPK);
        // When the wlc spread applies, the parent's profile replaces the user's. The sub-account
        // check in getLiquidityClientPk then looks at the parent profile.
        if (clientProfile.isWlcSpreadApplied()) {
            clientProfile = clientProfile.getWlcClientProfile(); // use wlc-parents client profile
        }
        return clientProfile;
    }

    /**
     * @param clientProfile of the trading user
     * @return either still the trading user as is, or the parent-account
     */
    public static ClientPK getLiquidityClientPk(ClientProfile clientProfile) {
        // A sub-account uses its parent's key, so it shares the parent's liquidity. Every other
        // profile uses its own key.
        return clientProfile.isSubAccount() ? clientProfile.getParentClientPK() : clientProfile.getClientPK();
    }

    /**
     * @return either still the trading user as is, or the parent-account
     */
    public static ClientPK getLiquidityClientPk(ClientPK pClientPK) {
        return getLiquidityClientPk(getClientProfile(pClientPK));
    }


}
