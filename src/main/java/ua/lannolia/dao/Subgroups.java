/*
 * Describes one subgroup with its ids, option aliases and a Parameters list that starts empty;
 * getparam passes a Communication to every parameter in order, and the display name is looked up
 * in DeviceJson.UI under "sens." plus the stored name.
 */
package ua.lannolia.dao;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import ua.lannolia.communication.Communication;
import ua.lannolia.dao.devjson.AliasJson;

@Data
public class Subgroups {
	private String subgroup_name;
	private String id;
	private String ipsId;
	private List<Parameters> parameters;
	private List<AliasJson> options;
	
	public Subgroups(String subgroup_name, String id, String ipsId, List<AliasJson> options) {
		this.subgroup_name = subgroup_name;
		this.id = id;
		this.ipsId = ipsId;
		parameters=new ArrayList<Parameters>(); 
		// The caller's list is stored by reference, so the caller's later changes to it show here.
		this.options=options;
	}

	public void getparam(Communication communication){
		parameters.forEach(con->con.getparam(communication));
	}
	
	public String getSubgroup_name() {
		return DeviceJson.UI.getString("sens."+ subgroup_name);
	}
	
	

	
}
