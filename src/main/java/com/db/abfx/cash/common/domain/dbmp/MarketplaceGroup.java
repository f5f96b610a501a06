/*
 * Holds a marketplace group's numeric id and description, and serializes them by hand through
 * Externalizable by writing the int first and then the description object.
 */
package com.db.abfx.cash.common.domain.dbmp;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MarketplaceGroup implements Externalizable
{
	private static final long serialVersionUID = 1L;

	private int groupId;
	private String description;

	public MarketplaceGroup()
	{
	}

	public MarketplaceGroup(int groupId, String description)
	{
		this.groupId = groupId;
		this.description = description;
	}

	public void setGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Reads the fields in the exact order writeExternal wrote them, int first and then the string;
	 * changing the order in one method without the other corrupts every stream.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		this.groupId = in.readInt();
		this.description = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(this.groupId);
		out.writeObject(this.description);
	}
}
