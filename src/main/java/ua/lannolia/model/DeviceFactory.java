/*
 * Converts between the in-memory DeviceFacade model and its JSON forms. get builds a fresh facade
 * from a device description, taking setting groups from its first section and sensor groups from
 * its second. fillInDeviceFasad and loadSavedFile clear an existing facade and refill it from a
 * saved DeviceFacadeJson; loadSavedFile also restores composite-sensor fields and the list of
 * active sensors. getDeviceFacadeJson goes the other way, for saving. Model and JSON parameters
 * are matched by list position, so the lists on both sides must line up index for index.
 */
package ua.lannolia.model;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import ua.lannolia.dao.DeviceJson;
import ua.lannolia.dao.Groups;
import ua.lannolia.dao.Parameters;
import ua.lannolia.dao.devjson.AliasJson;
import ua.lannolia.dao.devjson.CompositeSensorJson;
import ua.lannolia.dao.devjson.DeviceFacadeJson;
import ua.lannolia.dao.devjson.SensorGroupJson;
import ua.lannolia.dao.devjson.SensorJson;
import ua.lannolia.dao.devjson.SettingGroupJson;
import ua.lannolia.dao.devjson.SettingJson;
import ua.lannolia.utility.DeviseLib;

public class DeviceFactory {

    /**
     * Needs at least two sections, and any further sections are ignored. Every setting starts with
     * an empty value and a Parametr whose id equals the setting id and whose value is empty.
     */
    public static DeviceFacade get(DeviceJson deviceJson) {
        DeviceFacade deviceFacade = new DeviceFacade();
        deviceJson.getSections().get(0).getGroups().forEach(groups -> {
            SettingGroup settingGroup = new SettingGroup(groups.getGroup_name());
            deviceFacade.addSettingGroup(settingGroup);
            groups.getSubgroups().forEach(subgroups -> {
                subgroups.getParameters().forEach(parameters -> {
                    // A checkbox parameter becomes a setting with two aliases, mapping to "0" and
                    // "1", and its checkbox flag set. Any other type gets no aliases. getType must
                    // not be null, since equals is called on it.
                    if (parameters.getType().equals("checkbox")) {
                        Setting setting = new Setting(parameters.getId(), parameters.getName(), "", new Parametr(parameters.getId(), ""));
                        setting.addAlias("Выключен", "0");
                        setting.addAlias("Включен", "1");
                        setting.setCheckbox(true);
                        settingGroup.addSetting(setting);
                    } else {
                        settingGroup.addSetting(new Setting(parameters.getId(), parameters.getName(), "", new Parametr(parameters.getId(), "")));
                    }
                });
            });
        });
        deviceJson.getSections().get(1).getGroups().forEach(groups -> {
            SensorGroup sensorGroup = new SensorGroup(groups.getGroup_name());
            deviceFacade.addSensorGroup(sensorGroup);
            groups.getSubgroups().forEach(subgroups -> {
                // Each subgroup becomes one sensor with an empty teltonika id and ips id "No".
                // Parameter ids are copied by position, so the Sensor must already hold at least
                // as many parameters as the subgroup lists, and at least seven for index 6 below.
                Sensor sensor = new Sensor(subgroups.getSubgroup_name(), "", "No");
              List<Parameters> parameters=subgroups.getParameters();
              for(int i=0; i<parameters.size();i++){
              sensor.getParametrs().get(i).setId(parameters.get(i).getId());

              };
              // the value parameter id is built from the sensor id prefix
              sensor.getParametrs().get(6).setId(parameters.get(0).getId().substring(0,3)+"6");
                sensorGroup.addSensor(sensor);
            });
        });
        return deviceFacade;
    }

