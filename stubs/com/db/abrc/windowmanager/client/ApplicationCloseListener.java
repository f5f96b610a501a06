// Stand-in: TODO
package com.db.abrc.windowmanager.client;

public interface ApplicationCloseListener {

    String getMessage();

    String[] getOptions();

    String getTitle();

    boolean isActionNeeded();

    boolean isOption();

    boolean processOption(int p0);
}
