// Stand-in for the desktop client's panel callback: told when a panel opens and asked before it closes.
package com.db.abrc.windowmanager.client;

public interface PanelListener {

    void panelClosed();

    /**
     * @return true when the panel may close
     */
    boolean panelClosing();

    void panelOpened();
}
