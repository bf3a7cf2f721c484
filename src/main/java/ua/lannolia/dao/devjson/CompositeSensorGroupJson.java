package ua.lannolia.dao.devjson;

/**
 * A sensor group for composite sensors that adds only a constructor passing the name to
 * SensorGroupJson.
 */
public class CompositeSensorGroupJson extends SensorGroupJson {
    public CompositeSensorGroupJson(String name) {
        super(name);
    }
}
