// Stand-in for the desktop client's close hook: asked at application close whether to act and which option was chosen.
package com.db.abrc.windowmanager.client;

public interface ApplicationCloseListener {

    String getMessage();

    String[] getOptions();

    String getTitle();

    boolean isActionNeeded();

    boolean isOption();

    /**
     * @param optionIndex the index in getOptions() the user chose
     * @return true when the application may close
     */
    boolean processOption(int optionIndex);
}
