// Stand-in: TODO
package com.db.abrc.windowmanager.client;

public class DesktopManager {

    public void activate(com.db.fxit.fxplusimpl.abrc.gui.affirmation.FastOrderAffirmationPanel p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void addApplicationCloseListener(com.db.abrc.windowmanager.client.ApplicationCloseListener p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public void addPanel(com.db.fxit.fxplusimpl.abrc.gui.affirmation.FastOrderAffirmationPanel p0) {
        throw new UnsupportedOperationException("TODO");
    }
}
