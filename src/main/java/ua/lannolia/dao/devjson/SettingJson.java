/*
 * Describes one setting in the JSON form of a device. The two constructors differ only in where
 * the embedded ParametrJson comes from. addSettingAlias appends aliases in order and returns the
 * setting so calls can chain.
 */
package ua.lannolia.dao.devjson;

import java.util.ArrayList;
import java.util.List;

import ua.lannolia.model.Parametr;

/**
 * One setting: its id, its name (a "status" bundle key, or its text in a saved file), the shown
 * value, the tracker parameter and its aliases.
 */
public class SettingJson {
    private String id;
    private String name;
    private String value;
    private ParametrJson parametr;
    private List<AliasJson> aliasList = new ArrayList<>();

    public SettingJson(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.parametr = new ParametrJson(id, value);
    }

    public SettingJson(String id, String name, String value, Parametr parametr) {
        this.id = id;
        this.name = name;
        this.value = value;
        // Here the parameter copies the model's id and device value, which can differ from the
        // shown value: an aliased setting shows a text while its parameter holds the tracker's
        // code.
        this.parametr = new ParametrJson(parametr.getId(), parametr.getDevValue());
    }

    public SettingJson addSettingAlias(AliasJson aliasJson) {
        aliasList.add(aliasJson);
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        // This is a bundle lookup of the name key, so it fails on a missing key; getNameAsText
        // gives the key itself.
        return DeviceFacadeJson.UI.getString(name);
    }

    public String getNameAsText() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public ParametrJson getParametr() {
        return parametr;
    }

    public List<AliasJson> getAliasList() {
        return aliasList;
    }
}
