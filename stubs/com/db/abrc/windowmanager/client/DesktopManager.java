// Stand-in for the desktop client's window manager: a headless desktop container that holds the open panels.
package com.db.abrc.windowmanager.client;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panels are added to a desktop container that is never shown; the front panel is the first one.
 */
public class DesktopManager {
    private final JPanel desktop = new JPanel(new GridLayout(0, 1));
    private final List closeListeners = new ArrayList();

    public synchronized void addApplicationCloseListener(ApplicationCloseListener listener) {
        closeListeners.add(listener);
    }

    public synchronized List getApplicationCloseListeners() {
        return new ArrayList(closeListeners);
    }

    /**
     * Opens the panel on the desktop, in front.
     */
    public void addPanel(JComponent panel) {
        desktop.add(panel, 0);
    }

    /**
     * Brings a panel already on the desktop to the front.
     */
    public void activate(Component panel) {
        if (panel.getParent() == desktop) {
            desktop.setComponentZOrder(panel, 0);
        }
    }

    /**
     * The open panels, front first.
     */
    public List getPanels() {
        return Arrays.asList(desktop.getComponents());
    }
}
