// Stand-in for the platform's booking rejection carried by a trade result: a reason key and a message.
package com.db.fxplus.coreserver.trading;

public class BookingException {
    private String key;
    private String message;

    public BookingException(String key, String message) {
        this.key = key;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return "BookingException{key=" + key + ", message=" + message + "}";
    }
}
