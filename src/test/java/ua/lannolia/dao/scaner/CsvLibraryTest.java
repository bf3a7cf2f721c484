/*
 * Checks that the CSV-backed J1939 and BLE libraries load with known entries and that SAE and BLE
 * global ids never collide. It then feeds one CAN log frame to a DeviceFacade and checks which
 * library entries it decodes and their values.
 */
package ua.lannolia.dao.scaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import ua.lannolia.function.SignedFunction;
import ua.lannolia.model.DeviceFacade;

class CsvLibraryTest {

    private static BleSpn ble(String name) {
        // orElseThrow fails the test with NoSuchElementException when the name is missing, so a
        // bare ble(...) call asserts that the entry exists.
        return BleFile.getBleFile().getSpns().stream().filter(s -> s.getName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void saeAndBleLibrariesLoadWithDistinctGlobalIds() {
        // SPN 190 must come out with PGN 61444, offset 24, length 16 and resolution 0.125.
        J1939Spn engineSpeed = SaeFile.getSaeFile().getJ1939Lib().get(190);
        assertEquals(61444, engineSpeed.getPgn());
        assertEquals(24, engineSpeed.getSpnOffset());
        assertEquals(16, engineSpeed.getSpnLength());
        assertEquals(0.125, engineSpeed.getResolution());
        assertEquals(-40.0, SaeFile.getSaeFile().getJ1939Lib().get(110).getOffset());

        ble("User sensor");
        assertEquals(SignedFunction.signedLittleEnd.getId(), ble("Temperature sensor").getSignedType());

        List<Integer> ids = new ArrayList<>();
        SaeFile.getSaeFile().getSpns().forEach(spn -> ids.add(spn.getGlobalID()));
        BleFile.getBleFile().getSpns().forEach(spn -> ids.add(spn.getGlobalID()));
        // A set drops duplicates, so equal sizes show that the global ids of both libraries
        // together are all distinct.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }

    @Test
    void canLogEntriesMatchTheMonitorLinePgn() {
        assertFalse(CANlogFile.getCaNlogFile().getCaNlogSpns().isEmpty());
        // "RS232_Mon : 5A 02 01 08 E8 03 00 00 10 27 00 00 7F": tokens 4 and 3 give "0102", PGN 258
        DeviceFacade device = new DeviceFacade();
        device.resiveCanLogMess("00000102", "E803000010270000");
        List<CANlogSpnSensor> found = device.getAviableCanLogSpn();
        // Exactly two library entries match this frame, and their values are compared as exact
        // doubles, 500.0 and 50.0.
        assertEquals(2, found.size());
        assertTrue(found.stream().anyMatch(s -> s.getSpn() == 250 && s.getValue() == 500.0));
        assertTrue(found.stream().anyMatch(s -> s.getSpn() == 917 && s.getValue() == 50.0));
    }
}
