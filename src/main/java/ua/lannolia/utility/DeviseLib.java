/*
 * Builds one fixed device description out of setting groups, sensor groups and composite sensors,
 * writes it as pretty-printed JSON with Gson, and reads such JSON back into a DeviceFacadeJson.
 * main drives a round trip: test() assembles the tree and passes it to save, then load reads the
 * same relative path and the result is printed. save and load share no state and meet only through
 * the file. Reading goes through readLineByLineJava8 and writing through writeLineByLineJava8,
 * both fixed to UTF-8. save reports write failures on stderr and returns normally, so load may
 * find an older file or none at all.
 */
package ua.lannolia.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import ua.lannolia.dao.DeviceJson;
import ua.lannolia.dao.devjson.AliasJson;
import ua.lannolia.dao.devjson.CompositeSensorJson;
import ua.lannolia.dao.devjson.DeviceFacadeJson;
import ua.lannolia.dao.devjson.SensorGroupJson;
import ua.lannolia.dao.devjson.SensorJson;
import ua.lannolia.dao.devjson.SettingGroupJson;
import ua.lannolia.dao.devjson.SettingJson;
import ua.lannolia.model.DeviceFacade;

/**
 * test is an instance method, so main creates a DeviseLib to call it, while load, save and the two
 * file helpers are static and are called without an instance.
 */
public class DeviseLib {

    DeviceFacade libdevice = new DeviceFacade();
    DeviceJson deviceJson;


    /**
     * Call order matters here: test() must write the file before load reads it. The path is
     * relative, so it resolves against the current working directory, and main works only when
     * started from the directory that contains src/main/resources. If that save failed and no
     * earlier file exists, load throws UncheckedIOException; if an earlier file exists, that older
     * content is loaded and printed instead.
     */
    public static void main(String[] args) {
        DeviseLib lib=new DeviseLib();
        lib.test();

        // Reads back the file that test() just wrote through save, so this checks that the
        // serialized tree parses into a DeviceFacadeJson again.
        DeviceFacadeJson loadedDevice = load("src/main/resources/test.json");
        System.out.println(loadedDevice);

    }

    public void readProperties() {


    }

    public void readDeviceJson(String fileName) {


    }


