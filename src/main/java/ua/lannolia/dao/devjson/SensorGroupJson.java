/*
 * Holds a group's name key and its sensors in insertion order. addSensor returns the group so
 * calls can chain. getName resolves the key through the UI bundle, while getNameAsText returns the
 * raw stored string.
 */
package ua.lannolia.dao.devjson;

import java.util.ArrayList;
import java.util.List;

public class SensorGroupJson {
    private String name;
    private List<SensorJson> sensors = new ArrayList<>();

    public SensorGroupJson(String name) {
        this.name = name;
    }

    public SensorGroupJson addSensor(SensorJson sensor) {
        sensors.add(sensor);
        return this;
    }

    public String getName() {
        return DeviceFacadeJson.UI.getString(name);
    }

    public String getNameAsText() {
        return name;
    }

    public List<SensorJson> getSensors() {
        return sensors;
    }
}
