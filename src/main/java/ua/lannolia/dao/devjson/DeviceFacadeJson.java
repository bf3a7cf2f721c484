/*
 * Root object that describes a device as JSON. It holds lists of setting groups, sensor groups,
 * composite sensors, sensors and tracker statuses, plus three availability flags. The add methods
 * append to the matching list and return this, so calls can be chained.
 */
package ua.lannolia.dao.devjson;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import lombok.Data;
import ua.lannolia.dao.CharsetControl;

@Data
public class DeviceFacadeJson {
    /**
     * Because the field is static and transient, Gson leaves it out of the JSON.
     * SensorJson.getName uses it to translate names. The bundle loads when the class is first
     * initialised, so a missing "status" bundle fails that initialisation.
     */
    public static transient ResourceBundle UI = ResourceBundle.getBundle("status", CharsetControl.RUS);

    private List<SettingGroupJson> settingGroups = new ArrayList<>();
    private List<SensorGroupJson> sensorGroups = new ArrayList<>();
    private List<CompositeSensorJson> compositeSensors = new ArrayList<>();
    private List<SensorJson> sensors = new ArrayList<>();
    private List<StatusJson> trackerStatus = new ArrayList<>();

    /**
     * All three flags start false and change only through the Lombok setters.
     */
    private boolean aviableCanLog = false;
    private boolean aviableCan = false;
    private boolean aviableBle = false;

    public DeviceFacadeJson addSettingGroupJson(SettingGroupJson settingGroupJson) {
        this.settingGroups.add(settingGroupJson);
        return this;
    }

    public DeviceFacadeJson addSensorGroupJson(SensorGroupJson sensorGroupJson) {
        this.sensorGroups.add(sensorGroupJson);
        return this;
    }

    public DeviceFacadeJson addCompositeSensorJson(CompositeSensorJson compositeSensorJson) {
        this.compositeSensors.add(compositeSensorJson);
        return this;
    }

    public DeviceFacadeJson addSensorJson(SensorJson sensorJson) {
        this.sensors.add(sensorJson);
        return this;
    }

}