    /**
     * Builds the whole description in code and only writes it out. Settings go into seven setting
     * groups, sensors into four sensor groups, and twenty composite sensors go straight onto the
     * device. At the end every group is attached and the device is saved to a fixed relative path.
     * Nothing is read and nothing is returned, so the saved file is the only result of a call.
     */
    public void test() {
        // The device is created first because composite sensors are added to it before any group,
        // while the groups themselves are attached only in the final chain.
        DeviceFacadeJson device = new DeviceFacadeJson();


        //===============================================
        //    Settings
        //===============================================

        //    Server
        SettingGroupJson server = new SettingGroupJson("sett.group.server");
            // Each SettingJson gets a four-digit code string first and a "sett.name." key second.
            // The object receives the key string, not the Java variable name, so renaming a local
            // variable has no effect on the output.
            SettingJson IPserver = new SettingJson("0245", "sett.name.IPserver", "");
            SettingJson PORTserver = new SettingJson("0246", "sett.name.PORTserver", "");
            SettingJson IPSpassword = new SettingJson("0211", "sett.name.IPSpassword", "");
            SettingJson PassConfServ = new SettingJson("0223", "sett.name.PassConfServ", "");
            SettingJson APN = new SettingJson("0242", "sett.name.APN", "");
            SettingJson protType = new SettingJson("0241", "sett.name.protType", "");
                        // addSettingAlias returns an object that accepts a further
                        // addSettingAlias, which lets both alias pairs be chained in one
                        // statement. Each AliasJson pairs a "sett.val." key with the value string
                        // it maps to, here "0" and "1".
                        protType.addSettingAlias(new AliasJson("sett.val.bitrekfm", "0"))
                        .addSettingAlias(new AliasJson("sett.val.wialonips", "1"));
            SettingJson webPass = new SettingJson("0223", "sett.name.webPass", "");
            SettingJson TimeoutGPRS = new SettingJson("4018", "sett.name.TimeoutGPRS", "");
            SettingJson TimeoutGSM = new SettingJson("4019", "sett.name.TimeoutGSM", "");
        // addSetting also returns an object that accepts the next call, so the whole group is
        // filled in one chained statement. The order of the calls is the order in which settings
        // are handed to the group.
        server.addSetting(IPserver)
                .addSetting(PORTserver)
                .addSetting(IPSpassword)
                .addSetting(PassConfServ)
                .addSetting(APN)
                .addSetting(protType)
                .addSetting(TimeoutGPRS)
                .addSetting(TimeoutGSM);

        //     Tracking
        SettingGroupJson tracking = new SettingGroupJson("sett.group.tracking");
            // The tracking group is built the same way: ten settings with distinct codes, two of
            // them (AccelSleepGSM and AccelSleepGPS) given aliases before the group is filled.
            SettingJson ignitionOn=new SettingJson("0903", "sett.name.ignitionOn", "");
            SettingJson ignitionOff=new SettingJson("0011", "sett.name.ignitionOff", "");
            SettingJson distance = new SettingJson("0012", "sett.name.distance", "");
            SettingJson azimuth = new SettingJson("0013", "sett.name.azimuth", "");
            SettingJson transfer = new SettingJson("0270", "sett.name.transfer", "");
            SettingJson MinSpeed = new SettingJson("0918", "sett.name.MinSpeed", "");
            SettingJson AccelSleepGSM = new SettingJson("0911", "sett.name.AccelSleepGSM", "");
        // The Enabled/Disabled pair maps "sett.val.Enabled" to "1" and "sett.val.Disabled" to "0".
        // Every such pair in this method is built with new AliasJson objects, so no alias instance
        // is shared between two settings.
        AccelSleepGSM.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            SettingJson AccelSleepGPS = new SettingJson("0916", "sett.name.AccelSleepGPS", "");
        AccelSleepGPS.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            SettingJson SleepTimeActiv = new SettingJson("4007", "sett.name.SleepTimeActiv", "");
            SettingJson SleepTime = new SettingJson("4008", "sett.name.SleepTime", "");
        tracking.addSetting(ignitionOn)
                .addSetting(ignitionOff)
                .addSetting(distance)
                .addSetting(azimuth)
                .addSetting(transfer)
                .addSetting(MinSpeed)
                .addSetting(AccelSleepGSM)
                .addSetting(AccelSleepGPS)
                .addSetting(SleepTimeActiv)
                .addSetting(SleepTime);

        //     Security
        SettingGroupJson security = new SettingGroupJson("sett.group.security");
            // Nine settings share the key "sett.name.phoneNum" and differ only in code: phoneNumN
            // carries "026N", for example phoneNum4 gets "0264". In the JSON only the code tells
            // them apart.
            SettingJson phoneNum1 = new SettingJson("0261", "sett.name.phoneNum", "");
            SettingJson phoneNum2 = new SettingJson("0262", "sett.name.phoneNum", "");
            SettingJson phoneNum3 = new SettingJson("0263", "sett.name.phoneNum", "");
            SettingJson phoneNum4 = new SettingJson("0264", "sett.name.phoneNum", "");
            SettingJson phoneNum5 = new SettingJson("0265", "sett.name.phoneNum", "");
            SettingJson phoneNum6 = new SettingJson("0266", "sett.name.phoneNum", "");
            SettingJson phoneNum7 = new SettingJson("0267", "sett.name.phoneNum", "");
            SettingJson phoneNum8 = new SettingJson("0268", "sett.name.phoneNum", "");
            SettingJson phoneNum9 = new SettingJson("0269", "sett.name.phoneNum", "");
            SettingJson LoginSMS = new SettingJson("0252", "sett.name.LoginSMS", "");
            SettingJson PassSMS = new SettingJson("0253", "sett.name.PassSMS", "");
            SettingJson PassTerminal = new SettingJson("0910", "sett.name.PassTerminal", "");
            SettingJson PIN = new SettingJson("0818", "sett.name.PIN", "");
        // The thirteen security settings are attached in declaration order: the nine phone numbers
        // first, then LoginSMS, PassSMS, PassTerminal and PIN.
        security.addSetting(phoneNum1)
                .addSetting(phoneNum2)
                .addSetting(phoneNum3)
                .addSetting(phoneNum4)
                .addSetting(phoneNum5)
                .addSetting(phoneNum6)
                .addSetting(phoneNum7)
                .addSetting(phoneNum8)
                .addSetting(phoneNum9)
                .addSetting(LoginSMS)
                .addSetting(PassSMS)
                .addSetting(PassTerminal)
                .addSetting(PIN);

        //    Service
        SettingGroupJson service = new SettingGroupJson("sett.group.service");
            // Restart and voiceCalls each receive their own new Enabled/Disabled pair, with the
            // same "1" and "0" values as the tracking settings.
            SettingJson Restart=new SettingJson("0187", "sett.name.Restart", "");
            Restart.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            SettingJson restartPeriod=new SettingJson("0186", "sett.name.restartPeriod", "");
            SettingJson voiceCalls=new SettingJson("0913", "sett.name.voiceCalls", "");
        voiceCalls.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            SettingJson IDvoiceCall=new SettingJson("0914", "sett.name.IDvoiceCall", "");
            SettingJson SMSevents=new SettingJson("0816", "sett.name.SMSevents", "");
            SettingJson SMStext=new SettingJson("0817", "sett.name.SMStext", "");
            SettingJson AuthorizedPhone=new SettingJson("0261", "sett.name.AuthorizedPhone", "");
            SettingJson canLogProgNum=new SettingJson("0406", "sett.name.canLogProgNum", "");
        // The service group is filled here, and in the final chain below it is attached to the
        // device ahead of security, even though it is built after security.
        service.addSetting(Restart)
                .addSetting(restartPeriod)
                .addSetting(voiceCalls)
                .addSetting(IDvoiceCall)
                .addSetting(SMSevents)
                .addSetting(SMStext)
                .addSetting(AuthorizedPhone)
                .addSetting(canLogProgNum);

        //    IO Elements
        SettingGroupJson IOelements = new SettingGroupJson("sett.group.IOelements");
            // Only three of the four IO settings get aliases. filteringtime is added with none.
            SettingJson filteringtime=new SettingJson("0349", "sett.name.filteringtime", "");
            SettingJson ignitionsource=new SettingJson("5006", "sett.name.ignitionsource", "");
        // The ignitionsource aliases map "sett.val.DAThigh1" to "1" and "sett.val.DAThigh2" to
        // "2". The value is the digit that ends each key.
        ignitionsource.addSettingAlias(new AliasJson("sett.val.DAThigh1", "1"))
                .addSettingAlias(new AliasJson("sett.val.DAThigh2", "2"));
            SettingJson lastValidFuel=new SettingJson("0819", "sett.name.lastValidFuel", "");
        lastValidFuel.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // The RFIDcontrol alias values "10", "5" and "6" are neither contiguous nor in
            // ascending order. Each key is tied to its value string directly, not to its position
            // in the chain.
            SettingJson RFIDcontrol=new SettingJson("0915", "sett.name.RFIDcontrol", "");
    //    RFIDcontrol.Aliases:
        RFIDcontrol.addSettingAlias(new AliasJson("sett.val.withoutcontrol", "10"))
                .addSettingAlias(new AliasJson("sett.val.Out1", "5"))
                .addSettingAlias(new AliasJson("sett.val.Out2", "6"));
        IOelements.addSetting(filteringtime)
                .addSetting(ignitionsource)
                .addSetting(lastValidFuel)
                .addSetting(RFIDcontrol);

        //    Roaming
        SettingGroupJson roaming = new SettingGroupJson("sett.group.roaming");
        // OperatorMode maps "sett.val.Operators" to "1" and "sett.val.Automat" to "0". It is the
        // first setting passed to the roaming group.
        SettingJson OperatorMode=new SettingJson("0917", "sett.name.OperatorMode", "");
        OperatorMode.addSettingAlias(new AliasJson("sett.val.Operators", "1"))
                .addSettingAlias(new AliasJson("sett.val.Automat", "0"));

        // Thirty-one settings share the key "sett.name.alloweOperator", and their codes run
        // without gaps from "0020" to "0050". alloweOperatorN carries the code 19 + N written with
        // four digits, so alloweOperator1 gets "0020" and alloweOperator31 gets "0050".
        SettingJson alloweOperator1=new SettingJson("0020", "sett.name.alloweOperator", "");
        SettingJson alloweOperator2=new SettingJson("0021", "sett.name.alloweOperator", "");
        SettingJson alloweOperator3=new SettingJson("0022", "sett.name.alloweOperator", "");
        SettingJson alloweOperator4=new SettingJson("0023", "sett.name.alloweOperator", "");
        SettingJson alloweOperator5=new SettingJson("0024", "sett.name.alloweOperator", "");
        SettingJson alloweOperator6=new SettingJson("0025", "sett.name.alloweOperator", "");
        SettingJson alloweOperator7=new SettingJson("0026", "sett.name.alloweOperator", "");
        SettingJson alloweOperator8=new SettingJson("0027", "sett.name.alloweOperator", "");
        SettingJson alloweOperator9=new SettingJson("0028", "sett.name.alloweOperator", "");
        SettingJson alloweOperator10=new SettingJson("0029", "sett.name.alloweOperator", "");
        SettingJson alloweOperator11=new SettingJson("0030", "sett.name.alloweOperator", "");
        SettingJson alloweOperator12=new SettingJson("0031", "sett.name.alloweOperator", "");
        SettingJson alloweOperator13=new SettingJson("0032", "sett.name.alloweOperator", "");
        SettingJson alloweOperator14=new SettingJson("0033", "sett.name.alloweOperator", "");
        SettingJson alloweOperator15=new SettingJson("0034", "sett.name.alloweOperator", "");
        SettingJson alloweOperator16=new SettingJson("0035", "sett.name.alloweOperator", "");
        SettingJson alloweOperator17=new SettingJson("0036", "sett.name.alloweOperator", "");
        SettingJson alloweOperator18=new SettingJson("0037", "sett.name.alloweOperator", "");
        SettingJson alloweOperator19=new SettingJson("0038", "sett.name.alloweOperator", "");
        SettingJson alloweOperator20=new SettingJson("0039", "sett.name.alloweOperator", "");
        SettingJson alloweOperator21=new SettingJson("0040", "sett.name.alloweOperator", "");
        SettingJson alloweOperator22=new SettingJson("0041", "sett.name.alloweOperator", "");
        SettingJson alloweOperator23=new SettingJson("0042", "sett.name.alloweOperator", "");
        SettingJson alloweOperator24=new SettingJson("0043", "sett.name.alloweOperator", "");
        SettingJson alloweOperator25=new SettingJson("0044", "sett.name.alloweOperator", "");
        SettingJson alloweOperator26=new SettingJson("0045", "sett.name.alloweOperator", "");
        SettingJson alloweOperator27=new SettingJson("0046", "sett.name.alloweOperator", "");
        SettingJson alloweOperator28=new SettingJson("0047", "sett.name.alloweOperator", "");
        SettingJson alloweOperator29=new SettingJson("0048", "sett.name.alloweOperator", "");
        SettingJson alloweOperator30=new SettingJson("0049", "sett.name.alloweOperator", "")
                ;
        SettingJson alloweOperator31=new SettingJson("0050", "sett.name.alloweOperator", "")
                ;
        // The roaming group receives thirty-two settings: OperatorMode first, then the operators
        // in ascending code order.
        roaming.addSetting(OperatorMode)
                .addSetting(alloweOperator1)
                .addSetting(alloweOperator2)
                .addSetting(alloweOperator3)
                .addSetting(alloweOperator4)
                .addSetting(alloweOperator5)
                .addSetting(alloweOperator6)
                .addSetting(alloweOperator7)
                .addSetting(alloweOperator8)
                .addSetting(alloweOperator9)
                .addSetting(alloweOperator10)
                .addSetting(alloweOperator11)
                .addSetting(alloweOperator12)
                .addSetting(alloweOperator13)
                .addSetting(alloweOperator14)
                .addSetting(alloweOperator15)
                .addSetting(alloweOperator16)
                .addSetting(alloweOperator17)
                .addSetting(alloweOperator18)
                .addSetting(alloweOperator19)
                .addSetting(alloweOperator20)
                .addSetting(alloweOperator21)
                .addSetting(alloweOperator22)
                .addSetting(alloweOperator23)
                .addSetting(alloweOperator24)
                .addSetting(alloweOperator25)
                .addSetting(alloweOperator26)
                .addSetting(alloweOperator27)
                .addSetting(alloweOperator28)
                .addSetting(alloweOperator29)
                .addSetting(alloweOperator30)
                .addSetting(alloweOperator31);

        //    Interfaces
        SettingGroupJson interfaces = new SettingGroupJson("sett.group.interfaces");
        // BLEon reuses the Enabled/Disabled mapping to "1" and "0" with new alias objects.
        SettingJson BLEon=new SettingJson("6000", "sett.name.BLEon", "");
        BLEon.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
        // Each BLEScanPer value string is the number of seconds in its key. For example,
        // "sett.val.30s" maps to "30".
        SettingJson BLEScanPer=new SettingJson("6002", "sett.name.BLEScanPer", "");
            BLEScanPer.addSettingAlias(new AliasJson("sett.val.15s", "15"))
                .addSettingAlias(new AliasJson("sett.val.20s", "20"))
                .addSettingAlias(new AliasJson("sett.val.30s", "30"))
                .addSettingAlias(new AliasJson("sett.val.60s", "60"));
        // Each CANspeed value string is the key's kBit figure multiplied by 1000, with the comma
        // in a key read as a decimal mark. For example, "sett.val.95,238kBit" gives 95.238 × 1000
        // = "95238", and "sett.val.500kBit" gives "500000". The aliases run from the highest rate
        // to the lowest.
        SettingJson CANspeed=new SettingJson("5038", "sett.name.CANspeed", "");
            CANspeed.addSettingAlias(new AliasJson("sett.val.500kBit", "500000"))
                .addSettingAlias(new AliasJson("sett.val.250kBit", "250000"))
                .addSettingAlias(new AliasJson("sett.val.125kBit", "125000"))
                .addSettingAlias(new AliasJson("sett.val.100kBit", "100000"))
                .addSettingAlias(new AliasJson("sett.val.95,238kBit", "95238"))
                .addSettingAlias(new AliasJson("sett.val.83,333kBit", "83333"))
                .addSettingAlias(new AliasJson("sett.val.50kBit", "50000"))
                .addSettingAlias(new AliasJson("sett.val.47,619kBit", "47619"))
                .addSettingAlias(new AliasJson("sett.val.33,333kBit", "33333"))
                .addSettingAlias(new AliasJson("sett.val.20kBit", "20000"))
                .addSettingAlias(new AliasJson("sett.val.10kBit", "10000"));
        // Only these three settings make up the interfaces group, the last of the seven setting
        // groups attached to the device.
        interfaces.addSetting(BLEon)
                .addSetting(BLEScanPer)
                .addSetting(CANspeed);



        //===============================================
        //    Sensors
        //===============================================

        //    Connection
        SensorGroupJson connection = new SensorGroupJson("sens.group.connection");
        // Each SensorJson takes a "sens.name." key, then a parameter key such as "par117", then a
        // three-digit code string. The argument order differs from SettingJson, where the code
        // comes first.
        SensorJson Modem = new SensorJson("sens.name.Modem", "par117", "075");
        SensorJson simStat = new SensorJson("sens.name.simStat", "par121", "079");
        SensorJson GSMCSQ = new SensorJson("sens.name.GSMCSQ", "par21", "047");
        SensorJson operIndex = new SensorJson("sens.name.operIndex", "par111", "068");
        SensorJson NetReg = new SensorJson("sens.name.NetReg", "par118", "076");
        SensorJson GPRSReg = new SensorJson("sens.name.GPRSReg", "par119", "077");
        SensorJson GPRSStat = new SensorJson("sens.name.GPRSStat", "par120", "078");
        SensorJson ssState = new SensorJson("sens.name.ssState", "par139", "503");
        connection.addSensor(Modem)
                .addSensor(simStat)
                .addSensor(GSMCSQ)
                .addSensor(operIndex)
                .addSensor(NetReg)
                .addSensor(GPRSReg)
                .addSensor(GPRSStat)
                .addSensor(ssState);

        //    Inputs
        SensorGroupJson inputs = new SensorGroupJson("sens.group.inputs");
        // The parameter keys in the inputs group are not contiguous, for example "par10" and then
        // "par66". The code strings do not follow the parameter numbers either, so neither can be
        // derived from the other.
        SensorJson dLow1 = new SensorJson("sens.name.dLow1", "par1", "034");
        SensorJson dHigh1 = new SensorJson("sens.name.dHigh1", "par5", "054");
        SensorJson dHigh2 = new SensorJson("sens.name.dHigh2", "par6", "055");
        SensorJson AIN1 = new SensorJson("sens.name.AIN1", "par9", "030");
        SensorJson AIN2 = new SensorJson("sens.name.AIN2", "par10", "031");
        SensorJson PSV = new SensorJson("sens.name.PSV", "par66", "041");
        SensorJson VBAT = new SensorJson("sens.name.VBAT", "par67", "042");
        SensorJson frequencyLow1 = new SensorJson("sens.name.frequencyLow1", "par125", "083");
        SensorJson pulseCounterLow1 = new SensorJson("sens.name.pulseCounterLow1", "par136", "018");
        SensorJson pulseCounterLow2 = new SensorJson("sens.name.pulseCounterLow2", "par137", "019");
        inputs.addSensor(dLow1)
                .addSensor(dHigh1)
                .addSensor(dHigh2)
                .addSensor(AIN1)
                .addSensor(AIN2)
                .addSensor(PSV)
                .addSensor(VBAT)
                .addSensor(frequencyLow1)
                .addSensor(pulseCounterLow1)
                .addSensor(pulseCounterLow2);


        // Navigation
        SensorGroupJson navigation = new SensorGroupJson("sens.group.navigation");
        // The navigation group, the largest sensor group here, holds sixteen sensors, each passed
        // once in the chain below.
        SensorJson Movement = new SensorJson("sens.name.Movement", "par207", "051");
        SensorJson GPSSpeed = new SensorJson("sens.name.GPSSpeed", "par24", "049");
        SensorJson ecoAccel = new SensorJson("sens.name.ecoAccel", "par44", "096");
        SensorJson ecoBreak = new SensorJson("sens.name.ecoBreak", "par45", "097");
        SensorJson ecoCrn = new SensorJson("sens.name.ecoCrn", "par47", "545");
        SensorJson GPSPower = new SensorJson("sens.name.GPSPower", "par69", "045");
        SensorJson HDOP = new SensorJson("sens.name.HDOP", "par122", "080");
        SensorJson realOdometr = new SensorJson("sens.name.realOdometr", "par199", "050");
        SensorJson Odometr= new SensorJson("sens.name.Odometr", "par200", "071");
        // The four cell sensors use bare parameter keys "mcc", "mnc", "lac" and "cell_id", and
        // Rx_level uses "rx_level", instead of the "parN" form used elsewhere. Their codes run in
        // sequence from "401" to "405".
        SensorJson iMCC = new SensorJson("sens.name.iMCC", "mcc", "401");
        SensorJson iMNC = new SensorJson("sens.name.iMNC", "mnc", "402");
        SensorJson iLAC = new SensorJson("sens.name.iLAC", "lac", "403");
        SensorJson iCellID = new SensorJson("sens.name.iCellID", "cell_id", "404");
        SensorJson Rx_level = new SensorJson("sens.name.Rx_level", "rx_level", "405");
        SensorJson Sat_int = new SensorJson("sens.name.Sat_int", "par208", "552");
        SensorJson Sat_ext = new SensorJson("sens.name.Sat_ext", "par209", "553");
        navigation.addSensor(Movement)
                  .addSensor(GPSSpeed)
                  .addSensor(ecoAccel)
                  .addSensor(ecoBreak)
                  .addSensor(ecoCrn)
                  .addSensor(GPSPower)
                  .addSensor(HDOP)
                  .addSensor(realOdometr)
                  .addSensor(Odometr)
                  .addSensor(iMCC)
                  .addSensor(iMNC)
                  .addSensor(iLAC)
                  .addSensor(iCellID)
                  .addSensor(Rx_level)
                  .addSensor(Sat_int)
                  .addSensor(Sat_ext);

        // fuel
        SensorGroupJson fuel = new SensorGroupJson("sens.group.fuel");
        // The fuel group holds four channels of three kinds: filtered level, unfiltered level and
        // temperature. The parameter keys are not contiguous across channels, for example
        // fuelLevel1 and fuelLevel2 use "par100" and "par101", while fuelLevel3 and fuelLevel4 use
        // "par129" and "par130".
        SensorJson fuelLevel1 = new SensorJson("sens.name.fuelLevel1", "par100", "058");
        SensorJson fuelLevel2 = new SensorJson("sens.name.fuelLevel2", "par101", "059");
        SensorJson fuelLevel3 = new SensorJson("sens.name.fuelLevel3", "par129", "085");
        SensorJson fuelLevel4 = new SensorJson("sens.name.fuelLevel4", "par130", "086");
        SensorJson fuelLevelUnfilt1 = new SensorJson("sens.name.fuelLevelUnfilt1", "par112", "069");
        SensorJson fuelLevelUnfilt2 = new SensorJson("sens.name.fuelLevelUnfilt2", "par113", "070");
        SensorJson fuelLevelUnfilt3 = new SensorJson("sens.name.fuelLevelUnfilt3", "par131", "087");
        SensorJson fuelLevelUnfilt4 = new SensorJson("sens.name.fuelLevelUnfilt4", "par132", "088");
        SensorJson fuelTemp1 = new SensorJson("sens.name.fuelTemp1", "par102", "060");
        SensorJson fuelTemp2 = new SensorJson("sens.name.fuelTemp2", "par103", "061");
        SensorJson fuelTemp3 = new SensorJson("sens.name.fuelTemp3", "par127", "052");
        SensorJson fuelTemp4 = new SensorJson("sens.name.fuelTemp4", "par128", "053");
        fuel.addSensor(fuelLevel1)
                .addSensor(fuelLevel2)
                .addSensor(fuelLevel3)
                .addSensor(fuelLevel4)
                .addSensor(fuelLevelUnfilt1)
                .addSensor(fuelLevelUnfilt2)
                .addSensor(fuelLevelUnfilt3)
                .addSensor(fuelLevelUnfilt4)
                .addSensor(fuelTemp1)
                .addSensor(fuelTemp2)
                .addSensor(fuelTemp3)
                .addSensor(fuelTemp4);



        //===============================================
        //    CompositeSensor
        //===============================================

        SensorGroupJson compositeSensorGroupJson = new SensorGroupJson("sens.group.compositeSensor");
        // The twenty composite sensors share the key "sens.name.compositeSensor" and follow one
        // pattern. compositeSensorN gets parameter "par" + (79 + N), code 900 + N and a fourth
        // argument of N − 1. For example, compositeSensor1 gets "par80", "901" and 0, and
        // compositeSensor20 gets "par99", "920" and 19.
        CompositeSensorJson compositeSensor1= new CompositeSensorJson("sens.name.compositeSensor", "par80", "901", 0);
        CompositeSensorJson compositeSensor2= new CompositeSensorJson("sens.name.compositeSensor", "par81", "902", 1);
        CompositeSensorJson compositeSensor3= new CompositeSensorJson("sens.name.compositeSensor", "par82", "903", 2);
        CompositeSensorJson compositeSensor4= new CompositeSensorJson("sens.name.compositeSensor", "par83", "904", 3);
        CompositeSensorJson compositeSensor5= new CompositeSensorJson("sens.name.compositeSensor", "par84", "905", 4);
        CompositeSensorJson compositeSensor6= new CompositeSensorJson("sens.name.compositeSensor", "par85", "906", 5);
        CompositeSensorJson compositeSensor7= new CompositeSensorJson("sens.name.compositeSensor", "par86", "907", 6);
        CompositeSensorJson compositeSensor8= new CompositeSensorJson("sens.name.compositeSensor", "par87", "908", 7);
        CompositeSensorJson compositeSensor9= new CompositeSensorJson("sens.name.compositeSensor", "par88", "909", 8);
        CompositeSensorJson compositeSensor10= new CompositeSensorJson("sens.name.compositeSensor", "par89", "910", 9);
        CompositeSensorJson compositeSensor11= new CompositeSensorJson("sens.name.compositeSensor", "par90", "911", 10);
        CompositeSensorJson compositeSensor12= new CompositeSensorJson("sens.name.compositeSensor", "par91", "912", 11);
        CompositeSensorJson compositeSensor13= new CompositeSensorJson("sens.name.compositeSensor", "par92", "913", 12);
        CompositeSensorJson compositeSensor14= new CompositeSensorJson("sens.name.compositeSensor", "par93", "914", 13);
        CompositeSensorJson compositeSensor15= new CompositeSensorJson("sens.name.compositeSensor", "par94", "915", 14);
        CompositeSensorJson compositeSensor16= new CompositeSensorJson("sens.name.compositeSensor", "par95", "916", 15);
        CompositeSensorJson compositeSensor17= new CompositeSensorJson("sens.name.compositeSensor", "par96", "917", 16);
        CompositeSensorJson compositeSensor18= new CompositeSensorJson("sens.name.compositeSensor", "par97", "918", 17);
        CompositeSensorJson compositeSensor19= new CompositeSensorJson("sens.name.compositeSensor", "par98", "919", 18);
        CompositeSensorJson compositeSensor20= new CompositeSensorJson("sens.name.compositeSensor", "par99", "920", 19);

        // These sensors are added through addCompositeSensorJson on the device itself, before any
        // setting or sensor group is attached in the chain below. Each call returns the device's
        // chainable type, so the twenty additions form one statement.
        device.addCompositeSensorJson(compositeSensor1)
                .addCompositeSensorJson(compositeSensor2)
                .addCompositeSensorJson(compositeSensor3)
                .addCompositeSensorJson(compositeSensor4)
                .addCompositeSensorJson(compositeSensor5)
                .addCompositeSensorJson(compositeSensor6)
                .addCompositeSensorJson(compositeSensor7)
                .addCompositeSensorJson(compositeSensor8)
                .addCompositeSensorJson(compositeSensor9)
                .addCompositeSensorJson(compositeSensor10)
                .addCompositeSensorJson(compositeSensor11)
                .addCompositeSensorJson(compositeSensor12)
                .addCompositeSensorJson(compositeSensor13)
                .addCompositeSensorJson(compositeSensor14)
                .addCompositeSensorJson(compositeSensor15)
                .addCompositeSensorJson(compositeSensor16)
                .addCompositeSensorJson(compositeSensor17)
                .addCompositeSensorJson(compositeSensor18)
                .addCompositeSensorJson(compositeSensor19)
                .addCompositeSensorJson(compositeSensor20);

        //===============================================
        //    Bake all together
        //===============================================

        device.addSettingGroupJson(server)
                .addSettingGroupJson(tracking)
                .addSettingGroupJson(service)
                .addSettingGroupJson(security)
                .addSettingGroupJson(roaming)
                .addSettingGroupJson(IOelements)
                .addSettingGroupJson(interfaces)

                .addSensorGroupJson(connection)
                .addSensorGroupJson(inputs)
                .addSensorGroupJson(navigation)
                .addSensorGroupJson(fuel);

        // The file at this relative path is created or truncated and rewritten on every run. Any
        // failure to open it is printed by save rather than thrown, so test() always returns
        // normally.
        save("src/main/resources/test.json",device);

    }


