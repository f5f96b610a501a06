/*
 * Loads order locations from configuration and serves them by rms location or by location.
 * configure must run first; until then findAll returns an empty array and both lookups throw. Both
 * maps hold the same OrderLocation objects, and LinkedHashMap keeps configuration order for
 * findAll.
 */
package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.OrderLocation;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class OrderLocationRepositoryImpl implements OrderLocationRepository, Configurable {
    
    private Map orderLocationByRmsLocation; // Map(String, OrderLocation);
    private Map orderLocationByLocation;    // Map(String, OrderLocation);
    
    public OrderLocationRepositoryImpl() {
    	super();
        orderLocationByRmsLocation = new LinkedHashMap();
        orderLocationByLocation = new LinkedHashMap();
    }
    
    public void configure(Configuration configuration) throws ConfigurationException {
    	Configuration[] childrenConf = configuration.getChildren("orderLocation");
    	for (int i=0; i < childrenConf.length; i++) {
    		String timezoneId = childrenConf[i].getAttribute("timezone");
    		// The id is checked first because TimeZone.getTimeZone falls back to GMT for an
    		// unknown id instead of failing.
    		if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(timezoneId)) {
    			 throw new ConfigurationException("Cannot find timezone for timezoneId=" + timezoneId);
    		}
    		TimeZone timezone = TimeZone.getTimeZone(timezoneId);
    		String rmsLocation = childrenConf[i].getAttribute("rmsLocation");
    		String location = childrenConf[i].getAttribute("location");
    		OrderLocation orderLocation = new OrderLocation(location, timezone,
    		        childrenConf[i].getAttribute("riskLocation"), rmsLocation);
    		// A repeated rmsLocation or location overwrites the earlier entry in that map only,
    		// and the key keeps its original position.
    		orderLocationByRmsLocation.put(rmsLocation, orderLocation);
            orderLocationByLocation.put(location, orderLocation);
    	}
    }
    
    //implements the OrderLocationRepository interface
    
    public OrderLocation[] findAll() {
        // The array is sized from the rms map, so it fits and toArray fills it directly; a
        // location overwritten by a duplicate rmsLocation is not returned.
        OrderLocation[] orderLocations = new OrderLocation[orderLocationByRmsLocation.size()];
        return (OrderLocation[]) orderLocationByRmsLocation.values().toArray(orderLocations);
    }


    public OrderLocation findOrderLocationByRmsLocation(String rmsLocation) {
    	OrderLocation orderLocation = (OrderLocation) orderLocationByRmsLocation.get(rmsLocation);
    	if (orderLocation == null) {
    		// A missing key is treated as an error rather than returning null.
    		throw new RuntimeException("OrderLocation with rmsLocation=" + rmsLocation + " not found");
    	}
        return orderLocation;
    }


    public OrderLocation findOrderLocationByLocation(String location) {
    	OrderLocation orderLocation = (OrderLocation) orderLocationByLocation.get(location);
    	if (orderLocation == null) {
    		throw new RuntimeException("OrderLocation with location=" + location + " not found");
    	}
        return orderLocation;
    }

}
