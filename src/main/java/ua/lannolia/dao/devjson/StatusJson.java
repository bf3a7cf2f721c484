package ua.lannolia.dao.devjson;

/**
 * Has no fields, so Gson writes each tracker status as an empty object.
 */
public class StatusJson {

    public StatusJson() {
    }

}