    /**
     * Rebuilds the file's text from its decoded lines. Whatever line endings the file had, each
     * line is followed by exactly one "\n" in the result. A file without a final line break still
     * ends with "\n", and an empty file yields "".
     */
    private static String readLineByLineJava8(String filePath) {
        StringBuilder contentBuilder = new StringBuilder();
        // Files.lines reads lazily and keeps the file open while the stream is consumed. The
        // try-with-resources closes that handle once forEach ends, and also when it throws.
        try (Stream<String> stream = Files.lines( Paths.get(filePath), StandardCharsets.UTF_8)) {
            // Appending "\n" after every line keeps line boundaries in the rebuilt text. Gson
            // ignores this whitespace when parsing, so the added newlines do not change what load
            // returns.
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        } catch (IOException e) {
            // A missing or unreadable file reaches the caller, as bytes that are not valid UTF-8
            // do through Files.lines' UncheckedIOException.
            throw new UncheckedIOException(e);
        }
        // The builder is read only after the stream has been fully consumed and closed, so the
        // returned string holds the whole file.
        return contentBuilder.toString();
    }

    /**
     * Writes the whole text as one println, so the file ends with the platform line separator.
     * Only opening the file can throw here: PrintWriter records later write errors internally
     * instead of throwing them.
     */
    private static void writeLineByLineJava8(String fileName,String line)throws IOException {
        // This constructor creates the file or truncates an existing one. It throws
        // FileNotFoundException, an IOException, when the parent directory is missing or the path
        // cannot be opened.
        PrintWriter writer = new PrintWriter(fileName,"UTF-8");
        writer.println(line);
        // close() flushes the buffered text to the file. If it were skipped, some or all of the
        // JSON might never reach the disk.
        writer.close();
    }

