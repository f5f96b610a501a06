// Stand-in for the platform's system date service: the business date (today or configured) and the current timestamp.
package com.db.tradingplus.common.services.systemdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

import com.db.tradingplus.common.domain.FinDate;
import com.db.tradingplus.common.system.Registry;

/**
 * Configuration: an optional {@code <businessDate>dd-MMM-yyyy</businessDate>}; without it the business
 * date is today in the default time zone.
 */
public class SystemDate implements Configurable {
    private static final String PATTERN = "dd-MMM-yyyy";
    private static final SystemDate DEFAULT = new SystemDate();

    private FinDate configuredBusinessDate;
    private String todayText;
    private FinDate today;

    /**
     * The instance registered as "SystemDate", or a default one when none is registered.
     */
    public static SystemDate getInstance() {
        Object registered = Registry.getInstance().lookup("SystemDate");
        return registered instanceof SystemDate ? (SystemDate) registered : DEFAULT;
    }

    public void configure(Configuration configuration) throws ConfigurationException {
        String value = configuration.getChild("businessDate").getValue(null);
        if (value != null && value.trim().length() > 0) {
            try {
                configuredBusinessDate = FinDate.parse(value.trim(), PATTERN);
            } catch (ParseException e) {
                throw new ConfigurationException("Can't parse business date " + value + ". Pattern is " + PATTERN, e);
            }
        }
    }

    public synchronized FinDate getBusinessDate() {
        if (configuredBusinessDate != null) {
            return configuredBusinessDate;
        }
        String text = new SimpleDateFormat(PATTERN, Locale.ENGLISH).format(new Date());
        if (!text.equals(todayText)) {
            try {
                today = FinDate.parse(text, PATTERN);
            } catch (ParseException e) {
                throw new IllegalStateException("Can't parse today's date " + text);
            }
            todayText = text;
        }
        return today;
    }

    public Date getTimestamp() {
        return new Date();
    }
}
