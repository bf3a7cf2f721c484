/*
 * Holds a group's name key and its settings in insertion order. addSetting returns the group so
 * calls can chain. getName resolves the key through the UI bundle, while getNameAsText returns the
 * raw stored string.
 */
package ua.lannolia.dao.devjson;

import java.util.ArrayList;
import java.util.List;

public class SettingGroupJson {
    private String name;
    private List<SettingJson> settings = new ArrayList<>();

    public SettingGroupJson(String name) {
        this.name = name;
    }

    public SettingGroupJson addSetting(SettingJson setting) {
        settings.add(setting);
        return this;
    }

    public String getName() {
        return DeviceFacadeJson.UI.getString(name);
    }

    public String getNameAsText() {
        return name;
    }

    public List<SettingJson> getSettings() {
        return settings;
    }
}