    /**
     * Loads through DeviseLib and reads names with getName, whereas loadSavedFile uses the AsText
     * getters. Composite sensors get only their name, ids and parameters; PGN, SPN and the other
     * fields are not restored. The active-sensor list stays empty after clearing.
     */
    public static void fillInDeviceFasad(DeviceFacade device, String filePath) {
        DeviceFacadeJson loadedDevice = DeviseLib.load(filePath);
        // Clearing first makes the load replace the model's contents instead of appending to them.
        clearDevice(device);
        device.setAviableBle(loadedDevice.isAviableBle());
        device.setAviableCanLog(loadedDevice.isAviableCanLog());
        device.setAviableCan(loadedDevice.isAviableCan());
        loadedDevice.getSettingGroups().forEach(settingGroupJson -> {
            SettingGroup curentSettingGroup = new SettingGroup(settingGroupJson.getName());
            device.addSettingGroup(curentSettingGroup);
            settingGroupJson.getSettings().forEach(settingJson -> {
                Parametr curentParametr = new Parametr(settingJson.getParametr().getId(), settingJson.getParametr().getValue());
                Setting curentSetting = new Setting(settingJson.getId(), settingJson.getName(), settingJson.getValue(), curentParametr);
                curentSetting.getParametr().setChange(false);
                settingJson.getAliasList().forEach(aliasJson -> {
                    curentSetting.addAlias(aliasJson.getAlias(), aliasJson.getValue());
                });
                curentSettingGroup.addSetting(curentSetting);
            });
        });
        loadedDevice.getSensorGroups().forEach(sensorGroupJson -> {
            SensorGroup curentSensorGroup = new SensorGroup(sensorGroupJson.getName());
            device.addSensorGroup(curentSensorGroup);
            sensorGroupJson.getSensors().forEach(sensorJson -> {
                Sensor curentSensor = new Sensor(sensorJson.getName(), sensorJson.getTeltonikaId(), sensorJson.getIpsId());
                for (int i = 0; i < sensorJson.getParametrs().size(); i++) {
                    curentSensor.getParametrs().get(i).setId(sensorJson.getParametrs().get(i).getId());
                    // setDevValue always sets the change flag to true, so the setChange(false)
                    // after it is what leaves each loaded parameter flagged false. Swapping the
                    // two calls would leave the flag true.
                    curentSensor.getParametrs().get(i).setDevValue(sensorJson.getParametrs().get(i).getValue());
                    curentSensor.getParametrs().get(i).setChange(false);
                }
                curentSensorGroup.addSensor(curentSensor);
            });
        });
        loadedDevice.getCompositeSensors().forEach(compositeSensorJson -> {
            CompositeSensor curentCompositeSensor = new CompositeSensor(compositeSensorJson.getName(),
                    compositeSensorJson.getTeltonikaId(), compositeSensorJson.getIpsId(),compositeSensorJson.getCompositeSensorId());
            for (int i = 0; i < compositeSensorJson.getParametrs().size(); i++) {
                curentCompositeSensor.getParametrs().get(i).setId(compositeSensorJson.getParametrs().get(i).getId());
                curentCompositeSensor.getParametrs().get(i).setDevValue(compositeSensorJson.getParametrs().get(i).getValue());
                curentCompositeSensor.getParametrs().get(i).setChange(false);
            }
           device.getCompositeSensors().add(curentCompositeSensor);
        });
    }



