// Stand-in for the desktop client's mini blotter: keeps the console messages sent to it, in order.
package com.db.abrc.miniblotter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;

public class MiniBlotterService {
    private static final Log log = LogFactory.getLog(MiniBlotterService.class);

    private final List consoleMessages = new ArrayList();

    public synchronized void sendToConsoleMessage(Date time, String message) {
        consoleMessages.add(message);
        log.info("Console " + new SimpleDateFormat("HH:mm:ss").format(time) + ": " + message);
    }

    /**
     * A copy of the messages so far, oldest first.
     */
    public synchronized List getConsoleMessages() {
        return new ArrayList(consoleMessages);
    }
}
