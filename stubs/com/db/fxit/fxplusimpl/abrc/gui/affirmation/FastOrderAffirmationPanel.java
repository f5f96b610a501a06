// Stand-in: TODO
package com.db.fxit.fxplusimpl.abrc.gui.affirmation;

public class FastOrderAffirmationPanel extends javax.swing.JPanel {
    private boolean showing;
    private boolean focusable;

    public FastOrderAffirmationPanel(com.db.abfx.cash.common.domain.trade.Trade p0, com.db.abrc.windowmanager.client.PanelListener p1) {
        // TODO
    }

    public void addTicket(com.db.abfx.cash.common.domain.trade.Trade p0) {
        throw new UnsupportedOperationException("TODO");
    }

    public boolean isShowing() {
        return showing;
    }

    public void requestFocus() {
        throw new UnsupportedOperationException("TODO");
    }

    public void setFocusable(boolean p0) {
        focusable = (boolean) p0;
    }
}
