// Stand-in for the platform's checked exception of a failed server command.
package com.db.tradingplus.common.command;

public class ServerCommandException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServerCommandException(String message) {
        super(message);
    }

    public ServerCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
