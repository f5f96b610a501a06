// Stand-in: TODO
package com.db.tradingplus.common.domain.pk;

public class UserPK {
    private String userId;

    public static com.db.tradingplus.common.domain.pk.UserPK valueOf(String p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getUserId() {
        return userId;
    }
}
