// Stand-in: TODO
package com.db.reflex.cache;

public interface ArmCache {

    com.db.reflex.messages.config.ArmPosition getArmPosition(String p0);

    com.db.reflex.messages.config.ArmShade getArmShade(String p0);
}