    /**
     * Builds the saveable form: every setting group and sensor group is copied with its aliases
     * and parameter values. A sensor is also put in the top-level sensors list when its first
     * parameter's device value is "1".
     */
    public static DeviceFacadeJson getDeviceFacadeJson(DeviceFacade deviceFacade) {
        DeviceFacadeJson deviceFJson = new DeviceFacadeJson();
        deviceFJson.setAviableBle(deviceFacade.isAviableBle());
        deviceFJson.setAviableCanLog(deviceFacade.isAviableCanLog());
        deviceFJson.setAviableCan(deviceFacade.isAviableCan());
        deviceFacade.getSettingGroups().forEach(settingGroup -> {
            SettingGroupJson curSettingGroupJson = new SettingGroupJson(settingGroup.getName());
            deviceFJson.addSettingGroupJson(curSettingGroupJson);
            settingGroup.getSettings().forEach(setting -> {
                SettingJson curSettingJson = new SettingJson(setting.getId(), setting.getName(),
                        setting.getValue(), setting.getParametr());
                setting.getDevAliasList().getAlias().forEach(alias -> {
                    curSettingJson.addSettingAlias(new AliasJson(alias.getAlias(), alias.getValue()));
                });
                curSettingGroupJson.addSetting(curSettingJson);
            });
        });
        deviceFacade.getSensorGroups().forEach(sensorGroup -> {
            SensorGroupJson curSensorGroupJson = new SensorGroupJson(sensorGroup.getName());
            deviceFJson.addSensorGroupJson(curSensorGroupJson);
            sensorGroup.getSensors().forEach(sensor -> {
                // The third argument is the first three characters of the first parameter id, for
                // example "123" from "1230". The JSON sensor must hold at least as many parameters
                // as the model one, since values are set by index.
                SensorJson curSensorJson = new SensorJson(sensor.getName(), sensor.getIpsId().getName(),
                        sensor.getParametrs().get(0).getId().substring(0, 3));

                curSensorGroupJson.addSensor(curSensorJson);
                for (int i = 0; i < sensor.getParametrs().size(); i++) {
                    curSensorJson.getParametrs().get(i).setId(sensor.getParametrs().get(i).getId());
                    curSensorJson.getParametrs().get(i).setValue(sensor.getParametrs().get(i).getDevValue());
                }
                // A first parameter value of "1" also lists the sensor at top level. "0", or any
                // other value, leaves it only inside its group, and a null value throws here.
                if (sensor.getParametrs().get(0).getDevValue().equals("1")) {
                    deviceFJson.addSensorJson(curSensorJson);
                }
            });
        });
        deviceFacade.getCompositeSensors().forEach(sensor -> {

            if(deviceFacade.getCompositeSensors().contains(sensor)) {
                // Uses the same id prefix and parameter copy as plain sensors. It also writes the
                // global id, PGN, type name, SPN, SPN length and offset, signed type and
                // averaging, all of which loadSavedFile reads back.
                CompositeSensorJson curCompSensorJson = new CompositeSensorJson(sensor.getName(), sensor.getIpsId().getName(),
                        sensor.getParametrs().get(0).getId().substring(0, 3), sensor.getCompositeSensorId());
                curCompSensorJson.setGlobalID(sensor.getGlobalID());
                curCompSensorJson.setPgn(sensor.getPgn());
                curCompSensorJson.setSensorType(sensor.getSensorType());
                curCompSensorJson.setSpn(sensor.getSpn());
                curCompSensorJson.setSpnLength(sensor.getSpnLength());
                curCompSensorJson.setSpnOffset(sensor.getSpnOffset());
                curCompSensorJson.setSignedType(sensor.getSignedType());
                curCompSensorJson.setAverage(sensor.getAverage());
                for (int i = 0; i < sensor.getParametrs().size(); i++) {
                    curCompSensorJson.getParametrs().get(i).setId(sensor.getParametrs().get(i).getId());
                    curCompSensorJson.getParametrs().get(i).setValue(sensor.getParametrs().get(i).getDevValue());
                }
                deviceFJson.addCompositeSensorJson(curCompSensorJson);
            }
        });
        return deviceFJson;
    }


