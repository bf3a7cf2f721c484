/*
 * Drives a text command session with a tracker and turns its replies into DeviceFacade and UI
 * state. Plain strings wait in comandsQueue, which a scheduled task drains one entry at a time
 * every 400 ms, while TrakerComand objects go to the tracker queue held by Starter's deviceJDBC.
 * run connects and then repeats a getver probe at 5 second delays; after each probe a watchdog
 * waits 2 seconds and calls stop unless a handler has set getStrFlag in the meantime. Ten
 * ShortMessageHandler lambdas registered in the constructor each match their own reply format, and
 * readFlag and synhroFlag decide whether parameter lines are applied or collected.
 */
package ua.lannolia.service;

import com.google.inject.Inject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.image.Image;

import ua.lannolia.communication.ShortMessageHandler;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.Status;
import ua.lannolia.model.comands.ComandsManager;
import ua.lannolia.model.comands.GetSetParamComand;
import ua.lannolia.model.comands.GetstateComand;
import ua.lannolia.model.comands.ReadAllIoComand;
import ua.lannolia.model.comands.TrakerComand;

public class ComandController {
    /**
     * writeString appends here, while writeStringFirst puts urgent strings at the head; the send
     * loop always takes the head.
     */
    ConcurrentLinkedDeque<String> comandsQueue = new ConcurrentLinkedDeque<>();
    private ConcurrentLinkedDeque<TrakerComand> trakerComandsQueue = new ConcurrentLinkedDeque<TrakerComand>();
    ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);
    /**
     * One thread for the watchdog each probe submits, so watchdogs run one after another and never
     * in parallel.
     */
    ExecutorService service = Executors.newFixedThreadPool(1);
    DeviceFacade device;
    Starter starter;

    /**
     * Built during field initialization, before the constructor assigns device and starter; the
     * lambdas read those fields only when a message arrives, so they see the assigned values.
     */
    private ShortMessageHandler handler = initParamValueReader();
    private ShortMessageHandler synHandler = initSynchronization();
    private ShortMessageHandler getVerHandler = getVerReader();
    private ShortMessageHandler getStatus = getStatus();
    private ShortMessageHandler getCompositeSensor = getCompositeSensor();
    private ShortMessageHandler getBLEdata = getBLEdata();
    private ShortMessageHandler getj1939Scaner = getj1939Scaner();
    private ShortMessageHandler getBoot = getBoot();
    private ShortMessageHandler getCanLog = getCanLog();
    private ShortMessageHandler getCustomCan = getCustomCan();

    private ComandsManager comandsManager;

    /**
     * readFlag lets initParamValueReader apply parameter lines to the device, and synhroFlag lets
     * initSynchronization collect them instead.
     */
    boolean readFlag = false;
    boolean synhroFlag = false;
    /**
     * Written by reply handlers and cleared and read by the probe and watchdog threads, hence
     * volatile; true means a recognised reply came after the last probe.
     */
    private volatile boolean getStrFlag = false;

    ScheduledFuture scheduledFuture;

    @Inject
    public ComandController(DeviceFacade device, Starter starter) {
        this.device = device;
        this.starter = starter;
        // Each handler tests the message against its own pattern and ignores the rest, so one line
        // can reach several handlers, as CAN_Mon lines do.
        starter.getCommunication().setShortMessageHandler(handler);
        starter.getCommunication().setShortMessageHandler(synHandler);
        starter.getCommunication().setShortMessageHandler(getVerHandler);
        starter.getCommunication().setShortMessageHandler(getStatus);
        starter.getCommunication().setShortMessageHandler(getCompositeSensor);
        starter.getCommunication().setShortMessageHandler(getBLEdata);
        starter.getCommunication().setShortMessageHandler(getj1939Scaner);
        starter.getCommunication().setShortMessageHandler(getBoot);
        starter.getCommunication().setShortMessageHandler(getCanLog);
        starter.getCommunication().setShortMessageHandler(getCustomCan);


    }

    public void synchronization() {
        readFlag = true;
        synhroFlag = false;
        // Starter's params map is the response map, so the command list is built from values read
        // earlier.
        getComandList(starter.getComandList());
    }

    public void readDevice() {
        // Rebuilds the sensor list from stored values without sending anything: values are applied
        // first because they can switch a sensor on, and only then are enabled sensors collected.
        device.getSensors().clear();
        readFlag = true;
        synhroFlag = false;
        starter.getParametrMap().forEach( (k,v) ->{
            device.setValueById(v.getId(), v.getValue());
        });

        device.getSensorGroups().forEach(sensorGroup -> {
            sensorGroup.getSensors().forEach(sensor -> {
                if (sensor.isSensorOn() && !device.getSensors().contains(sensor)) {
                    device.getSensors().add(sensor);
                }
            });
        });
        device.getCompositeSensors().forEach(compositeSensor -> {
            if (compositeSensor.isSensorOn() && !device.getSensors().contains(compositeSensor)) {
                device.getSensors().add(compositeSensor);
            }
        });

    }

    public void getComandList(Map<String, String> respons) {
        List<String> comands = new ArrayList<>();
        device.getSettingGroups().forEach(settingGroup -> {
            settingGroup.getComandList(comands, respons);
        });

        device.getSensorGroups().forEach(sensorGroup -> {
            sensorGroup.getComandList(comands, respons);
        });
        device.getCompositeSensors().forEach(compositeSensor -> {
            compositeSensor.getComandList(comands, respons);
        });
        // Composite sensors push their own commands with the password straight onto the tracker
        // queue, ahead of the GetSetParamComand entries added below.
        device.getCompositeSensors().forEach(compositeSensor -> {
            compositeSensor.sendComandToDevice(starter.deviceJDBC.getTrakerComandsQueue(), device.getPassword());
        });
        comands.forEach(comand ->{
            starter.deviceJDBC.getTrakerComandsQueue().addLast(new GetSetParamComand(comand));
        });
    }

    private ShortMessageHandler initParamValueReader() {
        return message -> {
            // The pattern needs '<', four digits, at least one more character and '>'. For "<1234
            // 56>" the id is "1234" and the value "56"; the character after the digits is skipped,
            // and "<1234x>" yields an empty value.
            if (message.matches("<\\d\\d\\d\\d.+>") && readFlag){
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName()+ " Read Value : " + message);
                String paramsId = message.substring(1, 5);
                String trekerParValue = message.substring(6, message.length() - 1);
                device.setValueById(paramsId, trekerParValue);
                // A new value can turn a sensor on, so enabled sensors are collected again after
                // every parameter line, skipping ones already listed.
                device.getSensorGroups().forEach(sensorGroup -> {
                    sensorGroup.getSensors().forEach(sensor -> {
                        if (sensor.isSensorOn() && !device.getSensors().contains(sensor)) {
                            device.getSensors().add(sensor);
                        }
                    });
                });
                device.getCompositeSensors().forEach(compositeSensor -> {
                    if (compositeSensor.isSensorOn() && !device.getSensors().contains(compositeSensor)) {
                        device.getSensors().add(compositeSensor);
                    }
                });
            }
        };
    }

    private ShortMessageHandler initSynchronization() {
        // One map captured for the controller's lifetime; a repeated id overwrites its earlier
        // value.
        Map<String, String> temp = new HashMap<>();
        return message -> {
            if (message.matches("<\\d\\d\\d\\d.+>") && synhroFlag){
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName() + ": " + message);
                String paramsId = message.substring(1, 5);
                String trekerParValue = message.substring(6, message.length() - 1);
                temp.put(paramsId, trekerParValue);
            }
            // The upload end marker switches to read mode, so later parameter lines go to
            // initParamValueReader.
            if (message.equals("<Upload End OK>")&& synhroFlag){
                readFlag = true;
                synhroFlag = false;
                System.out.println(Thread.currentThread().getName() + ": " + message +" readFlag " +readFlag+ "  synhroFlag " + synhroFlag);
            }
        };
    }


    public boolean run() {
        try {
            // Any of the three exceptions is printed and run returns false before the probe and
            // send loop are scheduled.
            starter.connect();
            Thread.sleep(1);
            getVer();
            initComandsQueue();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (TooManyListenersException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * readFlag is cleared first so late parameter replies are ignored, and the getver probe ends
     * (a new run() schedules a new one). UI changes go through Platform.runLater because the
     * watchdog thread calls this method.
     */
    public boolean stop() {
        try {
            this.readFlag = false;
            starter.getCommunication().connectClose();
            // Before getVer has run, scheduledFuture is null, so this throws after the connection
            // is closed and stop returns false.
            scheduledFuture.cancel(true);
            Platform.runLater(() -> {
                // If opening the icon fails, neither the image nor the validator changes, but the
                // status text is still set below.
                try (FileInputStream icon = new FileInputStream("src/main/resources/ua/lannolia/image/Erase.png")) {
                    starter.setImage(new Image(icon));
                    // Setting validator false makes Starter's listener clear every tracker status
                    // value.
                    starter.setValidator(false);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Once the text is Disconnected, writeString, writeComand and writeStringFirst
                // drop every new command.
                starter.setConnetStatus("Disconnected");
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void initComandsQueue() {
        // At most one string leaves the queue per run; a failed write is printed and the string,
        // already removed, is not retried.
        executorService.scheduleWithFixedDelay(() -> {
            if (comandsQueue.peekFirst() != null) {
                try {
                    starter.getCommunication().writeString(comandsQueue.pollFirst());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 400, TimeUnit.MILLISECONDS);
    }

    public void getVer() {
        Runnable ver = () -> {
            // Queues a state request and a read of all IO on the tracker queue, clears getStrFlag,
            // then puts getver at the head of comandsQueue so it is sent next.
            writeComand(new GetstateComand());
            writeComand(new ReadAllIoComand());
            getStrFlag = false;
            writeStringFirst(String.format("TPASS: %s; getver;", device.getPassword()));
            // Any handler that sets getStrFlag during these 2000 ms keeps the session open.
            service.submit(()->{
                try {
                    System.out.println("Start service");
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!getStrFlag) {
                    System.out.println("Stop service");
                    // Also stops further probes. The send loop keeps running.
                    stop();
                }
            });
        };
        // The first probe runs at once, the next 5 seconds after the previous one returns; it
        // returns quickly because the wait happens on service.
        scheduledFuture = executorService.scheduleWithFixedDelay(ver,0,5,TimeUnit.SECONDS);
    }

    public ShortMessageHandler getVerReader() {
        return message -> {
            // This reply does not set getStrFlag, so without another reply within 2 seconds the
            // watchdog calls stop, which replaces this text with Disconnected.
            if (message.matches("TASK COM TERM: INCORRECT PASSWORD")) {
                System.out.println("INCORRECT PASSWORD");
                Platform.runLater(() -> {
                    starter.setConnetStatus("INCORRECT PASSWORD");
                });
            }
            // A version line sets getStrFlag and, on the FX thread, shows the Apply icon, sets
            // validator true, puts the line in the status text and updates each stored parameter's
            // sync state.
            if (message.matches("<BI.+Ver:.+>")) {
                System.out.println(message);
                getStrFlag = true;
                Platform.runLater(() -> {
                    try (FileInputStream icon = new FileInputStream("src/main/resources/ua/lannolia/image/Apply.png")) {
                        starter.setImage(new Image(icon));
                        starter.setValidator(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    starter.setConnetStatus("Connected: " + message);
                    starter.getParametrMap().forEach( (k,v)->{
                        device.updateSyncStatus(v.getId(), v.getValue());
                    });
                });
            }
        };
    }

    private ShortMessageHandler getStatus() {
        return message -> {
            // For "TASK SENS:  VPSV: 12345", splitting on ": " gives "TASK SENS", " VPSV" and
            // "12345", so the status becomes "12.345 V"; a non-numeric value throws
            // NumberFormatException out of the handler.
            if (message.matches("TASK SENS:  VPSV: .+")) {
                String[] masstr = message.split(": ");
                Float temp = (float) (Float.parseFloat(masstr[2]) / 1000.0);
                resiveStatusMess("vpsv", temp.toString() + " V");
            }
            if (message.matches("TASK SENS:  VBAT: .+")) {
                String[] masstr = message.split(": ");
                Float temp = (float) (Float.parseFloat(masstr[2]) / 1000.0);
                resiveStatusMess("vbat", temp.toString() + " V");
            }
            // After the brackets are removed and the text is split on " : ", field 0 is the tag
            // and fields 1 to 13 go to the statuses in order; fewer fields throws
            // ArrayIndexOutOfBoundsException after the earlier statuses are set.
            if (message.matches("<State : .+>")) {
                getStrFlag = true;
                System.out.println(message);
                String str = message;
                str = str.replace("<", "");
                str = str.replace(">", "");
                String[] masstr = str.split(" : ");
                resiveStatusMess("imei", masstr[1]);
                resiveStatusMess("swVer", masstr[2]);
                resiveStatusMess("simStatus", masstr[3]);
                resiveStatusMess("gsmStatus", masstr[4]);
                String gprsStatus = masstr[5];
                if (gprsStatus.equals("0.0.0.0")) {
                    resiveStatusMess("gprsStatus", "Not connected");
                }else {
                    resiveStatusMess("gprsStatus", "Connected IP: " + masstr[5]);
                }
                resiveStatusMess("serverStatus", masstr[6]);
                resiveStatusMess("blackBoxSize", masstr[7]);
                resiveStatusMess("confTime", masstr[8]);
                resiveStatusMess("gpsStatus", masstr[9]);
                resiveStatusMess("timeDate", masstr[10]);
                resiveStatusMess("latitude", masstr[11]);
                resiveStatusMess("longitude", masstr[12]);
                resiveStatusMess("satNum", masstr[13]);

            }
        };
    }

    private ShortMessageHandler getCompositeSensor() {
        return message -> {
            String str = message;
            // Exactly ten fields after the tag, each possibly empty, and an empty numeric field
            // fails parseInt. Fields 7 and 9 are not used, and globalID comes from field 10 though
            // it is passed first.
            if (str.matches("<IOInfo : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S* : \\S*>")) {
                getStrFlag = true;
                str = str.replace("<", "");
                str = str.replace(">", "");
                System.out.println(Thread.currentThread().getName() + ": " + str);
                String[] masstr = str.split(" : ");
                int type = Integer.parseInt(masstr[1]);
                int ioId = Integer.parseInt(masstr[2]);
                String pgnmac = masstr[3];
                int offset = Integer.parseInt(masstr[4]);
                int length = Integer.parseInt(masstr[5]);
                int time = Integer.parseInt(masstr[6]);
                String ipsName = masstr[8];
                int globalID = Integer.parseInt(masstr[10]);
                device.resiveCompositeSensor(globalID, type, ioId, pgnmac, offset, length, time, ipsName);
            }
        };
    }

    private ShortMessageHandler getBLEdata() {
        return message -> {
            // The MAC must be exactly 12 non-space characters. The RSSI may be negative; an empty
            // one is accepted here and rejected by parseInt.
            if (message.matches("BLE_Mon : \\S{12} : \\S* : -?\\d* : \\S*")) {
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName() + ": " + message);
                String[] masstr = message.split(" : ");
                String mac = masstr[1];
                String devName = masstr[2];
                int rssi = Integer.parseInt(masstr[3]);
                String dataFiled = masstr[4];

                String companyId;
                // Names with BI_ get one fixed vendor label and names with TD_, TL_ or DU_
                // another; only other names are identified from the raw advertising data.
                if (devName.contains("BI_")){
                    companyId = "Acme Trackers Inc.";
                }else if(devName.contains("TD_")||devName.contains("TL_")||devName.contains("DU_")){
                    companyId = "Эскорт";
                }else {
                    companyId = parseRawData(dataFiled);
                }
                // Advertisements whose company id is blacklisted are not passed to the device.
                if (!companyId.equals("del"))device.ressiveBleMess(mac, devName, rssi, dataFiled, companyId);
            }
        };
    }

    private ShortMessageHandler getCanLog() {
        return message -> {
            // Splits on single spaces. Tokens 4 and 3, in that order, form the PGN, and the data
            // runs from token 6 up to the second-to-last token. These lines do not set getStrFlag.
            if (message.matches("RS232_Mon : .+")) {
                System.out.println(Thread.currentThread().getName() + ": " + message);
                String[] masstr = message.split(" ");
                // Lines of six tokens or fewer are ignored. For "RS232_Mon : 18 F0 04 x 11 22 33"
                // the PGN is "04F0" and the data "1122"; repeated spaces create empty tokens and
                // shift these positions.
                if (masstr.length>6) {
                    String pgn = masstr[4] + masstr[3];
                    StringBuilder dataField = new StringBuilder();
                    for (int j = 6; j < masstr.length-1; j++) {
                        dataField.append(masstr[j]);
                    }
                    System.out.println(dataField.toString());
                    device.resiveCanLogMess("0000"+pgn, dataField.toString());
                }

            }
        };
    }

    private ShortMessageHandler getj1939Scaner() {
        return message -> {
            // Uses the same pattern as getCustomCan, so every CAN_Mon line reaches both
            // resiveCanMess and resiveCustCanMess.
            if (message.matches("CAN_Mon : \\S{8} : \\S{16}")) {
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName() + ": " + message);
                String[] masstr = message.split(" : ");
                device.resiveCanMess(masstr[1], masstr[2]);
            }
        };
    }

    private ShortMessageHandler getBoot() {
        return message -> {
            // Matches the marker anywhere in the line and passes the whole line on.
            if (message.contains("TASK BOOT:")) {
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName() + ": " + message);
                device.resiveBoot(message);
            }
        };
    }

    private ShortMessageHandler getCustomCan() {
        return message -> {
            if (message.matches("CAN_Mon : \\S{8} : \\S{16}")) {
                getStrFlag = true;
                System.out.println(Thread.currentThread().getName() + ": " + message);
                String[] masstr = message.split(" : ");
                device.resiveCustCanMess(masstr[1], masstr[2]);
            }
        };
    }

    // Finds the record of type FF and returns its company id, "del" for blacklisted companies
    private String parseRawData(String rawData) {
        List<String> spn = new ArrayList<>();
        reqrParse(spn, rawData);
        for (String line : spn
        ) {
            // The first FF record of at least 8 characters decides. The two bytes after the type
            // are swapped, so "03FF3412" yields "0x1234", and the lookup compares that exact text
            // with the keys. Without such a record the result is N/A.
            if (line.length() >= 8 && line.substring(2, 4).equals("FF")) {
                String id = "0x" + line.substring(6, 8) + line.substring(4, 6);
                if (CompanyBlackList.getCompany().containsKey(id)){
                    return "del";
                }else{
                    return id;
                }
            }
        }
        return "N/A";
    }

    // Splits hex data into records, each prefixed by its length byte
    private void reqrParse(List<String> spn, String rawData) {
        // Parsing stops, dropping the rest, on fewer than two characters, a non-hex length, a zero
        // length, or a declared length longer than what remains.
        if (rawData.length() < 2) {
            return;
        }
        int count;
        try {
            // The length counts bytes of two hex characters each, so "03" means 6 characters after
            // the length pair.
            count = Integer.parseInt(rawData.substring(0, 2), 16) * 2;
        } catch (NumberFormatException e) {
            return;
        }
        if (count == 0 || rawData.length() < count + 2) {
            return;
        }
        // For "02010603FF3412" the count is 4, so "020106" is added and "03FF3412" parsed next,
        // where 6 plus 2 equals its length and it is added whole.
        if (rawData.length() == count + 2) {
            spn.add(rawData);
        } else {
            spn.add(rawData.substring(0, count + 2));
            reqrParse(spn, rawData.substring(count + 2));
        }
    }

    public void startBleScan() {
        // Scan commands go through writeString, so they queue behind pending ones and are dropped
        // while disconnected; each stop command restores debugmode 1 and turns its monitor off.
        writeString(String.format("TPASS: %s;debugmode 8; setparam 6000 1; ble_monitor 1 000000000000;", device.getPassword()));
    }

    public void stopBleScan() {
        writeString(String.format("TPASS: %s; debugmode 1; ble_monitor 0 000000000000;", device.getPassword()));
    }

    public void startj1939Scan() {
        writeString(String.format("TPASS: %s;debugmode 4; can_monitor 1 00000000;", device.getPassword()));
    }

    public void stopj1939Scan() {
        writeString(String.format("TPASS: %s; debugmode 1; can_monitor 0 00000000;", device.getPassword()));
    }

    public void stopCanLogScan(){
        writeString(String.format("TPASS: %s;  debugmode 1; rs232_monitor 0 00000000;", device.getPassword()));
    }

    public void startCanLogScan(){
        writeString(String.format("TPASS: %s; debugmode 16; rs232_monitor 1 00000000;", device.getPassword()));
    }

    public void resiveStatusMess(String id, String value) {
        // Every status with this id gets the value; an unknown id changes nothing.
        for (Status status : device.getTrackerStatus()
        ) {
            if (status.getId().equals(id)) {
                status.setStatusValue(value);
            }
        }
    }

    public void writeString(String message) {
        // Only the exact text Disconnected blocks; any other status, including INCORRECT PASSWORD,
        // lets commands through.
        if (!starter.getConnetStatus().equals("Disconnected"))comandsQueue.addLast(message);
    }

    public void writeComand(TrakerComand message) {
        if (!starter.getConnetStatus().equals("Disconnected"))starter.deviceJDBC.getTrakerComandsQueue().addLast(message);
    }

    private void writeStringFirst(String message) {
        if (!starter.getConnetStatus().equals("Disconnected"))comandsQueue.addFirst(message);
    }



    public void cpuReset() {
        writeStringFirst(String.format("TPASS: %s; cpureset;", device.getPassword()));
    }

    public void restoreToDefault() {
        // Both go to the head, so rstallprof, added last, is sent before deleterecords.
        writeStringFirst(String.format("TPASS: %s; deleterecords;", device.getPassword()));
        writeStringFirst(String.format("TPASS: %s; rstallprof;", device.getPassword()));
    }


    @Override
    protected void finalize() throws Throwable {
        System.out.println("finalize DeviceFacade");
        starter.getCommunication().delShortMessageHandler(handler);
        starter.getCommunication().delShortMessageHandler(synHandler);
        super.finalize();
    }

    /**
     * Exposes the single-thread executor that runs the getver watchdogs.
     */
    public ExecutorService getService() {
        return service;
    }
}
