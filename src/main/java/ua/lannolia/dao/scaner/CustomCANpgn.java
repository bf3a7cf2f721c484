/*
 * Holds a PGN id and its data as a hex string, and splits the first 16 characters into eight
 * two-character CanByte cells for display. Each setValue re-splits the string, and each cell flags
 * itself when its text changes, so a view can mark bytes that changed between updates.
 */
package ua.lannolia.dao.scaner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class CustomCANpgn {
	private StringProperty pgn;
	private StringProperty value;
	
	/**
	 * Cells start empty, so the first split in the constructor fills them without flagging a
	 * change.
	 */
	private CanByte d0c = new CanByte("");
	private CanByte d1c = new CanByte("");
	private CanByte d2c = new CanByte("");
	private CanByte d3c = new CanByte("");
	private CanByte d4c = new CanByte("");
	private CanByte d5c = new CanByte("");
	private CanByte d6c = new CanByte("");
	private CanByte d7c = new CanByte("");

	public CustomCANpgn(String pgn, String value) {
		super();
		this.pgn = new SimpleStringProperty(pgn);
		this.value = new SimpleStringProperty(value);
		
		// The value needs at least 16 characters or substring throws; for "0011223344556677", d0c
		// gets "00" and d7c gets "77", and anything past character 16 is ignored.
		d0c.setValue(value.substring(0, 2));
		d1c.setValue(value.substring(2, 4));
		d2c.setValue(value.substring(4, 6));
		d3c.setValue(value.substring(6, 8));
		d4c.setValue(value.substring(8, 10));
		d5c.setValue(value.substring(10, 12));
		d6c.setValue(value.substring(12, 14));
		d7c.setValue(value.substring(14, 16));
	}

	public CanByte getD0c() {
		return d0c;
	}

	
	public String getPgn() {
		return pgn.get();
	}

	public StringProperty pgnProperty() {
		return pgn;
	}

	public void setPgn(String pgn) {
		this.pgn.set(pgn);
	}


	public String getValue() {
		return value.get();
	}


	public StringProperty valueProperty() {
		return value;
	}


	public void setValue(String value) {
		// The full string is stored even though only its first 16 characters reach the cells.
		this.value.set(value);
		
		d0c.setValue(value.substring(0, 2));
		d1c.setValue(value.substring(2, 4));
		d2c.setValue(value.substring(4, 6));
		d3c.setValue(value.substring(6, 8));
		d4c.setValue(value.substring(8, 10));
		d5c.setValue(value.substring(10, 12));
		d6c.setValue(value.substring(12, 14));
		d7c.setValue(value.substring(14, 16));
	}

	
	public CanByte getD1c() {
		return d1c;
	}

	public CanByte getD2c() {
		return d2c;
	}

	public CanByte getD3c() {
		return d3c;
	}

	public CanByte getD4c() {
		return d4c;
	}

	public CanByte getD5c() {
		return d5c;
	}

	public CanByte getD6c() {
		return d6c;
	}

	public CanByte getD7c() {
		return d7c;
	}



	/**
	 * A non-static inner class, so each cell belongs to one CustomCANpgn instance.
	 */
	public class CanByte{
		private StringProperty value;
		private boolean collor = false;
		
		public CanByte(String value) {
			this.value = new SimpleStringProperty(value);
		}
		public String getValue() {
			return value.get();
		}
		public StringProperty valueProperty() {
			return value;
		}
		// Flags the byte once its value differs from a previously set one
		public void setValue(String value) {
			// Once set, collor stays true until setCollor(false); setting the same text again, or
			// filling an empty cell, leaves it unchanged.
			if(!this.getValue().equals("")&&!this.getValue().equals(value)) collor=true;
			
			this.value.set(value);
		}
		public boolean isCollor() {
			return collor;
		}
		public void setCollor(boolean collor) {
			this.collor = collor;
		}
		
		
	}
	
	
}
