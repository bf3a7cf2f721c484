/*
 * Runs the connection, read, write, restore and reset jobs against a FakeTracker reached through
 * the jd2xx.devices endpoint list, with the controller built the way CenterViewModel builds it.
 * answer scripts the tracker: version, IO config, a parameter upload that switches the first
 * sensor on, state and battery lines, and the IO save reply. connect starts the link from the view
 * model and waits both for the Connected status and for the first state reply, so each test begins
 * with a live 5 s cycle.
 */
package ua.lannolia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.lannolia.FxTestSupport.onFx;
import static ua.lannolia.FxTestSupport.waitFor;

import com.google.inject.Injector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javafx.scene.image.Image;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ua.lannolia.FxTestSupport;
import ua.lannolia.FxTestSupport.FakeTracker;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.Sensor;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.view.CentralModel;
import ua.lannolia.view.center.CenterViewModel;

/**
 * The tracker jobs through the program's own joining: Guice creates Starter, DeviceFacade and
 * Communication, the controller is made as CenterViewModel makes it, and the tracker is played on
 * a local socket reached through the jd2xx stand-in.
 */
class TrackerJobsTest {
    static final String VERSION = "<BI530CQ Ver:2.1>";
    /**
     * The second field, 123456789012345, is what connect waits for in tracker status 1.
     */
    static final String STATE = "<State : 123456789012345 : 2.1 : 3 : 1 : 10.0.0.5 : 1 : 12 : 0 : 1 : 12:00 : 50.1 : 30.2 : 9>";

    FakeTracker tracker;
    DeviceFacade device;
    Starter starter;
    ComandController controller;
    CenterViewModel centerViewModel;
    /**
     * Id of the first sensor's first parameter; the upload reports it as 1, which switches that
     * sensor on.
     */
    String sensorOnId;

    @BeforeEach
    void setUp() throws Exception {
        Injector injector = FxTestSupport.injector();
        device = injector.getInstance(DeviceFacade.class);
        starter = injector.getInstance(Starter.class);
        device.loadFile("BI530CQv2Ble.json");
        sensorOnId = device.getSensorGroups().get(0).getSensors().get(0).getParametrs().get(0).getId();
        centerViewModel = injector.getInstance(CenterViewModel.class);
        onFx(centerViewModel::initialize);
        controller = injector.getInstance(CentralModel.class).getController();
    }

    @AfterEach
    void tearDown() throws Exception {
        controller.stop();
        controller.executorService.shutdownNow();
        if (tracker != null) {
            tracker.close();
        }
        // The endpoint list set by a test is cleared so it doesn't reach the next test.
        System.clearProperty("jd2xx.devices");
    }

    List<String> answer(String line) {
        if (line.contains("getver")) {
            return List.of(VERSION);
        }
        if (line.startsWith("rqsiocfg")) {
            return List.of("<IOInfo : 2 : 0 : 18FEF100 : 8 : 16 : 120 : 0 : spn84 : 0 : 3>");
        }
        if (line.startsWith("readallparam")) {
            // Upload lines have the form <id value> and end with Upload End OK.
            return List.of("<0245 example.org>", "<" + sensorOnId + " 1>", "<Upload End OK>");
        }
        if (line.startsWith("getstate")) {
            return List.of(STATE, "TASK SENS:  VBAT: 4100");
        }
        if (line.contains("setiocfg")) {
            return List.of("<IOSave : 0 : 0>");
        }
        if (line.startsWith("readallio")) {
            return List.of("<Upload End OK>");
        }
        return List.of();
    }

    void connect() throws Exception {
        assertTrue(onFx(centerViewModel::connectToDevise));
        waitFor("connected", 10000, () -> starter.getConnetStatus().startsWith("Connected: <BI"));
        // the first 5 s cycle (getstate, readallio, getver) is answered
        waitFor("state", 10000, () -> "123456789012345".equals(device.getTrackerStatus().get(1).getStatusValue()));
    }

    @Test
    void connectReadsVersionIoConfigParametersAndState() throws Exception {
        tracker = new FakeTracker(this::answer);
        // the stand-in lists only endpoints that answer, so a dead first one is passed over
        System.setProperty("jd2xx.devices", deadEndpoint() + "," + System.getProperty("jd2xx.devices"));
        device.setPassword("33333");
        connect();
        // The first line the tracker receives is the getver probe, carrying the device password.
        assertEquals("TPASS: 33333; getver;", tracker.received.get(0));
        assertEquals("example.org", starter.getParametrMap().get("0245").getValue());
        // The validator is true while connected and false after a disconnect.
        assertTrue(starter.isValidator());
        // Slot 0 takes spn84 from the IOInfo reply.
        assertEquals("spn84", device.getCompositeSensors().get(0).getIpsId().getName());
        // The VBAT reading of 4100 is shown as 4100 / 1000 = 4.1 V in tracker status 10.
        waitFor("vbat", 2000, () -> "4.1 V".equals(device.getTrackerStatus().get(10).getStatusValue()));
    }

