// Stand-in: TODO
package com.db.abrc.miniblotter;

public class MiniBlotterService {

    public void sendToConsoleMessage(java.util.Date p0, String p1) {
        throw new UnsupportedOperationException("TODO");
    }
}
