/*
 * Lists the byte interpretations offered for a sensor, each with a numeric id and a display name.
 * getObservableList builds a JavaFX list of the names in declaration order, and getEnumByName
 * turns a name from that list back into its constant.
 */
package ua.lannolia.function;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * How a sensor value is read from its bytes; the id is the code BleFile gives a CSV entry.
 */
public enum SignedFunction {
	unSignedLittleEnd(0x00, "Unsigned, little endian"),
	signedLittleEnd(0x02, "Signed, little endian");

	private int id;
	private String name;

	SignedFunction(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Matches the exact display text; anything else gives unSignedLittleEnd.
	 */
	public static SignedFunction getEnumByName(String name) {
		for (int i = 0; i < values().length; i++) {
			// The comparison calls equals on the constant's name, so a null argument matches
			// nothing and gives unSignedLittleEnd instead of throwing.
			if (values()[i].getName().equals(name)) {
				return values()[i];
			}
		}
		return unSignedLittleEnd;
	}

	public static ObservableList<String> getObservableList() {
		// A new list is built on every call, so a caller may change it without affecting other
		// callers.
		return FXCollections.observableArrayList(Stream.of(SignedFunction.values())
				.map(SignedFunction::getName).collect(Collectors.toList()));
	}

	public String toString() {
		return getName();
	}
}
