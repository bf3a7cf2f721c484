/*
 * Round-trips an edited configuration through a JSON file. The test loads a bundled device and
 * edits an aliased setting, a plain setting, a sensor and a composite sensor. It then saves
 * through DeviceFactory and DeviseLib, loads the file into a fresh DeviceFacade and compares the
 * two with describe. describe flattens everything a save must keep into one string per item, so
 * any lost or reordered field shows up as a differing line.
 */
package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ua.lannolia.FxTestSupport;
import ua.lannolia.dao.scaner.SensorType;
import ua.lannolia.utility.DeviseLib;

class SaveLoadTest {

    @BeforeAll
    static void toolkit() throws InterruptedException {
        FxTestSupport.startToolkit(); // Sensor holds a CheckBox
    }

    /**
     * Gives one string per sensor: its name, its IPS id and every parameter as id=value joined by
     * commas.
     */
    private static String params(Sensor sensor) {
        return sensor.getName() + " " + sensor.getIpsId() + " " + sensor.getParametrs().stream()
                .map(p -> p.getId() + "=" + p.getDevValue()).collect(Collectors.joining(","));
    }

    /** Everything a saved configuration must keep, one line per item. */
    private static List<String> describe(DeviceFacade device) {
        List<String> lines = new ArrayList<>();
        device.getSettingGroups().forEach(group -> {
            lines.add("group " + group.getName());
            // Records both the shown value and the parameter's device value, since an aliased
            // setting shows text but stores a code.
            group.getSettings().forEach(s -> lines.add(String.join(" ", s.getId(), s.getName(), s.getValue(),
                    s.getParametr().getId() + "=" + s.getParametr().getDevValue(), s.getAliasList().toString())));
        });
        device.getSensorGroups().forEach(group -> {
            lines.add("sensors " + group.getName());
            group.getSensors().forEach(sensor -> lines.add(params(sensor)));
        });
        // Composite sensors also list their type, PGN, SPN offset and length, SPN, global id and
        // composite index, so each must survive the save.
        device.getCompositeSensors().forEach(c -> lines.add(String.join(" ", params(c), c.getSensorType(), c.getPgn(),
                "" + c.getSpnOffset(), "" + c.getSpnLength(), "" + c.getSpn(), "" + c.getGlobalID(), "" + c.getCompositeSensorId())));
        return lines;
    }

    @Test
    void savedConfigurationLoadsBack(@TempDir Path dir) {
        DeviceFacade device = new DeviceFacade();
        device.loadFile("BI530CQv2Ble.json");
        Setting protocol = device.getSettingById("0241");
        // Picks the second alias text; the asserts below expect its device value to load back as
        // "1".
        String wialon = protocol.getAliasList().get(1);
        // setValue takes the shown text, and after loading the parameter must hold the matching
        // device value.
        protocol.setValue(wialon);
        device.getSettingById("0245").setValue("10.0.0.1");
        Sensor modem = device.getSensorGroups().get(0).getSensors().get(0);
        modem.getParametrs().get(0).setDevValue("1");
        modem.setUpperThreshold("40");
        modem.getParametrs().get(4).setDevValue("2"); // mode
        CompositeSensor coolant = device.getCompositeSensors().get(2);
        coolant.getParametrs().get(0).setDevValue("1");
        coolant.setName("Engine Coolant Temperature");
        // Set through the numeric code, while the assert below expects getSensorType to read back
        // the display name "CAN".
        coolant.setSensorType(SensorType.CAN.getCode());
        coolant.setPgn("18FEEE00");
        coolant.setSpnOffset(8);
        coolant.setSpnLength(16);
        coolant.setSpn(110);
        coolant.setGlobalID(2);

        String path = dir.resolve("saved.json").toString();
        // Builds the JSON form of the edited model and writes it to the temporary file.
        DeviseLib.save(path, DeviceFactory.getDeviceFacadeJson(device));
        DeviceFacade loaded = new DeviceFacade();
        // Fills the given facade in place rather than returning a new one.
        DeviceFactory.loadSavedFile(loaded, path);

        // Compares the whole descriptions first; the single-value asserts below make a failure
        // name the exact field.
        assertEquals(describe(device), describe(loaded));
        assertEquals("1", loaded.getSettingById("0241").getParametr().getDevValue());
        assertEquals(wialon, loaded.getSettingById("0241").getValue());
        assertEquals("10.0.0.1", loaded.getSettingById("0245").getParametr().getDevValue());
        CompositeSensor back = loaded.getCompositeSensors().get(2);
        assertEquals(List.of("Engine Coolant Temperature", "CAN", "18FEEE00", 8, 16),
                List.of(back.getName(), back.getSensorType(), back.getPgn(), back.getSpnOffset(), back.getSpnLength()));
        assertEquals("40", loaded.getSensorGroups().get(0).getSensors().get(0).getUpperThreshold());
        assertEquals("2", loaded.getSensorGroups().get(0).getSensors().get(0).getParametrs().get(4).getDevValue());
        // Expects loaded.getSensors() to hold exactly two sensors, identified by their first
        // parameter ids: the modem and the coolant composite, both set to 1 above. Only the actual
        // list is sorted, so the expected order assumes the modem's id sorts first.
        assertEquals(List.of(modem.getParametrs().get(0).getId(), back.getParametrs().get(0).getId()),
                loaded.getSensors().stream().map(s -> s.getParametrs().get(0).getId()).sorted().collect(Collectors.toList()));
    }
}
