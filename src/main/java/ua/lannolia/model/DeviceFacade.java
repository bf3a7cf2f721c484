/*
 * Keeps the device model that the UI shares as one injected singleton. It holds observable lists
 * of setting groups, sensor groups, sensors, composite-sensor slots and tracker statuses, plus the
 * sources found over BLE, J1939 CAN, CAN-log and custom CAN. loadFile passes a JSON path to
 * DeviceFactory to fill these lists. Each incoming message either updates the entry with the same
 * PGN or MAC, or adds entries built from the SAE or CAN-log libraries and then calls itself again
 * to apply the data. setValueById and updateSyncStatus send an id/value pair to every group and
 * composite sensor, while the lookups search the groups by parameter id.
 */
package ua.lannolia.model;

import com.google.inject.Inject;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Singleton;

import lombok.Data;
import ua.lannolia.dao.CharsetControl;
import ua.lannolia.dao.scaner.BleFile;
import ua.lannolia.dao.scaner.BleSpnSensor;
import ua.lannolia.dao.scaner.CANlogFile;
import ua.lannolia.dao.scaner.CANlogSpn;
import ua.lannolia.dao.scaner.CANlogSpnSensor;
import ua.lannolia.dao.scaner.CustomCANpgn;
import ua.lannolia.dao.scaner.J1939Spn;
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.dao.scaner.SaeFile;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.service.CompanyBlackList;
import ua.lannolia.service.Starter;

/**
 * Lombok generates accessors, equals, hashCode and toString from the fields; where a method with
 * the same name is written out below, Lombok keeps that method and skips its own.
 */
@Data
@Singleton
public class DeviceFacade {

	/**
	 * Guice fills this field after the constructor has run, so it is still null while initStatuses
	 * executes.
	 */
	@Inject
	Starter starter;

	private ObservableList<SettingGroup> settingGroups = FXCollections.observableArrayList();

	private ObservableList<SensorGroup> sensorGroups = FXCollections.observableArrayList();

	private ObservableList<Sensor> sensors = FXCollections.observableArrayList();

	/**
	 * Pool of composite-sensor slots; the add*SpnSensor methods treat a slot as free when its
	 * parameter 0 has device value "0".
	 */
	private ObservableList<CompositeSensor> compositeSensors = FXCollections.observableArrayList();

	private ObservableList<Status> trackerStatus = FXCollections.observableArrayList();

	private StringProperty password = new SimpleStringProperty("11111");

	/**
	 * Discovered BLE sources, keyed by MAC and re-sorted by RSSI after every BLE message.
	 */
	private ObservableList<BleSpnSensor> aviableBleSpn = FXCollections.observableArrayList();

	private ObservableList<J1939SpnSensor> aviableJ1939Spn = FXCollections.observableArrayList();

	private ObservableList<CustomCANpgn> customCANpgns = FXCollections.observableArrayList();

	private BooleanProperty aviableCanLog = new SimpleBooleanProperty(false);

	private BooleanProperty aviableCan = new SimpleBooleanProperty(false);

	private BooleanProperty aviableBle = new SimpleBooleanProperty(false);

	ObservableList<CANlogSpnSensor> aviableCanLogSpn = FXCollections.observableArrayList();

	/**
	 * A new HashMap copied from the SAE library keyed by Integer; it is built when the singleton
	 * is created, and adding to or removing from it leaves SaeFile's map unchanged.
	 */
	private Map<Integer, J1939Spn> j1939Lib = new HashMap<>(SaeFile.getSaeFile().getJ1939Lib());

	/**
	 * Holds the list returned by CANlogFile directly, not a copy.
	 */
	List<CANlogSpn> caNlogLib = CANlogFile.getCaNlogFile().getCaNlogSpns();

	private StringProperty boot = new SimpleStringProperty();

	/**
	 * Tracker statuses exist as soon as the object is built, before any file is loaded.
	 */
	public DeviceFacade() {
		initStatuses();
	}

	/**
	 * The path is relative to the working directory, so loading works only when the process starts
	 * from the project root; the absolute path is printed to help find the file when it does not.
	 */
	public void loadFile(String fileName) {
		String filePath = "src/main/resources/ua/lannolia/json/" + fileName;
		Path pathToFile = Paths.get(filePath);
		System.out.println(pathToFile.toAbsolutePath());
		DeviceFactory.fillInDeviceFasad(this, filePath);
	}

