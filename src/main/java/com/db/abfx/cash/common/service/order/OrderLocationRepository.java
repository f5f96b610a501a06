package com.db.abfx.cash.common.service.order;

import com.db.abfx.cash.common.domain.order.OrderLocation;

/**
 * Repository of OrderLocations. 
 */
public interface OrderLocationRepository {
    
    /**
     * Returns an array of all the OrderLocations.
     * @return an array of OrderLocations
     */
    public OrderLocation[] findAll();

    /**
     * Returns an OrderLocation given a rmsLocation.
     * 
     * @return the matching OrderLocation
     */
    public OrderLocation findOrderLocationByRmsLocation(String rmsLocation);
    
    /**
     * Returns an OrderLocation given a location.
     * 
     * @return the matching OrderLocation
     */
    public OrderLocation findOrderLocationByLocation(String location);
}
