// Stand-in for the platform's user primary key: a user id and a node id, compared by both.
package com.db.tradingplus.common.domain.pk;

import java.io.Serializable;

public class UserPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String userId;
    private final String nodeId;

    private UserPK(String userId, String nodeId) {
        this.userId = userId;
        this.nodeId = nodeId;
    }

    public static UserPK valueOf(String userId, String nodeId) {
        return new UserPK(userId, nodeId);
    }

    public String getUserId() {
        return userId;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UserPK)) {
            return false;
        }
        UserPK other = (UserPK) o;
        return same(userId, other.userId) && same(nodeId, other.nodeId);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * "jsmith@NODE1"-like.
     */
    public String toString() {
        return userId + "@" + nodeId;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