	public void addSettingGroup(SettingGroup settingGroup) {
		settingGroups.add(settingGroup);
	}

	public void addSensorGroup(SensorGroup sensorGroup) {
		sensorGroups.add(sensorGroup);
	}

	/**
	 * Duplicates are detected through contains, that is equals; a new sensor must have at least
	 * five parameters, because index 4 gets device value "3" before it is added.
	 */
	public void addSensor(Sensor sensor) {
		if (!sensors.contains(sensor)) {
			sensor.getParametrs().get(4).setDevValue("3");
			sensors.add(sensor);
		}
	}

	/**
	 * Takes the first free composite slot, marks its parameter 0 value "1", copies the BLE
	 * source's type code, name, IPS id, MAC, offset, length, sign and global id into it, and
	 * appends it to sensors; with no free slot nothing changes.
	 */
	public void addBleSpnSensor(BleSpnSensor bleSensor) {
		for (CompositeSensor sensor : compositeSensors) {
			if (!sensor.getParametrs().get(0).getDevValue().equals("0")) {
				continue;
			}
			sensor.getParametrs().get(0).setValue("1");
			sensor.setSensorType(bleSensor.getType().getCode());
			sensor.setName(bleSensor.getName());
			sensor.setIpsId(new ipsName(bleSensor.getIpsName(), true));
			sensor.setPgn(bleSensor.getPgnMacID());
			sensor.setSpnOffset(bleSensor.getSpnOffset());
			sensor.setSpnLength(bleSensor.getSpnLength());
			sensor.setSignedType(bleSensor.getSignedType());
			sensor.setSpn(bleSensor.getSpn());
			sensor.setGlobalID(bleSensor.getGlobalID());
			sensor.getParametrs().get(4).setDevValue("3");
			sensors.add(sensor);
			break;
		}
	}

	/**
	 * Fills the first free composite slot from a J1939 source in the same way as addBleSpnSensor;
	 * if every slot is taken, the call does nothing.
	 */
	public void addJ1939SpnSensor(J1939SpnSensor j1939SpnSensor) {
		for (CompositeSensor sensor : compositeSensors) {
			if (!sensor.getParametrs().get(0).getDevValue().equals("0")) {
				continue;
			}
			sensor.getParametrs().get(0).setValue("1");
			sensor.setSensorType(j1939SpnSensor.getType().getCode());
			sensor.setName(j1939SpnSensor.getName());
			sensor.setIpsId(new ipsName(j1939SpnSensor.getIpsName(), true));
			sensor.setPgn(j1939SpnSensor.getPgnMacID());
			sensor.setSpnOffset(j1939SpnSensor.getSpnOffset());
			sensor.setSpnLength(j1939SpnSensor.getSpnLength());
			sensor.setSignedType(j1939SpnSensor.getSignedType());
			sensor.setSpn(j1939SpnSensor.getSpn());
			sensor.setGlobalID(j1939SpnSensor.getGlobalID());
			sensor.getParametrs().get(4).setDevValue("3");
			sensors.add(sensor);
			break;
		}
	}

	/**
	 * Scans every setting of every group without stopping early, so the last match wins; it
	 * returns null when no setting has this id. The AtomicReference only serves as a mutable
	 * holder the lambdas can write to.
	 */
	public Setting getSettingById(String id) {
		AtomicReference<Setting> temp = new AtomicReference<>();
		settingGroups.forEach(settingGroup -> settingGroup.getSettings().forEach(setting -> {
			if (setting.getParametr().getId().equals(id)) {
				temp.set(setting);
			}
		}));
		return temp.get();
	}

	/**
	 * Settings are searched first and then sensor-group parameters, so a sensor parameter with the
	 * same id replaces a setting match.
	 */
	public Parametr getParametrById(String id) {
		AtomicReference<Parametr> temp = new AtomicReference<>();
		settingGroups.forEach(settingGroup -> settingGroup.getSettings().forEach(setting -> {
			if (setting.getParametr().getId().equals(id)) {
				temp.set(setting.getParametr());
			}
		}));
		sensorGroups.forEach(sensorGroup -> sensorGroup.getSensors().forEach(sensor -> sensor.getParametrs().forEach(parametr -> {
			if (parametr.getId().equals(id)) {
				temp.set(parametr);
			}
		})));
		return temp.get();
	}

