/*
 * Holds a device description as a list of sections, each holding a list of groups, and both lists
 * start empty. UI loads the "status" bundle through CharsetControl once, when the class is first
 * initialised.
 */
package ua.lannolia.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * A device description split in sections of groups: section 0 the settings, section 1 the sensors.
 */
public class DeviceJson {
	/**
	 * If no "status" bundle can be found, getBundle throws MissingResourceException and the class
	 * fails to initialise.
	 */
	public static transient ResourceBundle UI = ResourceBundle.getBundle("status", CharsetControl.RUS);

	private List<Sections> sections = new ArrayList<>();

	public List<Sections> getSections() {
		return sections;
	}

	public static class Sections {
		private List<Groups> groups = new ArrayList<>();

		public List<Groups> getGroups() {
			return groups;
		}
	}
}
