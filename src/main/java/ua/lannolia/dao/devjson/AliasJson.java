/*
 * Stores an alias key and a value. getAlias resolves the key through the UI bundle, while
 * getAliasAsText returns the stored string unchanged.
 */
package ua.lannolia.dao.devjson;

/**
 * One alias of a setting: a key of the "status" bundle (or, in a saved file, its text) and the
 * value the tracker holds for it.
 */
public class AliasJson {
    private String alias;
    private String value;

    public AliasJson(String alias, String value) {
        this.alias = alias;
        this.value = value;
    }

    public String getAlias() {
        // The bundle lookup throws MissingResourceException for a key it lacks, such as a stored
        // string that is already translated text.
        return DeviceFacadeJson.UI.getString(alias);
    }

    public String getAliasAsText() {
        return alias;
    }

    public String getValue() {
        return value;
    }
}