    /**
     * Returns null when the file is empty, because Gson turns empty input into null. A missing or
     * unreadable file throws UncheckedIOException, and malformed JSON Gson's unchecked
     * JsonSyntaxException, before the caller changes anything.
     */
    public static DeviceFacadeJson load(String filePath){
        // The line breaks added while reading are only whitespace to the parser, so they make no
        // difference to the result.
        String json = readLineByLineJava8(filePath);
        // A new default Gson is used for each call. Fields absent from the JSON keep whatever the
        // Gson-created object has for them, so JSON written by save, which leaves out null fields,
        // loads back with those fields unset.
        return new Gson().fromJson(json, DeviceFacadeJson.class);
    }

    /**
     * Serializes the whole device tree and writes it to filePath, replacing any previous content.
     * An IOException from opening the file is printed and swallowed, so a caller cannot tell from
     * the return whether the file was written.
     */
    public static void save(String filePath,DeviceFacadeJson deviceFacadeJson){

        GsonBuilder builder = new GsonBuilder();
        // Pretty printing only adds indentation and line breaks. load parses compact and indented
        // JSON alike, so this affects readability of the file, not round-trip results.
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        // The Gson built here does not enable serializeNulls, so fields that are null are left out
        // of the JSON string entirely.
        String json = gson.toJson(deviceFacadeJson);
        try {
            // The helper opens the file before writing, so a failure to open it leaves any
            // existing file untouched. Once it opens, the old content is already gone.
            writeLineByLineJava8( filePath, json);
        } catch (IOException e) {
            // The exception ends here after its stack trace is printed to stderr. Nothing is
            // rethrown or returned to signal the failure.
            e.printStackTrace();
        }
    }



}
