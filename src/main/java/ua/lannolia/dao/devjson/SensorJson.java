/*
 * Describes one sensor as JSON: a name key, a Teltonika id, an IPS id and seven parameters
 * generated from a prefix. Both constructors build the same parameter list. getName translates the
 * stored key through DeviceFacadeJson.UI, while getNameAsText returns it unchanged.
 */
package ua.lannolia.dao.devjson;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SensorJson {
    private String name;
    private String teltonikaId;
    private String ipsId;
    private List<ParametrJson> parametrs = new ArrayList<>();

    public SensorJson(String name, String ipsId, String pargroup) {
        this.name = name;
        // This three-argument form copies ipsId into teltonikaId too, so both ids are equal.
        this.teltonikaId = ipsId;
        this.ipsId = ipsId;
        this.parametrs = initParametrJson(pargroup);
    }

    public SensorJson(String name, String teltonikaId, String ipsId,  String pargroup) {
        this.name = name;
        this.teltonikaId = teltonikaId;
        this.ipsId = ipsId;
        this.parametrs = initParametrJson(pargroup);
    }

    /**
     * With pargroup "p", this yields p0 through p6, with values 0, 0, 0, 0, 3, 1 and 0 in that
     * order.
     */
    private List<ParametrJson> initParametrJson(String pargroup){
        List<ParametrJson> result = new ArrayList<>();
        result.add(new ParametrJson(pargroup + "0", "0"));
        result.add(new ParametrJson(pargroup + "1", "0"));
        result.add(new ParametrJson(pargroup + "2", "0"));
        result.add(new ParametrJson(pargroup + "3", "0"));
        result.add(new ParametrJson(pargroup + "4", "3"));
        result.add(new ParametrJson(pargroup + "5", "1"));
        result.add(new ParametrJson(pargroup + "6", "0"));
        return result;
    }

    // Name is a key into the "status" resource bundle
    public String getName() {
        // Gson serialises the field itself, so the JSON holds the raw key rather than this
        // translation. A key that is not in the bundle throws MissingResourceException.
        return DeviceFacadeJson.UI.getString(name);
    }

    public String getNameAsText() {
        return name;
    }
}
