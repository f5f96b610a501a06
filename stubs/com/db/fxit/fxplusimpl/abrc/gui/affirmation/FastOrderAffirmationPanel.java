// Stand-in for the desktop client's fast order affirmation panel: one ticket per trade of an order.
package com.db.fxit.fxplusimpl.abrc.gui.affirmation;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.db.abfx.cash.common.domain.trade.Trade;
import com.db.abrc.windowmanager.client.PanelListener;

/**
 * The listener is told panelOpened when the panel is put on a desktop and panelClosed when it is taken
 * off; close() asks panelClosing first.
 */
public class FastOrderAffirmationPanel extends JPanel {
    private final PanelListener panelListener;
    private final List trades = new ArrayList();

    public FastOrderAffirmationPanel(Trade trade, PanelListener panelListener) {
        super(new GridLayout(0, 1));
        this.panelListener = panelListener;
        addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == FastOrderAffirmationPanel.this) {
                    if (getParent() != null) {
                        FastOrderAffirmationPanel.this.panelListener.panelOpened();
                    } else {
                        FastOrderAffirmationPanel.this.panelListener.panelClosed();
                    }
                }
            }
        });
        addTicket(trade);
    }

    public synchronized void addTicket(Trade trade) {
        trades.add(trade);
        add(new JLabel("Order leg " + trade.getOrderLegId() + ": trade "
                + (trade.hasTradeId() ? String.valueOf(trade.getTradeId()) : "(no id)") + " " + trade.getCcyPair()));
    }

    public synchronized List getTrades() {
        return new ArrayList(trades);
    }

    /**
     * Takes the panel off its desktop when the listener allows it.
     */
    public boolean close() {
        if (!panelListener.panelClosing()) {
            return false;
        }
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
        }
        return true;
    }

    /**
     * Showing means on a desktop; the desktop itself is never made visible.
     */
    public boolean isShowing() {
        return getParent() != null;
    }

}
