/*
 * Checks how a Sensor tracks whether its local edits have reached the tracker and which setparam
 * commands it builds. One helper gives the seven parameter slots the ids 0750 to 0756. Another
 * builds a tracker reply that echoes every slot's current value, so a test can start from a sensor
 * that already matches the tracker.
 */
package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ua.lannolia.FxTestSupport;
import ua.lannolia.service.UpdateStatus;

class SensorTest {

    @BeforeAll
    static void toolkit() throws InterruptedException {
        FxTestSupport.startToolkit(); // Sensor holds a CheckBox
    }

    private static Sensor sensor() {
        Sensor sensor = new Sensor("Modem", "par117", "par117");
        for (int i = 0; i < 7; i++) {
            // Ids are "075" plus the index, so index 2 is 0752, the slot the upper threshold
            // writes.
            sensor.getParametrs().get(i).setId("075" + i);
        }
        return sensor;
    }

    /** The tracker's reply holding every slot's current value. */
    private static Map<String, String> reply(Sensor sensor) {
        Map<String, String> reply = new HashMap<>();
        sensor.getParametrs().forEach(p -> reply.put(p.getId(), p.getDevValue()));
        return reply;
    }

    @Test
    void syncIconFollowsLocalEditAndTrackerValue() {
        Sensor sensor = sensor();
        assertEquals(UpdateStatus.Updated, sensor.getImage());
        sensor.setUpperThreshold("50");
        assertEquals(UpdateStatus.NotUpdated, sensor.getImage());
        // The edit only marks the icon; isChange stays false until the tracker echoes the new
        // value.
        assertFalse(sensor.isChange());

        // A tracker value of 40 for slot 0752 differs from the local 50, so the icon stays
        // NotUpdated; 50 matches and flips it to Updated.
        sensor.updateSyncStatus("0752", "40");
        assertEquals(UpdateStatus.NotUpdated, sensor.getImage());
        sensor.updateSyncStatus("0752", "50");
        assertEquals(UpdateStatus.Updated, sensor.getImage());
        assertTrue(sensor.isChange());
    }

    @Test
    void comandListJoinsChangedSettingSlotsOnly() {
        Sensor sensor = sensor();
        Map<String, String> reply = reply(sensor);
        List<String> comands = new ArrayList<>();
        // The reply equals every local value, so nothing differs and no command is added.
        sensor.getComandList(comands, reply);
        assertTrue(comands.isEmpty());

        sensor.setUpperThreshold("50");
        sensor.setLowerThreshold("10");
        sensor.setModeFunction("Change by step");
        sensor.getParametrs().get(6).setDevValue("123"); // the sensor's reading is never sent
        sensor.getComandList(comands, reply);
        // The changed setting slots 0752 to 0754 are joined into one string, with the mode name
        // sent as its code 7; slot 6 is left out even though its value differs.
        assertEquals(List.of("setparam 0752 50;setparam 0753 10;setparam 0754 7;"), comands);
    }
}
