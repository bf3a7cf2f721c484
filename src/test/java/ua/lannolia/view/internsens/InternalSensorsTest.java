/*
 * Drives one internal sensor through add, edit and delete on a loaded BI520LQv2 device, using the
 * internal sensor view model and the center view model from one injector. Adding lists the sensor,
 * marks it Internal and sets its first parameter to "1". The setters then write into the sensor's
 * parameter list, and deleting unlists the sensor and resets that first parameter to "0".
 */
package ua.lannolia.view.internsens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.lannolia.FxTestSupport.onFx;

import com.google.inject.Injector;

import org.junit.jupiter.api.Test;

import ua.lannolia.FxTestSupport;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.Sensor;
import ua.lannolia.service.UpdateStatus;
import ua.lannolia.view.center.CenterViewModel;

class InternalSensorsTest {

    @Test
    void addedSensorIsListedEditedAndDeleted() throws Exception {
        Injector injector = FxTestSupport.injector();
        DeviceFacade device = injector.getInstance(DeviceFacade.class);
        device.loadFile("BI520LQv2.json");
        CenterViewModel center = injector.getInstance(CenterViewModel.class);
        // The center view model is initialized on the JavaFX thread before delSensor is used on it
        // later in the test.
        onFx(center::initialize);
        // The sensor is the first entry of the second sensor group, so this test depends on that
        // group's layout in the device file.
        Sensor sensor = device.getSensorGroups().get(1).getSensors().get(0);

        injector.getInstance(InternalSensViewModel.class).addSensor(sensor);
        assertTrue(device.getSensors().contains(sensor));
        assertEquals("Internal", sensor.getType());
        assertEquals("1", sensor.getParametrs().get(0).getValue());

        sensor.setModeFunction("Change by step");
        sensor.setUpperThreshold("100");
        sensor.setPriority(true);
        // The setters map onto parameters by position: "Change by step" becomes device value "7"
        // in parameter 4, the threshold "100" goes to parameter 2, and priority true becomes
        // device value "1" in parameter 1.
        assertEquals("7", sensor.getParametrs().get(4).getDevValue());
        assertEquals("100", sensor.getParametrs().get(2).getValue());
        assertEquals("1", sensor.getParametrs().get(1).getDevValue());
        assertEquals(UpdateStatus.NotUpdated, sensor.getImage());

        center.delSensor(sensor);
        assertFalse(device.getSensors().contains(sensor));
        assertEquals("0", sensor.getParametrs().get(0).getValue());
    }
}
