/*
 * Lists nine operating modes, each with a string id from "0" to "8" and a display name kept in a
 * StringProperty. Lookup by id or by name returns Monitoring when nothing matches.
 * getObservableList and toString expose the names, in declaration order, as an ObservableList and
 * as text.
 */
package ua.lannolia.function;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public enum ModeFunction {
	Input("0","Input in range"),
	Out("1","Out of range"),
	InputOut("2","Input or Out of range"),
	Monitoring("3","Monitoring"),
	MonitoringInput("4","Monitoring + Input in range"),
	MonitoringOut("5","Monitoring + Out of range"),
	MonitoringInputOut("6","Monitoring + Input or Out of range"),
	ChangeByStep("7","Change by step"),
	MonitoringChangeByStep("8","Monitoring + Change by step");
	
	
	private String id;
	private StringProperty name = new SimpleStringProperty("");

	ModeFunction(String id) {
		this.id = id;
	}
	
	ModeFunction(String id, String name) {
		this.id = id;	
		this.name.set(name);
	}

	public String getId() {
		return id;
	}

	/**
	 * Example: "7" gives ChangeByStep, while "9" or null gives Monitoring.
	 */
	public static ModeFunction getEnum(String id) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].getId().equals(id)) {
			return values()[i];
			}
		}
		return Monitoring;
	}
	
	public static ModeFunction getEnumByName(String name) {
		for (int i = 0; i < values().length; i++) {
			if (values()[i].getName().equals(name)) {
				return values()[i];
			}
		}
		return Monitoring;
	}
	
	/**
	 * The property belongs to the shared constant, so setting it changes getName, toString and
	 * name lookups everywhere.
	 */
	public StringProperty valueProperty() {
		return this.name;
	}
	
	public String getName() {
		return this.name.get();
	}
	
	public static ObservableList<String> getObservableList(){
		return FXCollections.observableArrayList(Stream.of(ModeFunction.values())
				.map(str -> str.getName()).collect(Collectors.toList()));
	}
	
	public String toString() {
		return getName();
	}
}