	/**
	 * Sends the pair to every container; each one applies it only to its own parameters that have
	 * a matching id.
	 */
	public void setValueById(String id, String value) {
		settingGroups.forEach(settingGroup -> settingGroup.setValueById(id, value));
		sensorGroups.forEach(sensorGroup -> sensorGroup.setValueById(id, value));
		compositeSensors.forEach(compositeSensor -> compositeSensor.setValueById(id, value));
	}

	public void updateSyncStatus(String id, String value) {
		settingGroups.forEach(settingGroup -> settingGroup.updateSyncStatus(id, value));
		sensorGroups.forEach(sensorGroup -> sensorGroup.updateSyncStatus(id, value));
		compositeSensors.forEach(compositeSensor -> compositeSensor.updateSyncStatus(id, value));
	}

	private void setChangeParametr() {
	}

	/**
	 * Single-method callback, so a lambda taking a Parametr can implement it.
	 */
	public interface ChangeParametr {
		void change(Parametr parametr);
	}

	/**
	 * Explicit JavaFX-style accessors: the getter and setter work on the String, while
	 * passwordProperty exposes the property for binding.
	 */
	public String getPassword() {
		return password.get();
	}

	public StringProperty passwordProperty() {
		return password;
	}

	public void setPassword(String password) {
		this.password.set(password);
	}

	/**
	 * Updates the slot with the matching compositeSensorId. The name comes from the BLE library
	 * and then from the SAE library, so an SAE match overwrites a BLE one, and the name stays
	 * unchanged if neither library has this globalID. type and time are stored as decimal strings,
	 * for example 7 becomes "7".
	 */
	public void resiveCompositeSensor(int globalID, int type, int compositeSensorId, String pgnmac, int offset, int length, int time,
	                                  String ipsName) {
		compositeSensors.forEach(compositeSensor -> {
			if (compositeSensor.getCompositeSensorId() == compositeSensorId) {
				compositeSensor.setGlobalID(globalID);
				BleFile.getBleFile().getSpns().forEach(bleSpn -> {
					if (bleSpn.getGlobalID().equals(globalID)) {
						compositeSensor.setName(bleSpn.getName());
					}
				});
				SaeFile.getSaeFile().getSpns().forEach(spn -> {
					if (spn.getGlobalID().equals(globalID)) {
						compositeSensor.setName(spn.getName());
					}
				});
				compositeSensor.setSensorType(Integer.valueOf(type).toString());
				compositeSensor.setPgn(pgnmac);
				compositeSensor.setSpnOffset(offset);
				compositeSensor.setSpnLength(length);
				compositeSensor.setAverage(Integer.valueOf(time).toString());
				// Sets the device-side IPS id, not the ipsId that the add*SpnSensor methods set.
				compositeSensor.setDevIpsId(new ipsName(ipsName, true));

			}
		});
		sensorGroups.forEach(sensorGroup -> sensorGroup.getSensors().forEach(sensor -> {
			if (sensor.getClass().getSimpleName().equals("CompositeSensor")) {
				if (((CompositeSensor) sensor).getCompositeSensorId() == compositeSensorId) {

				}
			}
		}));
	}

