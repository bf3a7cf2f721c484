/*
 * Runs the scanner, sensor-setting and firmware jobs end to end against a FakeTracker that answers
 * each received line through answer. setUp loads the device file and lets CenterViewModel build
 * the ComandController; tests that need a link call connect first. tearDown stops the controller
 * and shuts down its executors, so no thread outlives the test. Scan jobs send a monitor command
 * and decode the tracker's monitor lines into rows on the device's lists; a chosen row is written
 * into the first free composite sensor slot, which slot reads back. The last tests check the
 * decoding and slot rules without a connection.
 */
package ua.lannolia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ua.lannolia.FxTestSupport.onFx;
import static ua.lannolia.FxTestSupport.waitFor;

import com.google.inject.Injector;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.ViewTuple;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ua.lannolia.FxTestSupport;
import ua.lannolia.FxTestSupport.FakeTracker;
import ua.lannolia.communication.ShortMessageHandler;
import ua.lannolia.dao.blejson.BleMessListJson;
import ua.lannolia.dao.canjson.CanMessJsonList;
import ua.lannolia.dao.scaner.BitRateLib;
import ua.lannolia.dao.scaner.BleFile;
import ua.lannolia.dao.scaner.BleSpn;
import ua.lannolia.dao.scaner.BleSpnSensor;
import ua.lannolia.dao.scaner.CANlogSpnSensor;
import ua.lannolia.dao.scaner.CustomCANpgn;
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.dao.scaner.SaeFile;
import ua.lannolia.dao.scaner.SensorType;
import ua.lannolia.model.CompositeSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.comands.TrakerComand;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.view.CentralModel;
import ua.lannolia.view.ble.BleScanerView;
import ua.lannolia.view.ble.BleScanerViewModel;
import ua.lannolia.view.canlog.CanLogViewModel;
import ua.lannolia.view.center.CenterViewModel;
import ua.lannolia.view.customCan.CustomCANView;
import ua.lannolia.view.customCan.CustomCANViewModel;
import ua.lannolia.view.editble.EditBleViewModel;
import ua.lannolia.view.frimware.FrimwareViewModel;
import ua.lannolia.view.j1939.j1939scanerViewModel;
import ua.lannolia.view.setting.SettingViewModel;

/**
 * The scanner, sensor-settings and firmware jobs: the controller is made by CenterViewModel as the
 * program makes it, the view models come from the same injector, and the tracker is played on a
 * local socket.
 */
class ScannerJobsTest {
    /**
     * Identifier 0CF00400 carries PGN 0xF004 with source address 00 in its low byte; data bytes 60
     * 17, read low byte first, give 0x1760.
     */
    static final String EEC1 = "CAN_Mon : 0CF00400 : FFFFFF6017FFFFFF"; // SPN 190: 0x1760 * 0.125 = 748 rpm

    FakeTracker tracker;
    /**
     * Built fresh in every setUp, so no device or controller state is shared between tests.
     */
    Injector injector;
    DeviceFacade device;
    Starter starter;
    ComandController controller;

    @BeforeEach
    void setUp() throws Exception {
        injector = FxTestSupport.injector();
        device = injector.getInstance(DeviceFacade.class);
        starter = injector.getInstance(Starter.class);
        device.loadFile("BI530CQv2Ble.json");
        CenterViewModel center = injector.getInstance(CenterViewModel.class);
        // initialize builds JavaFX state, so it runs on the FX thread; the controller is read from
        // CentralModel after initialize has made it.
        onFx(center::initialize);
        controller = injector.getInstance(CentralModel.class).getController();
    }

    @AfterEach
    void tearDown() throws Exception {
        // stop ends the link, then both executors are shut down at once so their scheduled cycles
        // don't run into the next test.
        controller.stop();
        controller.executorService.shutdownNow();
        controller.getService().shutdownNow();
        if (tracker != null) {
            tracker.close();
        }
    }

    /**
     * Scripted replies: the version line that marks the link connected, one IO config record, and
     * the end of the parameter upload; any other line gets no answer.
     */
    static List<String> answer(String line) {
        if (line.contains("getver")) {
            return List.of("<BI530CQ Ver:2.1>");
        }
        if (line.startsWith("rqsiocfg")) {
            return List.of("<IOInfo : 2 : 0 : 18FEF100 : 8 : 16 : 120 : 0 : spn84 : 0 : 3>");
        }
        if (line.startsWith("readallparam")) {
            return List.of("<Upload End OK>");
        }
        return List.of();
    }

