// Stand-in for the platform's serialisable transfer form of a FinDate: year, month (1-12) and day.
package com.db.tradingplus.common.domain;

import java.io.Serializable;

public class DateTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int year;
    private final int month;
    private final int day;

    public DateTO(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