    /**
     * Reads names through the AsText getters and restores every composite-sensor field. It also
     * rebuilds the facade's active sensor list: first the composite sensors whose first parameter
     * is "1", then the group sensors named in the saved top-level list.
     */
    public static void loadSavedFile(DeviceFacade device, String filePath) {
        DeviceFacadeJson loadedDevice = DeviseLib.load(filePath);
        clearDevice(device);
        device.setAviableBle(loadedDevice.isAviableBle());
        device.setAviableCanLog(loadedDevice.isAviableCanLog());
        device.setAviableCan(loadedDevice.isAviableCan());
        loadedDevice.getSettingGroups().forEach(settingGroupJson -> {
            SettingGroup curentSettingGroup = new SettingGroup(settingGroupJson.getNameAsText());
            device.addSettingGroup(curentSettingGroup);
            settingGroupJson.getSettings().forEach(settingJson -> {
                Parametr curentParametr = new Parametr(settingJson.getParametr().getId(), settingJson.getParametr().getValue());
                Setting curentSetting = new Setting(settingJson.getId(), settingJson.getNameAsText(), settingJson.getValue(), curentParametr);
                curentSetting.getParametr().setChange(false);
                settingJson.getAliasList().forEach(aliasJson -> {
                    curentSetting.addAlias(aliasJson.getAliasAsText(), aliasJson.getValue());
                });
                curentSettingGroup.addSetting(curentSetting);
            });
        });
        loadedDevice.getSensorGroups().forEach(sensorGroupJson -> {
            SensorGroup curentSensorGroup = new SensorGroup(sensorGroupJson.getNameAsText());
            device.addSensorGroup(curentSensorGroup);
            sensorGroupJson.getSensors().forEach(sensorJson -> {
                Sensor curentSensor = new Sensor(sensorJson.getNameAsText(), sensorJson.getTeltonikaId(), sensorJson.getIpsId());
                for (int i = 0; i < sensorJson.getParametrs().size(); i++) {
                    curentSensor.getParametrs().get(i).setId(sensorJson.getParametrs().get(i).getId());
                    curentSensor.getParametrs().get(i).setDevValue(sensorJson.getParametrs().get(i).getValue());
                    curentSensor.getParametrs().get(i).setChange(false);
                }
                curentSensorGroup.addSensor(curentSensor);
            });
        });
        loadedDevice.getCompositeSensors().forEach(compositeSensorJson -> {
            CompositeSensor curentCompositeSensor = new CompositeSensor(compositeSensorJson.getNameAsText(), compositeSensorJson.getTeltonikaId(),
                    compositeSensorJson.getIpsId(), compositeSensorJson.getCompositeSensorId());
            curentCompositeSensor.setGlobalID(compositeSensorJson.getGlobalID());
            curentCompositeSensor.setPgn(compositeSensorJson.getPgn());
            curentCompositeSensor.setSensorType(compositeSensorJson.getSensorType());
            curentCompositeSensor.setSpn(compositeSensorJson.getSpn());
            curentCompositeSensor.setSpnLength(compositeSensorJson.getSpnLength());
            curentCompositeSensor.setSpnOffset(compositeSensorJson.getSpnOffset());
            curentCompositeSensor.setSignedType(compositeSensorJson.getSignedType());
            curentCompositeSensor.setAverage(compositeSensorJson.getAverage());
            curentCompositeSensor.setTypeByName(compositeSensorJson.getSensorType());
            for (int i = 0; i < compositeSensorJson.getParametrs().size(); i++) {
                curentCompositeSensor.getParametrs().get(i).setId(compositeSensorJson.getParametrs().get(i).getId());
                curentCompositeSensor.getParametrs().get(i).setDevValue(compositeSensorJson.getParametrs().get(i).getValue());
                curentCompositeSensor.getParametrs().get(i).setChange(false);
            }
          device.getCompositeSensors().add(curentCompositeSensor);
            // A composite sensor's own first parameter decides whether it becomes active. These
            // sensors are added to no sensor group here, so the saved top-level list is never
            // matched against them.
            if(curentCompositeSensor.getParametrs().get(0).getDevValue().equals("1")){
                device.getSensors().add(curentCompositeSensor);
            }
        });
        // Saved entries are matched to group sensors by first parameter id only, so the groups
        // must be built before this loop. The contains check stops a sensor being added twice when
        // two saved entries share an id. Cost grows as saved sensors times group sensors.
        loadedDevice.getSensors().forEach(sensorJson -> {
            device.getSensorGroups().forEach(sensorGroup -> {
                sensorGroup.getSensors().forEach(sensor -> {
                    // Added without addSensor, which would reset the saved mode to "3".
                    if (sensorJson.getParametrs().get(0).getId().equals(sensor.getParametrs().get(0).getId())
                            && !device.getSensors().contains(sensor)) {
                        device.getSensors().add(sensor);
                    }
                });
            });
        });
    }

    /**
     * Each collection is cleared only if it exists, so a facade with lists never created is
     * accepted. The same list instances are kept, so anything holding a reference to them sees the
     * refill.
     */
    private static void clearDevice(DeviceFacade device) {
        if (device.getSettingGroups() != null) device.getSettingGroups().clear();
        if (device.getSensorGroups() != null) device.getSensorGroups().clear();
        if (device.getSensors() != null) device.getSensors().clear();
        if (device.getCompositeSensors() != null) device.getCompositeSensors().clear();
    }

    private Setting[] getSetings(Groups groups) {
        List<Setting> temp = new ArrayList<>();
        Setting[] result = new Setting[temp.size()];
        return temp.toArray(result);
    }

    /**
     * A file that cannot be read throws UncheckedIOException; an empty one gives null.
     */
    public static DeviceFacadeJson load(String filePath) {
        String json = readLineByLineJava8(filePath);
        // Gson maps JSON keys onto DeviceFacadeJson fields; malformed JSON makes fromJson throw
        // JsonSyntaxException.
        return new Gson().fromJson(json, DeviceFacadeJson.class);
    }

    /**
     * Reads the whole file into memory and appends "\n" after each line. CRLF and CR endings
     * therefore become "\n", and the text ends with a newline even if the file did not. A missing
     * or unreadable file becomes UncheckedIOException.
     */
    private static String readLineByLineJava8(String filePath)
    {
        StringBuilder contentBuilder = new StringBuilder();
        // try-with-resources closes the file that Files.lines keeps open while its stream is
        // consumed.
        try (Stream<String> stream = Files.lines( Paths.get(filePath), StandardCharsets.UTF_8))
        {
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return contentBuilder.toString();
    }
}
