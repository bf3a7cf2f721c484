/*
 * Checks ModeParametr's change flag: choosing the mode name that matches the stored code keeps the
 * flag, while another name stores its code (7 for Change by step) and clears the flag until the
 * tracker reports that code.
 */
package ua.lannolia.model.param;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModeParametrTest {

    @Test
    void sameModeNameKeepsSyncedFlagAndAnotherClearsIt() {
        ModeParametr mode = new ModeParametr("0754", "3");
        mode.setValue("Monitoring");
        assertTrue(mode.isChange());

        mode.setValue("Change by step");
        assertFalse(mode.isChange());
        assertEquals("7", mode.getDevValue());

        mode.setDevValue("7");
        assertTrue(mode.isChange());
        mode.setValue("Change by step");
        assertTrue(mode.isChange());
    }
}
