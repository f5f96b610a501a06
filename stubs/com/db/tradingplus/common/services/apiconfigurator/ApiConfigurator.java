// Stand-in for the platform's API settings service: named properties read from its configuration.
package com.db.tradingplus.common.services.apiconfigurator;

import java.util.Properties;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/**
 * Configuration: one {@code <property name="...">value</property>} child per property.
 */
public class ApiConfigurator implements Configurable {
    private final Properties properties = new Properties();

    public void configure(Configuration configuration) throws ConfigurationException {
        Configuration[] children = configuration.getChildren("property");
        for (int i = 0; i < children.length; i++) {
            properties.setProperty(children[i].getAttribute("name"), children[i].getValue("").trim());
        }
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }
}
