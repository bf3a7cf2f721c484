/*
 * Describes one J1939 parameter: its PGN, SPN number, name, unit, and the offset and resolution
 * used to scale raw values, plus the raw field's position and length and a global id. Display
 * fields are JavaFX properties that tables can bind to. The property objects and the PGN are
 * final, so only the property contents can change, and the PGN is fixed at construction.
 */
package ua.lannolia.dao.scaner;

import java.io.Serializable;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class J1939Spn implements Serializable{

	protected final IntegerProperty spn;
	protected final StringProperty name;
	protected final StringProperty unit;
	protected final DoubleProperty offset;
	protected final DoubleProperty resolution;
	protected final Integer pgn;
	protected Integer spnOffset = 0;
	protected Integer spnLength = 0;
	
	/**
	 * Null unless the nine-argument constructor or setGlobalID sets it.
	 */
	protected Integer globalID;

	/**
	 * Zero or empty values, with PGN 0.
	 */
	public J1939Spn() {
		spn = new SimpleIntegerProperty(0);
		name = new SimpleStringProperty("");
		unit = new SimpleStringProperty("");
		offset = new SimpleDoubleProperty(0);
		resolution = new SimpleDoubleProperty(0);
		pgn = 0;
	}

	/**
	 * Leaves spnOffset and spnLength at 0 and globalID null.
	 */
	public J1939Spn(Integer pgn, Integer spn, String name, String unit, Double offset, Double resolution) {
		this.spn = new SimpleIntegerProperty(spn);
		this.name = new SimpleStringProperty(name);
		this.unit = new SimpleStringProperty(unit);
		this.offset = new SimpleDoubleProperty(offset);
		this.resolution = new SimpleDoubleProperty(resolution);
		this.pgn = pgn;

	}

	public J1939Spn(Integer globalID, Integer pgn, Integer spn,Integer spnOffset, Integer spnLength, String name, String unit, Double offset,
			Double resolution) {
		super();
		this.spn = new SimpleIntegerProperty(spn);
		this.name = new SimpleStringProperty(name);
		this.unit = new SimpleStringProperty(unit);
		this.offset = new SimpleDoubleProperty(offset);
		this.resolution = new SimpleDoubleProperty(resolution);
		this.pgn = pgn;
		this.spnOffset = spnOffset;
		this.spnLength = spnLength;
		this.globalID = globalID;
	}

	public Integer getGlobalID() {
		return globalID;
	}

	public void setGlobalID(Integer globalID) {
		this.globalID = globalID;
	}

	public Integer getSpnOffset() {
		return spnOffset;
	}

	public void setSpnOffset(int spnOffset) {
		this.spnOffset = spnOffset;
	}

	public Integer getSpnLength() {
		return spnLength;
	}

	public void setSpnLength(int spnLength) {
		this.spnLength = spnLength;
	}
	
	public Integer getSpn() {
		return spn.get();
	}

	public IntegerProperty spnProperty() {
		return spn;
	}

	/**
	 * Changes the property object itself, so bound views update.
	 */
	public void setSpn(int spn) {
		this.spn.set(spn);
	}

	public String getName() {
		return name.get();
	}
	
	public StringProperty nameProperty() {
		return name;
	}
	
	public void setName(String name) {
		this.name.set(name);
	}
	
	public String getUnit() {
		return unit.get();
	}
	
	public StringProperty unitProperty() {
		return unit;
	}
	
	public void setUnit(String unit) {
		this.unit.set(unit);
	}
	
	public double getOffset() {
		return offset.get();
	}
	
	public DoubleProperty offsetProperty() {
		return offset;
	}
	
	public void setOffset(double offset) {
		this.offset.set(offset);
	}
	
	public double getResolution() {
		return resolution.get();
	}
	
	public DoubleProperty resolutionProperty() {
		return resolution;
	}
	
	public void setResolution(double resolution) {
		this.resolution.set(resolution);
	}
	
	public Integer getPgn() {
		return pgn;
	}

	public String getIpsName() {
		// For spn 190 this returns "spn190".
		return "spn" + getSpn();
	}

	public int getSignedType() {
		// CANlogSpn overrides this; here every definition counts as sign type 0.
		return 0;
	}
}
