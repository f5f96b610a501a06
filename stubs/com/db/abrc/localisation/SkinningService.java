// Stand-in for the desktop client's localisation service: has no skin texts, so a key stands for its own text.
package com.db.abrc.localisation;

import java.util.Arrays;

public class SkinningService {

    public String getLocalisedString(String key) {
        return key;
    }

    public String getLocalisedString(String key, Object[] arguments) {
        return key + " " + Arrays.asList(arguments);
    }
}
