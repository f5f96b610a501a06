package com.db.abfx.cash.common;

import com.db.tradingplus.common.system.Registry;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;

/**
 * Creates the components of a components file in document order, registers each under its name,
 * configures the Configurable ones and then starts the Startable ones in the same order.
 */
public class Startup {

    public static final String SHIPPED_COMPONENTS = "/components.xml";

    /**
     * Starts the components file given as the only argument, or the shipped one, and stays up.
     */
    public static void main(String[] args) throws Exception {
        String source = args.length > 0 ? args[0] : "classpath:" + SHIPPED_COMPONENTS;
        InputStream in = args.length > 0 ? new FileInputStream(args[0]) : Startup.class.getResourceAsStream(SHIPPED_COMPONENTS);
        List started;
        try {
            started = start(in);
        } catch (Exception e) {
            // the threads of the components already started would keep the process up
            e.printStackTrace();
            System.exit(1);
            return;
        }
        System.out.println("Started " + started.size() + " components from " + source);
        // timers and threads of the components run by themselves
        Thread.currentThread().join();
    }

    /**
     * Returns the components in document order. A failing component is named in the exception.
     */
    public static List start(InputStream components) throws Exception {
        Configuration root;
        try {
            root = new DefaultConfigurationBuilder().build(components);
        } finally {
            components.close();
        }
        Configuration[] elements = root.getChildren("component");
        List created = new ArrayList();
        for (int i = 0; i < elements.length; i++) {
            String name = elements[i].getAttribute("name");
            try {
                Object component = Class.forName(elements[i].getAttribute("class")).newInstance();
                Registry.getInstance().register(name, component);
                if (component instanceof Configurable) {
                    ((Configurable) component).configure(elements[i]);
                }
                created.add(component);
            } catch (Exception e) {
                throw new Exception("Failed to create component " + name, e);
            }
        }
        for (int i = 0; i < created.size(); i++) {
            if (created.get(i) instanceof Startable) {
                try {
                    ((Startable) created.get(i)).start();
                } catch (Exception e) {
                    throw new Exception("Failed to start component " + elements[i].getAttribute("name"), e);
                }
            }
        }
        return created;
    }
}
