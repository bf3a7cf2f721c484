/*
 * Keeps a fixed static table of sensor types, each keyed by a string such as "spn100" and carrying
 * a display name, a position and size, and optional value scaling. The lookups scan the table in
 * order and return the first entry whose key matches. When none matches, including for null input,
 * they fall back to "No sensor" or 0.
 */
package ua.lannolia.dao.scaner;

import java.util.ArrayList;
import java.util.List;

public class TypeSensors {
	
	/**
	 * gettSens returns this list itself, so entries added by callers also become visible to the
	 * lookups.
	 */
	private static List<TSens> tSens = new ArrayList<TSens>();
	static {
		tSens.add(new TSens("Lannolia Temperature sensor", "spn100",12,2, 0, 100));
		tSens.add(new TSens("Lannolia Humidity sensor", "spn101",18,2));
		tSens.add(new TSens("Lannolia Charge sensor", "spn102",7,1));
		tSens.add(new TSens("Lannolia Test sensor", "spn103",3,1));
		
		tSens.add(new TSens("Tehnoton Fuel level sensor", "spn200",10,4));
		tSens.add(new TSens("Tehnoton Temperature sensor", "spn201",14,1));
		tSens.add(new TSens("Tehnoton Error sensor", "spn202",21,4));
		tSens.add(new TSens("Tehnoton GNOM_DP  sensor", "spn203",10,2));
		tSens.add(new TSens("Tehnoton GNOM_DDE sensor", "spn204",10,2));
		
		tSens.add(new TSens("Eskort Fuel level sensor", "spn300",8,2));
		tSens.add(new TSens("Eskort Charge sensor", "spn301",10,1));
		tSens.add(new TSens("Eskort Temperature sensor", "spn302",11,1));
		
		tSens.add(new TSens("User sensor", "spn000",0,0));
	}

	public static List<TSens> gettSens() {
		return tSens;
	}	
	
	public static String getSensorName(String spnSensor) {
		for (TSens sens:tSens) {
			if(sens.spnSensor.equals(spnSensor)) {
				return sens.getNameSenor();
			}
		}
		return "No sensor";
 	}
	
	public static int getOffset(String spnSensor) {
		for (TSens sens:tSens) {
			if(sens.spnSensor.equals(spnSensor)) {
				return sens.offset;
			}
		}
		return 0;
 	}
	
	public static int getSize(String spnSensor) {
		for (TSens sens:tSens) {
			if(sens.spnSensor.equals(spnSensor)) {
				return sens.size;
			}
		}
		return 0;
 	}

	public static class TSens{
		private String nameSenor;
		private String spnSensor;		
		private int offset;
		private int size;
		/**
		 * With these defaults getValue returns its input unchanged, dividing by 1 and subtracting
		 * 0.
		 */
		private int valueOffset = 0;
		private int valueDiv = 1;

		public TSens(String nameSenor, String spnSensor, int offset, int size) {
			super();
			this.nameSenor = nameSenor;
			this.spnSensor = spnSensor;
			this.offset = offset;
			this.size = size;
		}		
		
		public TSens(String nameSenor, String spnSensor, int offset, int size, int valueOffset, int valueDiv) {
			super();
			this.nameSenor = nameSenor;
			this.spnSensor = spnSensor;
			this.offset = offset;
			this.size = size;
			this.valueOffset = valueOffset;
			this.valueDiv = valueDiv;
		}

		@Override
		public String toString() {
			return nameSenor;
		}

		/**
		 * Leaves offset and size at 0 and the scaling at its defaults.
		 */
		public TSens(String nameSenor, String spnSensor) {
			super();
			this.nameSenor = nameSenor;
			this.spnSensor = spnSensor;
		}

		public String getNameSenor() {
			return nameSenor;
		}

		public void setNameSenor(String nameSenor) {
			this.nameSenor = nameSenor;
		}

		public String getSpnSensor() {
			return spnSensor;
		}

		public void setSpnSensor(String spnSensor) {
			this.spnSensor = spnSensor;
		}

		/**
		 * Integer division truncates toward zero before the offset is subtracted: for the
		 * temperature entry, with divisor 100 and offset 0, 2599 gives 25 and -150 gives -1.
		 */
		public int getValue(int value) {
			return (value / valueDiv) - valueOffset;
		}
		
	}
}
