package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import ua.lannolia.FxTestSupport;
import ua.lannolia.dao.devjson.DeviceFacadeJson;
import ua.lannolia.dao.devjson.SettingJson;
import ua.lannolia.utility.DeviseLib;

class DeviceFileTest {
    private static final Properties STATUS = new Properties();

    @BeforeAll
    static void setUp() throws IOException, InterruptedException {
        FxTestSupport.startToolkit(); // Sensor holds a CheckBox
        try (Reader reader = Files.newBufferedReader(Paths.get("src/main/resources/status.properties"), StandardCharsets.UTF_8)) {
            STATUS.load(reader);
        }
    }

    /** Loading throws MissingResourceException when a key of the file is not in the bundle. */
    @ParameterizedTest
    @ValueSource(strings = {"BI530CQv2Ble.json", "BI868Qv2Ble.json", "BI520LQv2.json", "BI530CQv2.json", "BI530RQv2Ble.json"})
    void deviceFileLoadsWithBundleTexts(String file) {
        DeviceFacade device = new DeviceFacade();
        device.loadFile(file);
        DeviceFacadeJson raw = DeviseLib.load("src/main/resources/ua/lannolia/json/" + file);

        assertFalse(device.getSettingGroups().isEmpty());
        assertFalse(device.getSensorGroups().isEmpty());
        assertFalse(device.getCompositeSensors().isEmpty());
        assertEquals(raw.getSettingGroups().size(), device.getSettingGroups().size());
        assertEquals(raw.getSensorGroups().size(), device.getSensorGroups().size());
        assertEquals(raw.getCompositeSensors().size(), device.getCompositeSensors().size());

        int aliased = 0;
        for (int g = 0; g < raw.getSettingGroups().size(); g++) {
            List<SettingJson> settings = raw.getSettingGroups().get(g).getSettings();
            for (int s = 0; s < settings.size(); s++) {
                List<String> texts = settings.get(s).getAliasList().stream()
                        .map(alias -> STATUS.getProperty(alias.getAliasAsText())).collect(Collectors.toList());
                Setting setting = device.getSettingGroups().get(g).getSettings().get(s);
                assertEquals(STATUS.getProperty(settings.get(s).getNameAsText()), setting.getName());
                assertEquals(texts, setting.getAliasList());
                aliased += texts.size();
            }
        }
        assertTrue(aliased > 0);
    }
}
