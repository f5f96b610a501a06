// Stand-in: TODO
package com.db.abrc.windowmanager.client;

public interface PanelListener {

    void panelClosed();

    boolean panelClosing();

    void panelOpened();
}
