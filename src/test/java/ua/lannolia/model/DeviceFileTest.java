/*
 * Tests the bundled device files in two ways. First, each file loaded into a DeviceFacade must
 * keep the raw JSON's group and composite sensor counts and show every setting name and alias as
 * its status.properties text. Second, running DeviseLib's generators must produce files that hold
 * the required setting ids, the fuel sensor group, unique sensor ids and composite indexes
 * counting up from zero. Expected texts are read straight from the properties file on disk, so
 * they do not depend on the program's own bundle lookup.
 */
package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import ua.lannolia.FxTestSupport;
import ua.lannolia.dao.devjson.CompositeSensorJson;
import ua.lannolia.dao.devjson.DeviceFacadeJson;
import ua.lannolia.dao.devjson.SensorJson;
import ua.lannolia.dao.devjson.SettingJson;
import ua.lannolia.utility.DeviseLib;

class DeviceFileTest {
    /**
     * Filled once for all tests. Loading through a UTF-8 Reader keeps Cyrillic texts as written in
     * the file.
     */
    private static final Properties STATUS = new Properties();

    @BeforeAll
    static void setUp() throws IOException, InterruptedException {
        FxTestSupport.startToolkit(); // Sensor holds a CheckBox
        // The path is relative, so the tests must run from the project root.
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/resources/status.properties"), StandardCharsets.UTF_8)) {
            STATUS.load(reader);
        }
    }

    /** Loading throws MissingResourceException when a key of the file is not in the bundle. */
    @ParameterizedTest
    @ValueSource(strings = {"BI530CQv2Ble.json", "BI868Qv2Ble.json", "BI520LQv2.json", "BI530CQv2.json", "BI530RQv2Ble.json"})
    void deviceFileLoadsWithBundleTexts(String file) {
        DeviceFacade device = new DeviceFacade();
        // loadFile takes the bare file name, while DeviseLib.load needs the full path, such as
        // src/main/resources/ua/lannolia/json/BI520LQv2.json.
        device.loadFile(file);
        DeviceFacadeJson raw = DeviseLib.load("src/main/resources/ua/lannolia/json/" + file);

        assertFalse(device.getSettingGroups().isEmpty());
        assertFalse(device.getSensorGroups().isEmpty());
        assertFalse(device.getCompositeSensors().isEmpty());
        // Equal counts show that loading dropped or merged no group or composite sensor.
        assertEquals(raw.getSettingGroups().size(), device.getSettingGroups().size());
        assertEquals(raw.getSensorGroups().size(), device.getSensorGroups().size());
        assertEquals(raw.getCompositeSensors().size(), device.getCompositeSensors().size());

        int aliased = 0;
        // Raw and loaded settings are walked by the same group and setting indexes, so loading
        // must keep their order.
        for (int g = 0; g < raw.getSettingGroups().size(); g++) {
            List<SettingJson> settings = raw.getSettingGroups().get(g).getSettings();
            for (int s = 0; s < settings.size(); s++) {
                // Turns each raw alias key into its properties text, the form a loaded Setting
                // returns from getAliasList.
                List<String> texts = settings.get(s).getAliasList().stream()
                        .map(alias -> STATUS.getProperty(alias.getAliasAsText())).collect(Collectors.toList());
                Setting setting = device.getSettingGroups().get(g).getSettings().get(s);
                // getNameAsText gives the raw key, so the loaded setting's name must equal that
                // key's text in the file.
                assertEquals(STATUS.getProperty(settings.get(s).getNameAsText()), setting.getName());
                assertEquals(texts, setting.getAliasList());
                aliased += texts.size();
            }
        }
        // Guards against a vacuous pass: at least one setting in the file must carry aliases.
        assertTrue(aliased > 0);
    }

    /**
     * What a generator builds reaches its file: every phone and operator slot, the IO and fuel
     * groups, unique sensor ids and composite indexes 0, 1, 2...
     */
    @Test
    void generatorsWriteEverySlotAndGroupTheyBuild() {
        // Runs the generators; the loop then reads their files back from disk, including test.json
        // at the resources root.
        DeviseLib.main(new String[0]);
        for (String file : List.of("ua/lannolia/json/BI530CQv2Ble.json", "ua/lannolia/json/BI868Qv2Ble.json",
                "ua/lannolia/json/BI520LQv2.json", "ua/lannolia/json/BI530CQv2.json", "ua/lannolia/json/BI530RQv2Ble.json",
                "test.json")) {
            DeviceFacadeJson raw = DeviseLib.load("src/main/resources/" + file);
            List<String> settings = raw.getSettingGroups().stream().flatMap(group -> group.getSettings().stream())
                    .map(SettingJson::getId).collect(Collectors.toList());
            // Every file must hold all of these setting ids, and the file name serves as the
            // failure message.
            assertTrue(settings.containsAll(List.of("0267", "0268", "0269", "0050", "5006", "0819", "0915")), file);
            assertTrue(raw.getSensorGroups().stream().anyMatch(group -> group.getNameAsText().equals("sens.group.fuel")), file);
            List<SensorJson> sensors = raw.getSensorGroups().stream().flatMap(group -> group.getSensors().stream())
                    .collect(Collectors.toList());
            // The set size equals the list size only when no two sensors share an IPS id; the next
            // check does the same for each sensor's first parameter id.
            assertEquals(sensors.size(), new HashSet<>(sensors.stream().map(SensorJson::getIpsId).collect(Collectors.toList())).size(), file);
            assertEquals(sensors.size(), new HashSet<>(sensors.stream().map(sensor -> sensor.getParametrs().get(0).getId())
                    .collect(Collectors.toList())).size(), file);
            // Composite ids must be exactly 0, 1, 2 ... in list order, so three composites must
            // carry [0, 1, 2].
            assertEquals(IntStream.range(0, raw.getCompositeSensors().size()).boxed().collect(Collectors.toList()),
                    raw.getCompositeSensors().stream().map(CompositeSensorJson::getCompositeSensorId).collect(Collectors.toList()), file);
        }
    }
}