	/**
	 * Builds code-to-text maps from the "status" bundle read through CharsetControl.RUS and
	 * appends twelve statuses; every call appends them again.
	 */
	public void initStatuses() {
		ResourceBundle UI = ResourceBundle.getBundle("status", CharsetControl.RUS);
		Map<String, String> conectValues = new HashMap<>();
		conectValues.put("1", UI.getString("stat.val.Connected"));
		conectValues.put("0", UI.getString("stat.val.NotConnected"));
		Map<String, String> roamingValues = new HashMap<>();
		roamingValues.put("0", UI.getString("stat.val.NotConnected"));
		roamingValues.put("1", UI.getString("stat.val.Connected"));
		roamingValues.put("5", UI.getString("stat.val.Roaming"));
		Map<String, String> gpsValues = new HashMap<>();
		gpsValues.put("1", UI.getString("stat.val.LocDetected"));
		gpsValues.put("0", UI.getString("stat.val.LocAvailable"));
		Map<String, String> gsmValues = new HashMap<>();
		gsmValues.put("0", UI.getString("stat.val.NotConnected"));
		gsmValues.put("1", UI.getString("stat.val.BadSignal"));
		gsmValues.put("2", UI.getString("stat.val.NormalSignal"));
		gsmValues.put("3", UI.getString("stat.val.GoodSignal"));
		gsmValues.put("4", UI.getString("stat.val.VeryGood"));
		gsmValues.put("5", UI.getString("stat.val.Perfect"));
		gsmValues.put("6", UI.getString("stat.val.NotConnected"));
		Map<String, String> simValues = new HashMap<>();
		simValues.put("0", UI.getString("stat.val.Absent"));
		simValues.put("1", UI.getString("stat.val.PINRequ"));
		simValues.put("2", UI.getString("stat.val.Connecting"));
		simValues.put("3", UI.getString("stat.val.SIMOK"));
		// The order of these calls is the order in which the statuses appear in trackerStatus.
		getTrackerStatus().add(new Status("swVer", UI.getString("stat.name.swVer"), ""));
		getTrackerStatus().add(new Status("imei", UI.getString("stat.name.imei"), ""));
		getTrackerStatus().add(new Status("simStatus", UI.getString("stat.name.simStatus"), "", simValues));
		getTrackerStatus().add(new Status("gsmStatus", UI.getString("stat.name.gsmStatus"), "", roamingValues));
		getTrackerStatus().add(new Status("gprsStatus", UI.getString("stat.name.gprsStatus"), ""));
		getTrackerStatus().add(new Status("serverStatus", UI.getString("stat.name.serverStatus"), "", conectValues));
		getTrackerStatus().add(new Status("blackBoxSize", UI.getString("stat.name.blackBoxSize"), ""));
		getTrackerStatus().add(new Status("gpsStatus", UI.getString("stat.name.gpsStatus"), "", gpsValues));
		getTrackerStatus().add(new Status("timeDate", UI.getString("stat.name.timeDate"), ""));
		getTrackerStatus().add(new Status("satNum", UI.getString("stat.name.satNum"), ""));
		getTrackerStatus().add(new Status("vbat", "VBAT", ""));
		getTrackerStatus().add(new Status("vpsv", "VPSV", ""));
	}

	/**
	 * Updates RSSI and data on every entry with this MAC. An unknown MAC is added first, and the
	 * recursive call then finds it and updates it.
	 */
	public void ressiveBleMess(String mac, String devName, int rssi, String dataFiled, String companyId) {
		boolean present = false;
		for (BleSpnSensor sensor : aviableBleSpn) {
			if (sensor.getPgnMacID().equals(mac)) {
				present = true;
				sensor.setRssi(rssi);
				sensor.setDataFiled(dataFiled);
			}
		}
		if (!present) {
			aviableBleSpn.add(new BleSpnSensor(mac, dataFiled, devName, rssi, companyId));
			present = true;
			if (present) {
				ressiveBleMess(mac, devName, rssi, dataFiled, companyId);
			}
		}
		// strongest signal first
		Collections.sort(aviableBleSpn, new Comparator<BleSpnSensor>() {
			@Override
			public int compare(BleSpnSensor o1, BleSpnSensor o2) {
				// Comparing o2 against o1 gives descending order, so RSSI -50 comes before -70.
				return Integer.valueOf(o2.getRssi()).compareTo(o1.getRssi());
			}
		});
	}

	/**
	 * strPGN is the hex CAN identifier. Known identifiers only get their data decoded. An unknown
	 * one adds one sensor for each library SPN whose PGN matches, and the recursive call then
	 * decodes the data into them. With no match the message is dropped.
	 */
	public void resiveCanMess(String strPGN, String dataField) {
		boolean present = false;
		int pgn = getPgn(strPGN);
		for (J1939SpnSensor sensor : getAviableJ1939Spn()) {
			if (sensor.getPgnMacID().equals(strPGN)) {
				present = true;
				sensor.setDecodeValue(dataField);
			}
		}
		if (!present) {
			for (Map.Entry<Integer, J1939Spn> entry : getJ1939Lib().entrySet()) {
				if (entry.getValue().getPgn().equals(pgn)) {
					// The source address is hex characters 6..7, so "18FEF100" gives "0x00"; an
					// identifier shorter than eight characters throws
					// StringIndexOutOfBoundsException here.
					getAviableJ1939Spn().add(new J1939SpnSensor(entry.getValue(), "0x" + strPGN.substring(6, 8), strPGN, dataField));
					present = true;
				}
			}
			if (present) {
				resiveCanMess(strPGN, dataField);
			}
		}
	}

