/*
 * Holds a tier as an integer id and a description, and writes and reads both fields itself through
 * Externalizable instead of through default serialization.
 */
package com.db.abfx.cash.common.domain.dbmp;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceTier implements Externalizable {

  private static final long serialVersionUID = 1L;

  private int tierId;
  private String description;

  /**
   * Externalizable deserialization creates the object through this public no-argument constructor
   * before calling readExternal, so it must stay.
   */
  public MarketplaceTier() {

  }

  public MarketplaceTier(int tierId, String description) {
    this.tierId = tierId;
    this.description = description;
  }

  public void setTierId(int tierId) {
    this.tierId = tierId;
  }

  public void setDescription(String description) {
    this.description = description;
  }


  public int getTierId() {
    return tierId;
  }

  public String getDescription() {
    return description;
  }

  ////////////////////////////////////////////////////
  // java.io.Externalizable interface
  ////////////////////////////////////////////////////

  @Override
  public void readExternal(ObjectInput input) throws IOException,
          ClassNotFoundException {
    // Reads in exactly the order writeExternal writes, the int first and then the object; changing
    // one side alone breaks the stream.
    tierId = input.readInt();
    description = (String) input.readObject();
  }

  @Override
  public void writeExternal(ObjectOutput output) throws IOException {
    output.writeInt(tierId);
    output.writeObject(description);
  }

}
