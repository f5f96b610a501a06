// Stand-in: TODO
package com.db.fxit.fxplusimpl.abrc;

public class GuiUser {

    public char hasAffirmations() {
        throw new UnsupportedOperationException("TODO");
    }
}