    /**
     * The status is set to Connecting... first, so the wait below passes only once run has
     * replaced it with the Connected line built from the version reply.
     */
    void connect() throws Exception {
        tracker = new FakeTracker(ScannerJobsTest::answer);
        starter.setConnetStatus("Connecting...");
        assertTrue(controller.run());
        waitFor("connected", 10000, () -> starter.getConnetStatus().startsWith("Connected: <BI"));
    }

    /**
     * Polls for up to 3 s for any received line containing text, so a part of a command line is
     * enough to match.
     */
    void received(String text) throws Exception {
        waitFor("tracker to receive " + text, 3000, () -> tracker.receivedContaining(text));
    }

    /**
     * Composite sensor slots in device order; an added sensor goes into the first free one.
     */
    CompositeSensor slot(int index) {
        return device.getCompositeSensors().get(index);
    }

    @Test
    void bleScanListsStrongestFirstHidesBlackListedAndFillsASlot() throws Exception {
        connect();
        device.setPassword("22222");
        BleScanerViewModel vm = injector.getInstance(BleScanerViewModel.class);
        onFx(vm::initialize);
        vm.startBleScan();
        // Starting the scan sends the password, debug mode 8, parameter 6000 on and BLE monitoring
        // on, all in one line.
        received("TPASS: 22222;debugmode 8; setparam 6000 1; ble_monitor 1");
        tracker.send("BLE_Mon : 222222222222 : phone : -50 : 02010605FF4C001234");
        tracker.send("BLE_Mon : A1B2C3D4E5F6 : BI_T1 : -70 : 020106");
        tracker.send("BLE_Mon : 111111111111 : tag : -40 : 02010605FF3412ABCD");
        // Three adverts make two rows: the phone's FF record 4C00 is black-listed and hidden, and
        // BI_T1, which has no FF record, gets its company from its name prefix. Rows sort
        // strongest first, so -40 leads and -70 follows.
        waitFor("two BLE rows", 3000, () -> vm.getAviableBleSpn().size() == 2);
        BleSpnSensor strongest = vm.getAviableBleSpn().get(0);
        assertEquals("111111111111", strongest.getMacAddr());
        // The FF record 05 FF 34 12 AB CD holds the company ID low byte first, so 34 12 gives
        // 0x1234.
        assertEquals("0x1234", strongest.getCompanyID());
        assertEquals("Acme Trackers Inc.", vm.getAviableBleSpn().get(1).getCompanyID());

        BleSpn temperature = vm.getBleLib().stream().filter(s -> s.getSpn() == 100).findFirst().get();
        // Injecting the library's temperature entry, adding the row and closing the window all run
        // on the FX thread, as they do from the view.
        onFx(() -> {
            strongest.injectBleSpn(temperature);
            vm.addBleSpnSensor(strongest);
            vm.getCloseEventHandler().handle(null);
        });
        // The slot takes the MAC as its PGN, and takes its ips id, type, offset and sign from the
        // injected library entry.
        assertEquals("111111111111", slot(0).getPgn());
        assertEquals("ble100", slot(0).getIpsId().getName());
        assertEquals(SensorType.BLE.toString(), slot(0).getSensorType());
        assertEquals(96, slot(0).getSpnOffset());
        assertEquals(0x02, slot(0).getSignedType());
        assertTrue(device.getSensors().contains(slot(0)));
        // Closing the window sets debug mode back to 1 and turns BLE monitoring off.
        received("TPASS: 22222; debugmode 1; ble_monitor 0");

        // Save-then-load round trip: after the device's list is cleared, loading the file puts the
        // same two rows back in the same order, and vm shows them through the device's list.
        Path file = Files.createTempFile("scan", ".ble");
        BleMessListJson.save(file.toString(), vm.getAviableBleSpn());
        onFx(() -> {
            device.getAviableBleSpn().clear();
            BleMessListJson.load(device, file.toString());
        });
        assertEquals(List.of("111111111111", "A1B2C3D4E5F6"),
                vm.getAviableBleSpn().stream().map(BleSpnSensor::getMacAddr).collect(Collectors.toList()));
        Files.delete(file);
    }

