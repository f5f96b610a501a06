// Stand-in for the desktop client application: a headless singleton with its window manager, texts and user.
package com.db.fxit.fxplusimpl.abrc;

import com.db.abrc.localisation.SkinningService;
import com.db.abrc.windowmanager.client.DesktopManager;

public class FXCashApplication {
    private static FXCashApplication instance;

    private final GuiUser guiUser = new GuiUser();
    private final SkinningService skinningService = new SkinningService();
    private final DesktopManager windowManager = new DesktopManager();

    private FXCashApplication() {
    }

    public static synchronized FXCashApplication getInstance() {
        if (instance == null) {
            instance = new FXCashApplication();
        }
        return instance;
    }

    public GuiUser getGuiUser() {
        return guiUser;
    }

    public SkinningService getSkinningService() {
        return skinningService;
    }

    public DesktopManager getWindowManager() {
        return windowManager;
    }
}
