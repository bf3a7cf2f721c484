/*
 * Groups Sensors under a name kept in a JavaFX StringProperty, so views can bind to it.
 * getComandList, setValueById and updateSyncStatus do no filtering themselves: they forward the
 * same arguments to every sensor in list order, and each sensor receives every call.
 */
package ua.lannolia.model;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * A named list of Sensors; every group-wide call visits them in list order.
 */
public class SensorGroup {
    StringProperty name = new SimpleStringProperty();
    /**
     * An observable list, so listeners on getSensors see sensors as they are added.
     */
    ObservableList<Sensor> sensors = FXCollections.observableArrayList();

    public SensorGroup(String name) {
        this.name.set(name);
    }

    public void addSensor(Sensor sensor) {
        sensors.add(sensor);
    }

    public ObservableList<Sensor> getSensors() {
        return sensors;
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

    public void getComandList(List<String> comands, Map<String, String> respons) {
        // Every sensor receives the same list and map objects, so anything the sensors add
        // accumulates in one list, in sensor order.
        sensors.forEach(sensor -> sensor.getComandList(comands, respons));
    }

    public void setValueById(String id, String value) {
        sensors.forEach(sensor -> sensor.setValueById(id, value));
    }

    public void updateSyncStatus(String id, String value) {
        sensors.forEach(sensor -> sensor.updateSyncStatus(id, value));
    }
}