    @Test
    void bleEditSelectionGivesTheUserSensorItsPlace() throws Exception {
        // The BLE model is put into CentralModel's view map under BleScanerView so
        // EditBleViewModel can reach it: edit reads its data field and writes offset and length
        // back into it.
        BleScanerViewModel ble = injector.getInstance(BleScanerViewModel.class);
        onFx(ble::initialize);
        ble.setDataFiled("02010605FF3412ABCD");
        injector.getInstance(CentralModel.class).getViewTupleMap()
                .put("BleScanerView", new ViewTuple<BleScanerView, BleScanerViewModel>(null, null, ble));
        EditBleViewModel edit = injector.getInstance(EditBleViewModel.class);
        onFx(edit::initialize);
        assertEquals("02010605FF3412ABCD", edit.getDataFiled());
        // what EditBleView sets for a selection of characters 10..13
        edit.offsetProperty().set("40");
        edit.lengthProperty().set("16");
        // Each hex character is 4 bits, so characters 10 to 13 start at bit 10 × 4 = 40 and span 4
        // × 4 = 16 bits.
        assertEquals("40", ble.offsetProperty().get());
        assertEquals("16", ble.lengthProperty().get());

        // The User sensor library entry takes the chosen offset and length, and the slot it fills
        // keeps them as 40 and 16.
        BleSpn user = ble.getBleLib().stream().filter(s -> s.getName().equals("User sensor")).findFirst().get();
        user.setSpnOffset(Integer.parseInt(ble.offsetProperty().get()));
        user.setSpnLength(Integer.parseInt(ble.lengthProperty().get()));
        BleSpnSensor row = new BleSpnSensor("111111111111", "02010605FF3412ABCD", "tag", -40, "0x1234");
        row.injectBleSpn(user);
        onFx(() -> ble.addBleSpnSensor(row));
        assertEquals(40, slot(0).getSpnOffset());
        assertEquals(16, slot(0).getSpnLength());

        // Edit with no row chosen has no data field to open
        ViewTuple<BleScanerView, BleScanerViewModel> view = onFx(() -> FluentViewLoader.fxmlView(BleScanerView.class).load());
        onFx(() -> view.getCodeBehind().edit_cic(null));
    }

    @Test
    void j1939ScanSendsBitRateDecodesSpnsAndSavesACanFile() throws Exception {
        connect();
        j1939scanerViewModel vm = injector.getInstance(j1939scanerViewModel.class);
        onFx(vm::initialize);
        // The visible rate 95,238 kBit/s is sent as the number 95238 for parameter 5038.
        onFx(() -> vm.setBitRate("95,238 kBit/s"));
        received("setparam 5038 95238;");
        // the bit rate box shows the stored rate again when the window is opened
        assertEquals("95,238 kBit/s", new BitRateLib().getBitRate(vm.getBitRate()).getVisableValue());
        vm.startj1939Scan();
        received("can_monitor 1");
        tracker.send(EEC1);
        // Waits for the decoded value as well as the row, not for the row alone.
        waitFor("decoded SPN row", 3000, () -> vm.getAviableJ1939Spn().size() == 1
                && vm.getAviableJ1939Spn().get(0).getValue() > 0);
        J1939SpnSensor row = vm.getAviableJ1939Spn().get(0);
        assertEquals(190, row.getSpn());
        assertEquals(748.0, row.getValue());
        assertEquals("0x1760", row.getHex());
        // The source is the identifier's low byte, which is 00 in 0CF00400.
        assertEquals("0x00", row.getSourse());

        onFx(() -> {
            vm.addJ1939SpnSensor(row);
            vm.stopj1939Scan();
        });
        assertEquals("0CF00400", slot(0).getPgn());
        assertEquals("spn190", slot(0).getIpsId().getName());
        // SPN 190 sits in bytes 4 and 5 of the frame (60 at zero-based byte 3), so its offset is 3
        // × 8 = 24 bits.
        assertEquals(24, slot(0).getSpnOffset());
        // Stopping the scan turns CAN monitoring off.
        received("can_monitor 0");

        Path file = Files.createTempFile("scan", ".can");
        CanMessJsonList.save(file.toString(), vm.getAviableJ1939Spn());
        onFx(() -> {
            device.getAviableJ1939Spn().clear();
            CanMessJsonList.load(device, file.toString());
        });
        // The reloaded row keeps its decoded value of 748.
        assertEquals(748.0, vm.getAviableJ1939Spn().get(0).getValue());
        Files.writeString(file, ""); // an empty file loads nothing
        onFx(() -> CanMessJsonList.load(device, file.toString()));
        assertEquals(1, vm.getAviableJ1939Spn().size());
        Files.delete(file);
    }

