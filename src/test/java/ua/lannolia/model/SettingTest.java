/*
 * Checks a Setting whose shown value maps through named aliases to the code the tracker stores,
 * and the sync icon that follows edits and tracker reports. The protocol helper builds setting
 * 0241 with two aliases, for codes 0 and 1.
 */
package ua.lannolia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ua.lannolia.service.UpdateStatus;

class SettingTest {

    private static Setting protocol() {
        Setting setting = new Setting("0241", "Protocol", "", new Parametr("0241", ""));
        setting.addAlias("Bitrek FM", "0");
        setting.addAlias("Wialon IPS", "1");
        return setting;
    }

    @Test
    void aliasesMapBothWaysAndOtherValuesPassThrough() {
        Setting setting = protocol();
        setting.getParametr().setDevValue("1");
        // Dev value 1 is shown as its alias, and setValue maps an alias back to its code; values
        // with no alias pass through unchanged both ways.
        assertEquals("Wialon IPS", setting.valueProperty().get());

        setting.setValue("Bitrek FM");
        assertEquals("0", setting.getParametr().getDevValue());
        assertEquals("Bitrek FM", setting.getValue());

        setting.getParametr().setDevValue("7");
        assertEquals("7", setting.valueProperty().get());
        setting.setValue("9");
        assertEquals("9", setting.getParametr().getDevValue());
    }

    @Test
    void imageTurnsNotUpdatedOnEditAndBackWhenTrackerReportsTheValue() {
        Setting setting = protocol();
        setting.setValue("Wialon IPS");
        assertEquals(UpdateStatus.NotUpdated, setting.getImage());

        // A report of the old code 0 for 0241, or any report for another id, leaves it NotUpdated;
        // only code 1 for 0241 matches the edit.
        setting.updateSyncStatus("0241", "0");
        setting.updateSyncStatus("0242", "1");
        assertEquals(UpdateStatus.NotUpdated, setting.getImage());
        setting.updateSyncStatus("0241", "1");
        assertEquals(UpdateStatus.Updated, setting.getImage());

        setting.setValue("Bitrek FM");
        assertEquals(UpdateStatus.NotUpdated, setting.getImage());
        // setValueById writes the tracker's code directly, so the icon turns Updated and the shown
        // alias follows it.
        setting.setValueById("0241", "1");
        assertEquals(UpdateStatus.Updated, setting.getImage());
        assertEquals("Wialon IPS", setting.valueProperty().get());
    }
}
