/*
 * Holds where an order is booked: a location name, its time zone, a risk location and an rms
 * location, all of which must be non-null. It serializes itself by hand, writing the three strings
 * and then the zone ID, and reads them back in that same order.
 */
package com.db.abfx.cash.common.domain.order;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;
import java.util.TimeZone;

public class OrderLocation implements Externalizable
{
  private static final long serialVersionUID = 2L;

  private String location;
  private TimeZone timezone;

  private String riskLocation;

  private String rmsLocation;


  /**
   * Externalizable needs a public no-argument constructor so that readExternal can fill the
   * fields. Until then, every getter throws IllegalStateException.
   */
  public OrderLocation()
  {
  }


  public OrderLocation(String location, TimeZone timezone, String riskLocation, String rmsLocation)
  {
    super();

    if (location == null || timezone == null || riskLocation == null || rmsLocation == null)
      throw new IllegalArgumentException("location, rmsLocation, riskLocation and timezone cannot be null");

    this.location = location;
    this.timezone = timezone;
    this.riskLocation = riskLocation;
    this.rmsLocation = rmsLocation;
  }


  public String getLocation()
  {
    if (location == null)
      throw new IllegalStateException("Location cannot be null");
    
    return location;
  }


  public TimeZone getTimezone()
  {
    if (timezone == null)
      throw new IllegalStateException("timezone cannot be null");
    
    return timezone;
  }


  public String getRiskLocation()
  {
    if (riskLocation == null)
      throw new IllegalStateException("riskLocation cannot be null");

    return riskLocation;
  }


  public String getRmsLocation()
  {
    if (rmsLocation == null)
      throw new IllegalStateException("rmsLocation cannot be null");

    return rmsLocation;
  }


  public void setLocation(String location)
  {
    if (location == null)
      throw new IllegalArgumentException("location cannot be null");

    this.location = location;
  }


  public void setTimezone(TimeZone timezone)
  {
    if (timezone == null)
      throw new IllegalArgumentException("timezone cannot be null");

    this.timezone = timezone;
  }


  public void setRiskLocation(String riskLocation)
  {
    if (riskLocation == null)
      throw new IllegalArgumentException("riskLocation cannot be null");

    this.riskLocation = riskLocation;
  }


  public void setRmsLocation(String rmsLocation)
  {
    if (rmsLocation == null)
      throw new IllegalArgumentException("rmsLocation cannot be null");

    this.rmsLocation = rmsLocation;
  }


  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
    this.location = (String)in.readObject();
    this.riskLocation = (String)in.readObject();
    this.rmsLocation = (String)in.readObject();

    String timezone = (String)in.readObject();
    
    // TimeZone.getTimeZone quietly returns GMT for an ID it does not know. The ID is therefore
    // checked against the known list first, so a bad stream fails with IOException instead of
    // loading the wrong zone.
    if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(timezone))
      throw new IOException("Unknown time zone " + timezone);

    this.timezone = TimeZone.getTimeZone(timezone);    
	}


  /**
   * The field order written here must match readExternal exactly; adding or reordering a field
   * breaks reading of streams written the other way. A timezone that was never set throws
   * NullPointerException at getID.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    out.writeObject(this.location);
    out.writeObject(this.riskLocation);
    out.writeObject(this.rmsLocation);
    out.writeObject(this.timezone.getID());
  }
}
