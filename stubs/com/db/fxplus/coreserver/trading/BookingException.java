// Stand-in: TODO
package com.db.fxplus.coreserver.trading;

public class BookingException {
    private String key;
    private String message;

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
