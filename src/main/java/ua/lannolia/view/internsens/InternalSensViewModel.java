/*
 * Exposes the device's sensor groups. A chosen sensor is marked internal, has its first parameter
 * set to one, and is then added to the device.
 */
package ua.lannolia.view.internsens;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;

import javafx.collections.ObservableList;

import ua.lannolia.dao.scaner.SensorType;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.Sensor;
import ua.lannolia.model.SensorGroup;

public class InternalSensViewModel implements ViewModel {

	@Inject
	DeviceFacade device;

	public void initialize() {
	}

	public ObservableList<SensorGroup> getSensorGroupList() {
		return device.getSensorGroups();
	}
	
	public void addSensor(Sensor sensor) {		
		// Assumes the sensor has at least one parameter; the row's own object is changed before it
		// is added.
		sensor.getParametrs().get(0).setValue("1");		
		sensor.setType(SensorType.INTERNAL.getCode());		
		device.addSensor(sensor);
	}
}