    @Test
    @SuppressWarnings("unchecked")
    void customCanListsBytesPerIdentifierMarksChangesAndMakesASensor() throws Exception {
        connect();
        ViewTuple<CustomCANView, CustomCANViewModel> view =
                onFx(() -> FluentViewLoader.fxmlView(CustomCANView.class).load());
        CustomCANViewModel vm = view.getViewModel();
        vm.startCustomCanScan();
        received("can_monitor 1");
        // Two frames for 18FF0102 differ in byte 0 (00 to 01) and byte 4 (44 to AA); bytes that
        // changed since the previous frame are marked, so d0 and d4 are coloured and d3, 33 in
        // both frames, is not.
        tracker.send("CAN_Mon : 18FF0102 : 0011223344556677");
        tracker.send("CAN_Mon : 18FF0102 : 01112233AA556677");
        tracker.send("CAN_Mon : 18FF0203 : 0000000000000000");
        // Frames are grouped by identifier, so three frames make two rows.
        waitFor("two identifiers", 3000, () -> vm.getCustomCANpgns().size() == 2);
        CustomCANpgn row = vm.getCustomCANpgns().get(0);
        assertEquals("18FF0102", row.getPgn());
        assertEquals("AA", row.getD4c().getValue());
        assertTrue(row.getD4c().isCollor());
        assertFalse(row.getD3c().isCollor());
        TableView<CustomCANpgn> table = (TableView<CustomCANpgn>) view.getView().lookup("#can_table");
        String d0Style = onFx(() -> {
            // Column 2 is d0; a cell is made from the column's own factory and bound to row 0 by
            // hand, so its style can be read without showing the table.
            TableColumn<CustomCANpgn, String> d0 = (TableColumn<CustomCANpgn, String>) table.getColumns().get(2);
            TableCell<CustomCANpgn, String> cell = d0.getCellFactory().call(d0);
            cell.updateTableView(table);
            cell.updateTableColumn(d0);
            cell.updateIndex(0);
            return cell.getStyle();
        });
        assertTrue(d0Style.contains("green"), d0Style);

        // The code-behind builds a sensor on the row's identifier at bit 32 (byte 4) with length
        // 8, and adding it fills slot 0 with those values.
        J1939SpnSensor sensor = view.getCodeBehind().getCustomPGN("Custom CAN Sensor", row.getPgn(), 32, 8);
        onFx(() -> {
            vm.addJ1939SpnSensor(sensor);
            vm.stopCustomCanScan();
        });
        assertEquals("18FF0102", slot(0).getPgn());
        assertEquals(32, slot(0).getSpnOffset());
        assertEquals(8, slot(0).getSpnLength());
        received("can_monitor 0");
    }

