// Stand-in: TODO
package com.db.abrc.localisation;

public class SkinningService {

    public String getLocalisedString(String p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public String getLocalisedString(String p0, Object[] p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
