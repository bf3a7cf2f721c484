/*
 * Holds a named group of Subgroups, passes a Communication to each subgroup's getparam in list
 * order, and returns its display name from DeviceJson.UI rather than the raw field.
 */
package ua.lannolia.dao;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import ua.lannolia.communication.Communication;

@Data
public class Groups {

	private String group_name;
	private List<Subgroups> subgroups;
	
	public Groups(String group_name) {
		this.group_name = group_name;
		subgroups = new ArrayList<Subgroups>();
	}
	
	/**
	 * Returns this so that calls can be chained.
	 */
	public Groups addSubgroups(Subgroups subgroups) {
		this.subgroups.add(subgroups);
		return this;
	}

	public void getparam(Communication communication){
		subgroups.forEach(con->con.getparam(communication));
	}
	public String getGroup_name() {
		// The stored name is only a key suffix: "temp" is looked up as "sens.temp".
		return DeviceJson.UI.getString("sens."+group_name);
	}
}