	/**
	 * Listeners bound through bootProperty see each new message.
	 */
	public void resiveBoot(String message) {
		boot.set(message);
	}

	/**
	 * Unlike resiveCanMess, the whole identifier is parsed as hex, so "1A" gives 26; non-hex text
	 * throws NumberFormatException.
	 */
	public void resiveCanLogMess(String strPGN, String dataField) {
		boolean present = false;
		int pgn = Integer.parseInt(strPGN, 16);
		for (CANlogSpnSensor sensor : aviableCanLogSpn) {
			if (sensor.getPgnMacID().equals(strPGN)) {
				present = true;
				sensor.setDecodeValue(dataField);
			}
		}
		if (!present) {
			for (CANlogSpn caNlogSpn : caNlogLib) {
				if (caNlogSpn.getPgn() == pgn) {
					aviableCanLogSpn.add(new CANlogSpnSensor(caNlogSpn, "CanLog", strPGN, dataField));
					present = true;
				}
			}
			if (present) {
				resiveCanLogMess(strPGN, dataField);
			}
		}
	}

	/**
	 * No library lookup: any unknown identifier gets its own entry, and a known one has its value
	 * replaced.
	 */
	public void resiveCustCanMess(String strPGN, String dataField) {
		boolean temp = false;
		for (CustomCANpgn pgn : customCANpgns) {
			if (pgn.getPgn().equals(strPGN)) {
				temp = true;
				pgn.setValue(dataField);
			}
		}
		if (!temp) {
			customCANpgns.add(new CustomCANpgn(strPGN, dataField));
		}
	}

	// PGN is taken from hex characters 2..5 of the CAN identifier
	private int getPgn(String pgnStr) {
		// Example: "0CF00400" gives "F004", which is 61444.
		return (Integer.parseInt(pgnStr.substring(2, 6), 16));
	}

	/**
	 * Returns the company id from the first record of type FF (BLE manufacturer-specific data),
	 * reading its two bytes little-endian, so "0BFF3412..." gives "0x1234". It returns "del" if
	 * that id is blacklisted and "N/A" if no FF record exists.
	 */
	private String parseRawData(String rawData) {
		List<String> spn = new ArrayList<String>();
		reqrParse(spn, rawData);
		for (String line : spn) {
			if (line.substring(2, 4).equals("FF")) {
				String id = "0x" + line.substring(6, 8) + line.substring(4, 6);
				if (CompanyBlackList.getCompany().containsKey(id))
					return "del";
				else
					return id;
			}
		}
		return "N/A";
	}

	// splits length-prefixed records: the first byte (two hex chars) holds the record length in bytes
	private void reqrParse(List<String> spn, String rawData) {
		// Example: "0201060BFF..." has length byte 02, so count is 4 and the record "020106" takes
		// count+2=6 characters before the rest is parsed. The input has to end exactly on a record
		// boundary, otherwise substring throws.
		int count = Integer.parseInt(rawData.substring(0, 2), 16) * 2;
		if (rawData.length() == count + 2) {
			spn.add(rawData);
		} else {
			spn.add(rawData.substring(0, count + 2));
			reqrParse(spn, rawData.substring(count + 2));
		}
	}

	public StringProperty bootProperty() {
		return boot;
	}

	/**
	 * Each availability flag follows the JavaFX pattern of isX, xProperty and setX around one
	 * BooleanProperty, so the UI can bind to it.
	 */
	public boolean isAviableCanLog() {
		return aviableCanLog.get();
	}

	public BooleanProperty aviableCanLogProperty() {
		return aviableCanLog;
	}

	public boolean isAviableCan() {
		return aviableCan.get();
	}

	public BooleanProperty aviableCanProperty() {
		return aviableCan;
	}

	public boolean isAviableBle() {
		return aviableBle.get();
	}

	public BooleanProperty aviableBleProperty() {
		return aviableBle;
	}

	public void setAviableCanLog(boolean aviableCanLog) {
		this.aviableCanLog.set(aviableCanLog);
	}

	public void setAviableCan(boolean aviableCan) {
		this.aviableCan.set(aviableCan);
	}

	public void setAviableBle(boolean aviableBle) {
		this.aviableBle.set(aviableBle);
	}
}