    @Test
    void canLogSendsProgramDecodesRs232LinesAndSavesACanlogFile() throws Exception {
        connect();
        CanLogViewModel vm = injector.getInstance(CanLogViewModel.class);
        onFx(vm::initialize);
        // Program number 3 is sent as parameter 8301.
        onFx(() -> vm.setCANlogProgNum("3"));
        received("setparam 8301 3;");
        vm.startCanLogScan();
        received("rs232_monitor 1");
        // PGN 259 (0x0103) from tokens 4 and 3; data bytes from token 6 up to the checksum
        tracker.send("RS232_Mon : AA 03 01 08 60 17 50 00 00 00 00 00 CS");
        // One RS232 line gives two rows: SPN 190 from data bytes 60 17, as 0x1760 × 0.125 = 748,
        // and a second row whose value is 40.
        waitFor("decoded CAN-log rows", 3000, () -> vm.getAviableCanLogSpn().size() == 2
                && vm.getAviableCanLogSpn().get(1).getValue() > 0);
        CANlogSpnSensor speed = vm.getAviableCanLogSpn().get(0);
        assertEquals(190, speed.getSpn());
        assertEquals(748.0, speed.getValue());
        assertEquals(40.0, vm.getAviableCanLogSpn().get(1).getValue());

        onFx(() -> {
            vm.addCanlogSpnSensor(speed);
            vm.stopCanLogScan();
        });
        // The slot's PGN is 0x0103 written as eight hex digits.
        assertEquals("00000103", slot(0).getPgn());
        assertEquals(SensorType.CanLog.toString(), slot(0).getSensorType());
        received("rs232_monitor 0");

        // The CAN-log rows are saved through the J1939 list type and loaded with loadCanLog, which
        // puts both rows back into the CAN-log list.
        Path file = Files.createTempFile("scan", ".canlog");
        CanMessJsonList.save(file.toString(), new ArrayList<J1939SpnSensor>(vm.getAviableCanLogSpn()));
        onFx(() -> {
            device.getAviableCanLogSpn().clear();
            CanMessJsonList.loadCanLog(device, file.toString());
        });
        assertEquals(2, vm.getAviableCanLogSpn().size());
        Files.delete(file);

        // PGN 260 is marked signed in CANlog.csv: decoded with its sign, and its slot set up signed
        tracker.send("RS232_Mon : AA 04 01 08 38 FF 00 00 00 00 00 00 CS");
        // PGN 260 comes from tokens 04 01; the third row's scaled value, -20, is -200 × 0.1.
        waitFor("signed CAN-log row", 3000, () -> vm.getAviableCanLogSpn().size() == 3
                && vm.getAviableCanLogSpn().get(2).getValue() != 0);
        assertEquals(-20.0, vm.getAviableCanLogSpn().get(2).getValue(), 1e-9); // 0xFF38 is -200
        onFx(() -> vm.addCanlogSpnSensor(vm.getAviableCanLogSpn().get(2)));
        // Slot 0 already holds the speed sensor, so this one goes into slot 1 with signed type
        // 0x02.
        assertEquals(0x02, slot(1).getSignedType());
    }

    @Test
    void compositeSettingsAreShownStoredAndMarkedForWriting() throws Exception {
        // Slot 0 is set up by hand as the IOInfo record would set it: PGN 18FEF100, offset 8,
        // length 16, ips id spn84.
        CompositeSensor sensor = slot(0);
        sensor.setPgn("18FEF100");
        sensor.setSpnOffset(8);
        sensor.setSpnLength(16);
        sensor.setDevIpsId(new ipsName("spn84", true));
        SettingViewModel vm = injector.getInstance(SettingViewModel.class);
        vm.initialize();
        vm.setCompositeSensor(sensor);
        // Averaging reads 1 until it is changed.
        assertEquals("1", vm.getAveraging());
        assertEquals("18FEF100", vm.getPgn());
        assertEquals("8", vm.getOffset());
        vm.averagingProperty().set("30");
        vm.pgnProperty().set("18FEEE00");
        vm.offsetProperty().set("0");
        vm.lengthProperty().set("8");
        // Saving writes the edited fields back into the sensor, so a fresh SettingViewModel on the
        // same sensor shows them.
        vm.saveCompositeSensor();

        SettingViewModel reopened = injector.getInstance(SettingViewModel.class);
        reopened.setCompositeSensor(sensor);
        assertEquals("30", reopened.getAveraging());
        assertEquals("18FEEE00", reopened.getPgn());
        assertEquals("8", reopened.getLength());
        // The ips id was not touched, so it is not marked changed.
        assertFalse(sensor.isIpsIdChange());
        List<String> setparams = new ArrayList<>();
        // Against a tracker value of 1 for 9015, the averaging of 30 differs and becomes one
        // setparam.
        sensor.getComandList(setparams, Map.of("9015", "1"));
        assertEquals(List.of("setparam 9015 30;"), setparams);
        ConcurrentLinkedDeque<TrakerComand> queue = new ConcurrentLinkedDeque<>();
        // The IO config goes out as one queued setiocfg carrying the new PGN, offset 0 and length
        // 8.
        sensor.sendComandToDevice(queue, "11111");
        assertTrue(queue.getFirst().getComand().contains("setiocfg 0 0 18FEEE00 0 8 "));

        // a non-integer offset leaves the sensor as it was
        reopened.averagingProperty().set("45");
        reopened.offsetProperty().set("eight");
        reopened.saveCompositeSensor();
        // Averaging stays 30 although 45 was entered: the failed offset parse stops the whole
        // save.
        assertEquals("30", sensor.getAveraging());
    }

