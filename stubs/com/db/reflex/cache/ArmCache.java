// Stand-in for the rates engine's shade and position cache contract, looked up by ccy pair code.
package com.db.reflex.cache;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;

public interface ArmCache {

    ArmPosition getArmPosition(String ccy);

    /**
     * Null when there is no valid shade.
     */
    ArmShade getArmShade(String ccyPair);
}