    @Test
    void withoutTrackerConnectEndsDisconnected() throws Exception {
        // Only a closed port is listed, so connecting must fail, leave the validator false and the
        // status blank.
        System.setProperty("jd2xx.devices", deadEndpoint());
        assertTrue(onFx(centerViewModel::connectToDevise));
        waitFor("disconnected", 5000, () -> starter.getConnetStatus().equals("Disconnected"));
        assertFalse(starter.isValidator());
        assertEquals("", device.getTrackerStatus().get(0).getStatusValue());
    }

    @Test
    void silentTrackerIsDisconnectedByTheWatchdog() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        // From here on the tracker answers nothing, so the watchdog must drop the link within 9 s
        // and blank the status values.
        tracker.setAnswer(line -> List.of());
        waitFor("disconnected", 9000, () -> starter.getConnetStatus().equals("Disconnected"));
        waitFor("blanked", 2000, () -> "".equals(device.getTrackerStatus().get(1).getStatusValue()));
    }

    @Test
    void wrongPasswordIsShown() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        // An unsolicited INCORRECT PASSWORD line is shown as the connection status.
        tracker.send("TASK COM TERM: INCORRECT PASSWORD");
        waitFor("password error", 2000, () -> starter.getConnetStatus().equals("INCORRECT PASSWORD"));
    }

    @Test
    void disconnectClosesThePort() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        // The connected icon is kept so the check below can see that disconnecting replaces it.
        Image connected = starter.getImage();
        assertTrue(controller.stop());
        waitFor("disconnected", 2000, () -> starter.getConnetStatus().equals("Disconnected")
                && !starter.isValidator() && starter.getImage() != connected);
        waitFor("port closed", 2000, () -> tracker.connectionClosed());
        // connected again at once: the connect probe and one getver per 5 s of the new cycle, none
        // from the old 5 s cycle, however long connecting took
        long start = System.currentTimeMillis();
        int before = tracker.received.size();
        connect();
        Thread.sleep(6000);
        List<String> since = List.copyOf(tracker.received.subList(before, tracker.received.size()));
        long getvers = since.stream().filter("TPASS: 11111; getver;"::equals).count();
        long elapsed = System.currentTimeMillis() - start;
        // At least 3 getvers are allowed, and at most 2 plus one per whole 5 s elapsed; for
        // example, 11000 ms allows 2 + 2 = 4.
        assertTrue(getvers >= 3 && getvers <= 2 + elapsed / 5000, elapsed + " ms: " + since);
    }

    @Test
    void readAppliesTheValuesAndListsSwitchedOnSensors() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        Sensor sensor = device.getSensorGroups().get(0).getSensors().get(0);
        // Reading applies 0245 to its setting and, because the sensor's on-id came back as 1,
        // lists that sensor.
        onFx(centerViewModel::readParametrs);
        assertEquals("example.org", device.getSettingById("0245").getValue());
        assertTrue(device.getSensors().contains(sensor));
    }

    @Test
    void writeSendsChangedValuesInQueueOrder() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        onFx(centerViewModel::readParametrs);
        device.getSettingById("0245").setValue("new.example.org");
        // Changing the ips id makes slot 0's IO config due for writing.
        device.getCompositeSensors().get(0).setIpsId(new ipsName("spn99", true));
        device.setPassword("22222");
        onFx(centerViewModel::writeParametrs);
        waitFor("setparam", 5000, () -> tracker.receivedContaining("setparam 0245 new.example.org;"));
        List<String> received = List.copyOf(tracker.received);
        int setiocfg = indexOf(received, "TPASS: 22222; setiocfg 2 0 18FEF100 8 16 120 0 spn99 3;");
        // The changed slot's setiocfg, sent with the new password, must come before the setparam;
        // the sensor's on-id is unchanged since the read, so it isn't sent.
        assertTrue(setiocfg >= 0 && setiocfg < indexOf(received, "setparam 0245 new.example.org;"), received.toString());
        assertFalse(tracker.receivedContaining("setparam " + sensorOnId + " "));
    }

    @Test
    void restoreDefaultsSendsRstallprofThenDeleterecords() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        onFx(centerViewModel::restoreToDefault);
        waitFor("deleterecords", 3000, () -> tracker.receivedContaining("deleterecords;"));
        // rstallprof must reach the tracker before deleterecords.
        assertTrue(indexOf(tracker.received, "rstallprof;") < indexOf(tracker.received, "deleterecords;"));
    }

    @Test
    void cpuResetDisconnectsAndConnectsAgain() throws Exception {
        tracker = new FakeTracker(this::answer);
        connect();
        onFx(centerViewModel::cpuReset);
        waitFor("cpureset", 2000, () -> tracker.receivedContaining("cpureset;"));
        // cpureset drops the link, and the controller then reconnects on its own, which shows as a
        // new getver probe within 15 s.
        waitFor("disconnected", 3000, () -> tracker.connectionClosed());
        int before = tracker.received.size();
        waitFor("reconnected", 15000, () -> tracker.received.subList(before, tracker.received.size()).contains("TPASS: 11111; getver;"));
        waitFor("connected again", 5000, () -> starter.getConnetStatus().startsWith("Connected: <BI"));
    }

    static String deadEndpoint() throws IOException {
        // Port 0 binds a free loopback port, which the try block closes before returning, so a
        // later connect there normally finds nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    static int indexOf(List<String> lines, String text) {
        // Returns the index of the first line that contains text as a substring, or -1 when none
        // does.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