    @Test
    void firmwareTextIsSentAndBootLinesAreLogged() throws Exception {
        connect();
        FrimwareViewModel vm = injector.getInstance(FrimwareViewModel.class);
        vm.initialize();
        // The listener adds from whichever thread sets boot, while the test thread reads the list
        // in waitFor.
        List<String> log = new CopyOnWriteArrayList<>();
        vm.getBoot().addListener((observable, oldValue, newValue) -> log.add(newValue));
        // The firmware text is sent to the tracker as given.
        vm.updateFrimware("TPASS: 11111; upgrade http://example.org/fw.bin;");
        received("TPASS: 11111; upgrade http://example.org/fw.bin;");
        // Each TASK BOOT line becomes the new boot value, so the listener logs the lines in order.
        tracker.send("TASK BOOT: download started");
        tracker.send("TASK BOOT: download OK");
        waitFor("boot lines", 3000, () -> log.size() == 2);
        assertEquals(List.of("TASK BOOT: download started", "TASK BOOT: download OK"), log);
    }

    // ---- the rules these jobs rest on ----

    @Test
    void j1939ValueIsTakenLittleEndianFromItsBitsAndScaled() {
        // Identifier 0CF00400 gives PGN 0xF004 = 61444.
        J1939SpnSensor speed = new J1939SpnSensor(SaeFile.getSaeFile().getJ1939Lib().get(190), "0x00", "0CF00400", "");
        assertEquals(61444, speed.getPgn());
        // Bytes 60 17 are read low byte first as 0x1760 = 5984, and 5984 × 0.125 = 748.
        speed.setDecodeValue("FFFFFF6017FFFFFF");
        assertEquals(748.0, speed.getValue());
        assertEquals("0x1760", speed.getHex());
        J1939SpnSensor coolant = new J1939SpnSensor(SaeFile.getSaeFile().getJ1939Lib().get(110), "0x00", "18FEEE00", "");
        // SPN 110 takes byte 1: 0x5A = 90, less the J1939 offset of 40, gives 50.
        coolant.setDecodeValue("5AFFFFFFFFFFFFFF");
        assertEquals(50.0, coolant.getValue());
    }

    @Test
    void bleCompanyComesFromNamePrefixOrFfRecordAndBlackListIsHidden() throws Exception {
        // The BLE line handler is a private field, read by reflection so lines can be fed in
        // without a link.
        Field field = ComandController.class.getDeclaredField("getBLEdata");
        field.setAccessible(true);
        ShortMessageHandler handler = (ShortMessageHandler) field.get(controller);
        handler.handler("BLE_Mon : 333333333333 : phone : -50 : 02010605FF4C001234");
        handler.handler("BLE_Mon : 444444444444 : tag : -60 : 02010605FF3412ABCD");
        handler.handler("BLE_Mon : 555555555555 : TD_fuel : -61 : 020106");
        handler.handler("BLE_Mon : 666666666666 : plain : -62 : 020106");
        Map<String, String> companies = device.getAviableBleSpn().stream()
                .collect(Collectors.toMap(BleSpnSensor::getMacAddr, BleSpnSensor::getCompanyID));
        // The company comes from the FF record (0x1234), otherwise from the name prefix TD_,
        // otherwise it is N/A; the 333333333333 advert with record 4C00 is black-listed and never
        // listed.
        assertEquals(Map.of("444444444444", "0x1234", "555555555555", "Эскорт", "666666666666", "N/A"), companies);
    }

    @Test
    void sensorsGoIntoTheFirstFreeCompositeSlot() {
        // A first parameter of 1 marks slot 0 as taken, so the CAN sensor lands in slot 1 and the
        // BLE sensor in slot 2.
        slot(0).getParametrs().get(0).setDevValue("1");
        J1939SpnSensor can = new J1939SpnSensor(SaeFile.getSaeFile().getJ1939Lib().get(84), "0x00", "18FEF100", "");
        device.addJ1939SpnSensor(can);
        BleSpnSensor ble = new BleSpnSensor("AABBCCDDEEFF", "020106", "tag", -50, "N/A");
        ble.injectBleSpn(BleFile.getBleFile().getSpns().get(0));
        device.addBleSpnSensor(ble);
        assertNull(slot(0).getPgn());
        assertEquals("18FEF100", slot(1).getPgn());
        // Filling a slot switches it on by setting its first parameter to 1.
        assertEquals("1", slot(1).getParametrs().get(0).getDevValue());
        assertEquals("AABBCCDDEEFF", slot(2).getPgn());
        // The two filled slots head getSensors in slot order.
        assertSame(slot(1), device.getSensors().get(0));
        assertSame(slot(2), device.getSensors().get(1));
    }
}
