// Stand-in: TODO
package com.db.fxit.fxplusimpl.abrc;

public class FXCashApplication {
    private com.db.fxit.fxplusimpl.abrc.GuiUser guiUser;
    private com.db.abrc.localisation.SkinningService skinningService;
    private com.db.abrc.windowmanager.client.DesktopManager windowManager;

    public static com.db.fxit.fxplusimpl.abrc.FXCashApplication getInstance() {
        throw new UnsupportedOperationException("TODO");
    }

    public com.db.fxit.fxplusimpl.abrc.GuiUser getGuiUser() {
        return guiUser;
    }

    public com.db.abrc.localisation.SkinningService getSkinningService() {
        return skinningService;
    }

    public com.db.abrc.windowmanager.client.DesktopManager getWindowManager() {
        return windowManager;
    }
}
