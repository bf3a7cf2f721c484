package ua.lannolia.dao.scaner;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * One CAN frame: PGN text and hex data, split into eight two-character bytes d0c to d7c.
 */
public class CustomCANpgn {
	private StringProperty pgn;
	private StringProperty value;
	
	private clasD d0c = new clasD("");
	private clasD d1c = new clasD("");
	private clasD d2c = new clasD("");
	private clasD d3c = new clasD("");
	private clasD d4c = new clasD("");
	private clasD d5c = new clasD("");
	private clasD d6c = new clasD("");
	private clasD d7c = new clasD("");

	/**
	 * value needs at least 16 characters or substring throws StringIndexOutOfBoundsException;
	 * characters past 16 are ignored.
	 */
	public CustomCANpgn(String pgn, String value) {
		super();
		this.pgn = new SimpleStringProperty(pgn);
		this.value = new SimpleStringProperty(value);
		
		// Each byte starts as "", so this first fill never sets its change flag.
		d0c.setD0(value.substring(0, 2));
		d1c.setD0(value.substring(2, 4));
		d2c.setD0(value.substring(4, 6));
		d3c.setD0(value.substring(6, 8));
		d4c.setD0(value.substring(8, 10));
		d5c.setD0(value.substring(10, 12));
		d6c.setD0(value.substring(12, 14));
		d7c.setD0(value.substring(14, 16));
	}

	public clasD getD0c() {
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


	/**
	 * value is stored before the split, so a string shorter than 16 characters is kept even though
	 * the split then throws. A byte whose text changes, e.g. "0A" to "0B", gets its flag set.
	 */
	public void setValue(String value) {
		this.value.set(value);
		
		d0c.setD0(value.substring(0, 2));
		d1c.setD0(value.substring(2, 4));
		d2c.setD0(value.substring(4, 6));
		d3c.setD0(value.substring(6, 8));
		d4c.setD0(value.substring(8, 10));
		d5c.setD0(value.substring(10, 12));
		d6c.setD0(value.substring(12, 14));
		d7c.setD0(value.substring(14, 16));
	}

	
	public clasD getD1c() {
		return d1c;
	}

	public clasD getD2c() {
		return d2c;
	}

	public clasD getD3c() {
		return d3c;
	}

	public clasD getD4c() {
		return d4c;
	}

	public clasD getD5c() {
		return d5c;
	}

	public clasD getD6c() {
		return d6c;
	}

	public clasD getD7c() {
		return d7c;
	}



	/**
	 * Holds one byte's hex text and a sticky change flag.
	 */
	public class clasD{
		private StringProperty d0;
		private boolean collor = false;
		
		public clasD(String d0) {
			this.d0 = new SimpleStringProperty(d0);
		}
		public String getD0() {
			return d0.get();
		}
		public StringProperty d0Property() {
			return d0;
		}
		// Flags the byte once its value differs from a previously set one
		public void setD0(String d0) {
			// The flag is only ever set here; only setCollor(false) clears it.
			if(!this.getD0().equals("")&&!this.getD0().equals(d0)) collor=true;
			
			this.d0.set(d0);
		}
		public boolean isCollor() {
			return collor;
		}
		public void setCollor(boolean collor) {
			this.collor = collor;
		}
		
		
	}
	
	
}
