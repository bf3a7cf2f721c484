/*
 * Builds one device description in memory and writes it as pretty-printed JSON to a resource file
 * under src/main/resources. launch creates a DeviceFacadeJson and marks it as available over
 * Bluetooth. It fills setting groups from SettingJson and AliasJson objects and sensor groups from
 * SensorJson objects, and attaches composite sensors directly to the device. It then hands the
 * finished object to save, which serializes it with Gson and passes the text to
 * writeLineByLineJava8 for a UTF-8 write. Every setting, alias and sensor is attached to its group
 * before the groups are attached to the device, and save runs last on the completed object; all
 * state lives in locals of launch.
 */
package ua.lannolia.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.PrintWriter;

import ua.lannolia.dao.devjson.AliasJson;
import ua.lannolia.dao.devjson.CompositeSensorJson;
import ua.lannolia.dao.devjson.DeviceFacadeJson;
import ua.lannolia.dao.devjson.SensorGroupJson;
import ua.lannolia.dao.devjson.SensorJson;
import ua.lannolia.dao.devjson.SettingGroupJson;
import ua.lannolia.dao.devjson.SettingJson;

/**
 * Declares no fields, so an instance carries no state; main creates one only to reach launch, and
 * save is static, so it works with any DeviceFacadeJson and path without an instance.
 */
public class BI868QBleGenerator {
    /**
     * Uses for create json for protocol BI868Qv2Ble
     */
    public static void main(String[] args) {
        // An instance is needed because launch is not static; the command-line arguments are never
        // read, so the output location is the fixed path inside launch.
        BI868QBleGenerator lib = new BI868QBleGenerator();
        // Runs the whole build-and-write sequence; an I/O failure inside save is printed rather
        // than thrown, so the program ends normally even when no file was written.
        lib.launch();
    }

    /**
     * Method uses for creating DeviceFacadeJson and saving it in JSON.
     */
    public void launch() {

        //Create new device
        DeviceFacadeJson device = new DeviceFacadeJson();
        //Mark that device is aviable by Bluetooth
        device.setAviableBle(true);

        //==========================  Groups of settings =======================================================

        /* Creating group of settings that are uses for connect to the server */
        SettingGroupJson server = new SettingGroupJson("sett.group.server");
        {
            // sett.name.IPserver
            SettingJson IPserver = new SettingJson("0245", "sett.name.IPserver", "");
            // sett.name.PORTserver
            SettingJson PORTserver = new SettingJson("0246", "sett.name.PORTserver", "");
            // sett.name.IPSpassword
            SettingJson IPSpassword = new SettingJson("0211", "sett.name.IPSpassword", "");
            // sett.name.PassConfServ
            SettingJson PassConfServ = new SettingJson("0223", "sett.name.PassConfServ", "");
            // sett.name.APN
            SettingJson APN = new SettingJson("0242", "sett.name.APN", "");
            //sett.name.protType
            SettingJson protType = new SettingJson("0241", "sett.name.protType", "");
            // Aliases give a setting a fixed list of choices: each AliasJson pairs a label key
            // with the value string to store, here "0" and "1". addSettingAlias returns an object
            // that accepts the next call, which is how one chain adds both.
            protType.addSettingAlias(new AliasJson("sett.val.bitrekfm", "0"))
                    .addSettingAlias(new AliasJson("sett.val.wialonips", "1"));
            // sett.name.webPass
            new SettingJson("0223", "sett.name.webPass", "");
            // sett.name.TimeoutGPRS
            SettingJson TimeoutGPRS = new SettingJson("4018", "sett.name.TimeoutGPRS", "");
            // sett.name.TimeoutGSM
            SettingJson TimeoutGSM = new SettingJson("4019", "sett.name.TimeoutGSM", "");

            // Only settings passed to addSetting become part of the group; constructing a
            // SettingJson by itself links it to nothing. The chain hands the settings over in this
            // order, and each call returns an object that accepts the next addSetting.
            server.addSetting(IPserver).addSetting(PORTserver).addSetting(IPSpassword)
                    .addSetting(PassConfServ).addSetting(APN).addSetting(protType)
                    .addSetting(TimeoutGPRS).addSetting(TimeoutGSM);
        }


        /* Creating group of settings responsible for the tracking */
        SettingGroupJson tracking = new SettingGroupJson("sett.group.tracking");
        {
            // sett.name.ignitionOn
            SettingJson ignitionOn = new SettingJson("0903", "sett.name.ignitionOn", "");
            // sett.name.ignitionOff
            SettingJson ignitionOff = new SettingJson("0011", "sett.name.ignitionOff", "");
            // sett.name.distance
            SettingJson distance = new SettingJson("0012", "sett.name.distance", "");
            // sett.name.azimuth
            SettingJson azimuth = new SettingJson("0013", "sett.name.azimuth", "");
            // sett.name.transfer
            SettingJson transfer = new SettingJson("0270", "sett.name.transfer", "");
            // sett.name.MinSpeed
            SettingJson MinSpeed = new SettingJson("0918", "sett.name.MinSpeed", "");
            // sett.name.AccelSleepGSM
            SettingJson AccelSleepGSM = new SettingJson("0911", "sett.name.AccelSleepGSM", "");
            // The same label-to-value pair, Enabled "1" and Disabled "0", recurs for
            // AccelSleepGPS, Restart, voiceCalls, lastValidFuel and BLEon; each setting gets its
            // own new AliasJson instances rather than sharing objects.
            AccelSleepGSM.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.AccelSleepGPS
            SettingJson AccelSleepGPS = new SettingJson("0916", "sett.name.AccelSleepGPS", "");
            // Mirrors the GSM variant above with its own id, 0916 against 0911, so the two can be
            // given different choices without touching each other.
            AccelSleepGPS.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.SleepTimeActiv
            SettingJson SleepTimeActiv = new SettingJson("4007", "sett.name.SleepTimeActiv", "");
            // sett.name.SleepTime
            SettingJson SleepTime = new SettingJson("4008", "sett.name.SleepTime", "");

            // Ten settings, from ignitionOn to SleepTime, are handed over in the order they were
            // declared.
            tracking.addSetting(ignitionOn).addSetting(ignitionOff).addSetting(distance).addSetting(azimuth)
                    .addSetting(transfer).addSetting(MinSpeed).addSetting(AccelSleepGSM).addSetting(AccelSleepGPS)
                    .addSetting(SleepTimeActiv).addSetting(SleepTime);
        }


        /*Creating group of settings of safety*/
        SettingGroupJson security = new SettingGroupJson("sett.group.security");
        {
            // sett.name.phoneNum
            SettingJson phoneNum1 = new SettingJson("0261", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum2 = new SettingJson("0262", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum3 = new SettingJson("0263", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum4 = new SettingJson("0264", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum5 = new SettingJson("0265", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum6 = new SettingJson("0266", "sett.name.phoneNum", "");
            // sett.name.phoneNum
            SettingJson phoneNum7 = new SettingJson("0267", "sett.name.phoneNum", "");
            // Phone slots 8 and 9 follow the pattern of slots 1 to 7: one shared name key and ids
            // rising by one, so only the id tells the slots apart.
            SettingJson phoneNum8 = new SettingJson("0268", "sett.name.phoneNum", "");
            // Closes the id run at 0269; a further slot would need the next id and its own
            // addSetting call in the chain below.
            SettingJson phoneNum9 = new SettingJson("0269", "sett.name.phoneNum", "");
            // sett.name.LoginSMS
            SettingJson LoginSMS = new SettingJson("0252", "sett.name.LoginSMS", "");
            // sett.name.PassSMS
            SettingJson PassSMS = new SettingJson("0253", "sett.name.PassSMS", "");
            // sett.name.PassTerminal
            SettingJson PassTerminal = new SettingJson("0910", "sett.name.PassTerminal", "");
            // sett.name.PIN
            SettingJson PIN = new SettingJson("0818", "sett.name.PIN", "");

            // The nine phone slots come first in id order, 0261 to 0269, followed by the SMS
            // credentials, the terminal password and the PIN.
            security.addSetting(phoneNum1).addSetting(phoneNum2).addSetting(phoneNum3).addSetting(phoneNum4)
                    .addSetting(phoneNum5).addSetting(phoneNum6).addSetting(phoneNum7).addSetting(phoneNum8)
                    .addSetting(phoneNum9)
                    .addSetting(LoginSMS).addSetting(PassSMS)
                    .addSetting(PassTerminal).addSetting(PIN);
        }


        /*Settings of service*/
        SettingGroupJson service = new SettingGroupJson("sett.group.service");
        {
            // sett.name.Restart
            SettingJson Restart = new SettingJson("0187", "sett.name.Restart", "");
            // Restart is a two-way choice through aliases, while restartPeriod just below gets no
            // aliases and carries only its id, name key and empty third argument.
            Restart.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.restartPeriod
            SettingJson restartPeriod = new SettingJson("0186", "sett.name.restartPeriod", "");
            // sett.name.voiceCalls
            SettingJson voiceCalls = new SettingJson("0913", "sett.name.voiceCalls", "");
            // Another Enabled "1" / Disabled "0" pair; IDvoiceCall, next in id order at 0914, is
            // built without aliases.
            voiceCalls.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.IDvoiceCall
            SettingJson IDvoiceCall = new SettingJson("0914", "sett.name.IDvoiceCall", "");
            // sett.name.SMSevents
            SettingJson SMSevents = new SettingJson("0816", "sett.name.SMSevents", "");
            // sett.name.SMStext
            SettingJson SMStext = new SettingJson("0817", "sett.name.SMStext", "");
            // sett.name.AuthorizedPhone
            SettingJson AuthorizedPhone = new SettingJson("0261", "sett.name.AuthorizedPhone", "");
            // sett.name.canLogProgNum
            SettingJson canLogProgNum = new SettingJson("0406", "sett.name.canLogProgNum", "");

            // Service settings are handed over in declaration order, starting with Restart and
            // ending with AuthorizedPhone.
            service.addSetting(Restart).addSetting(restartPeriod).addSetting(voiceCalls)
                    .addSetting(IDvoiceCall).addSetting(SMSevents).addSetting(SMStext)
                    .addSetting(AuthorizedPhone);
        }


        /*Settings of IO element*/
        SettingGroupJson IOelements = new SettingGroupJson("sett.group.IOelements");
        {
            // sett.name.filteringtime
            SettingJson filteringtime = new SettingJson("0349", "sett.name.filteringtime", "");
            // sett.name.ignitionsource
            SettingJson ignitionsource = new SettingJson("5006", "sett.name.ignitionsource", "");
            // Unlike the on/off pairs, the two labels here map to "1" and "2", so the stored value
            // picks one of two options instead of switching something on or off.
            ignitionsource.addSettingAlias(new AliasJson("sett.val.DAThigh1", "1"))
                    .addSettingAlias(new AliasJson("sett.val.DAThigh2", "2"));
            // sett.name.lastValidFuel
            SettingJson lastValidFuel = new SettingJson("0819", "sett.name.lastValidFuel", "");
            // A plain on/off pair with the usual Enabled "1" / Disabled "0" values.
            lastValidFuel.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.RFIDcontrol
            SettingJson RFIDcontrol = new SettingJson("0915", "sett.name.RFIDcontrol", "");
            // The alias values are neither consecutive nor in list order: "10" for the
            // withoutcontrol label, then "5" and "6" for Out1 and Out2. Each label therefore
            // carries its exact string rather than its position in the list.
            RFIDcontrol.addSettingAlias(new AliasJson("sett.val.withoutcontrol", "10"))
                    .addSettingAlias(new AliasJson("sett.val.Out1", "5"))
                    .addSettingAlias(new AliasJson("sett.val.Out2", "6"));

            // The four IO settings are handed over in declaration order, with the filtering time
            // first.
            IOelements.addSetting(filteringtime).addSetting(ignitionsource).addSetting(lastValidFuel)
                    .addSetting(RFIDcontrol);
        }


        /*Setting of roaming*/
        SettingGroupJson roaming = new SettingGroupJson("sett.group.roaming");
        {
            // sett.name.OperatorMode
            SettingJson OperatorMode = new SettingJson("0917", "sett.name.OperatorMode", "");
            // The labels come in the order Operators "1" then Automat "0", reversed from the
            // Enabled/Disabled pairs elsewhere, so the first label listed does not imply the value
            // "0".
            OperatorMode.addSettingAlias(new AliasJson("sett.val.Operators", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Automat", "0"));

            // sett.name.alloweOperator-- 30 fields added to the group
            SettingJson alloweOperator1 = new SettingJson("0020", "sett.name.alloweOperator", "");
            // Every allowed-operator slot shares one name key, and each id is the variable suffix
            // plus 19: alloweOperator1 gets 0020, this one 0021, and alloweOperator31 gets 0050.
            SettingJson alloweOperator2 = new SettingJson("0021", "sett.name.alloweOperator", "");
            SettingJson alloweOperator3 = new SettingJson("0022", "sett.name.alloweOperator", "");
            SettingJson alloweOperator4 = new SettingJson("0023", "sett.name.alloweOperator", "");
            SettingJson alloweOperator5 = new SettingJson("0024", "sett.name.alloweOperator", "");
            SettingJson alloweOperator6 = new SettingJson("0025", "sett.name.alloweOperator", "");
            SettingJson alloweOperator7 = new SettingJson("0026", "sett.name.alloweOperator", "");
            SettingJson alloweOperator8 = new SettingJson("0027", "sett.name.alloweOperator", "");
            SettingJson alloweOperator9 = new SettingJson("0028", "sett.name.alloweOperator", "");
            SettingJson alloweOperator10 = new SettingJson("0029", "sett.name.alloweOperator", "");
            SettingJson alloweOperator11 = new SettingJson("0030", "sett.name.alloweOperator", "");
            SettingJson alloweOperator12 = new SettingJson("0031", "sett.name.alloweOperator", "");
            SettingJson alloweOperator13 = new SettingJson("0032", "sett.name.alloweOperator", "");
            SettingJson alloweOperator14 = new SettingJson("0033", "sett.name.alloweOperator", "");
            SettingJson alloweOperator15 = new SettingJson("0034", "sett.name.alloweOperator", "");
            SettingJson alloweOperator16 = new SettingJson("0035", "sett.name.alloweOperator", "");
            // Same rule traced once more: suffix 17 plus 19 gives id 0036.
            SettingJson alloweOperator17 = new SettingJson("0036", "sett.name.alloweOperator", "");
            SettingJson alloweOperator18 = new SettingJson("0037", "sett.name.alloweOperator", "");
            SettingJson alloweOperator19 = new SettingJson("0038", "sett.name.alloweOperator", "");
            SettingJson alloweOperator20 = new SettingJson("0039", "sett.name.alloweOperator", "");
            SettingJson alloweOperator21 = new SettingJson("0040", "sett.name.alloweOperator", "");
            SettingJson alloweOperator22 = new SettingJson("0041", "sett.name.alloweOperator", "");
            SettingJson alloweOperator23 = new SettingJson("0042", "sett.name.alloweOperator", "");
            SettingJson alloweOperator24 = new SettingJson("0043", "sett.name.alloweOperator", "");
            SettingJson alloweOperator25 = new SettingJson("0044", "sett.name.alloweOperator", "");
            SettingJson alloweOperator26 = new SettingJson("0045", "sett.name.alloweOperator", "");
            SettingJson alloweOperator27 = new SettingJson("0046", "sett.name.alloweOperator", "");
            SettingJson alloweOperator28 = new SettingJson("0047", "sett.name.alloweOperator", "");
            SettingJson alloweOperator29 = new SettingJson("0048", "sett.name.alloweOperator", "");
            // Suffix 30 plus 19 gives 0049; the last slot after it ends the run at 0050.
            SettingJson alloweOperator30 = new SettingJson("0049", "sett.name.alloweOperator", "");
            SettingJson alloweOperator31 = new SettingJson("0050", "sett.name.alloweOperator", "");

            // OperatorMode is handed over first, then slots 1 through 31 in id order 0020 to 0050,
            // so the mode choice precedes the list of operators.
            roaming.addSetting(OperatorMode)
                    .addSetting(alloweOperator1).addSetting(alloweOperator2).addSetting(alloweOperator3)
                    .addSetting(alloweOperator4).addSetting(alloweOperator5).addSetting(alloweOperator6)
                    .addSetting(alloweOperator7).addSetting(alloweOperator8).addSetting(alloweOperator9)
                    .addSetting(alloweOperator10).addSetting(alloweOperator11).addSetting(alloweOperator12)
                    .addSetting(alloweOperator13).addSetting(alloweOperator14).addSetting(alloweOperator15)
                    .addSetting(alloweOperator16).addSetting(alloweOperator17).addSetting(alloweOperator18)
                    .addSetting(alloweOperator19).addSetting(alloweOperator20).addSetting(alloweOperator21)
                    .addSetting(alloweOperator22).addSetting(alloweOperator23).addSetting(alloweOperator24)
                    .addSetting(alloweOperator25).addSetting(alloweOperator26).addSetting(alloweOperator27)
                    .addSetting(alloweOperator28).addSetting(alloweOperator29).addSetting(alloweOperator30)
                    .addSetting(alloweOperator31);
        }


        /*Creating group of interfaces*/
        SettingGroupJson interfaces = new SettingGroupJson("sett.group.interfaces");
        {
            // sett.name.BLEon
            SettingJson BLEon = new SettingJson("6000", "sett.name.BLEon", "");
            // On/off pair for BLEon, whose id 6000 starts a separate range from the 5000s used by
            // CANspeed and ignitionsource.
            BLEon.addSettingAlias(new AliasJson("sett.val.Enabled", "1"))
                    .addSettingAlias(new AliasJson("sett.val.Disabled", "0"));
            // sett.name.BLEScanPer
            SettingJson BLEScanPer = new SettingJson("6002", "sett.name.BLEScanPer", "");
            // Each alias value is the number of seconds written in its label: sett.val.15s maps to
            // "15", and so on up to sett.val.60s mapping to "60".
            BLEScanPer.addSettingAlias(new AliasJson("sett.val.15s", "15"))
                    .addSettingAlias(new AliasJson("sett.val.20s", "20"))
                    .addSettingAlias(new AliasJson("sett.val.30s", "30"))
                    .addSettingAlias(new AliasJson("sett.val.60s", "60"));
            // sett.name.CANspeed
            SettingJson CANspeed = new SettingJson("5038", "sett.name.CANspeed", "");
            // Each label maps to the rate in bits per second, for example sett.val.500kBit to
            // "500000" and sett.val.95,238kBit to "95238", since 95.238 kBit is 95238 bit. The
            // comma is part of the label key string.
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


            // BLEon and then BLEScanPer are handed to the interfaces group in that order.
            interfaces.addSetting(BLEon)
                    .addSetting(BLEScanPer);
        }

        //========================== Groups of sensors =======================================================

        /*Info of connection with GSM network*/
        SensorGroupJson connection = new SensorGroupJson("sens.group.connection");
        {
            // sens.name.Modem
            SensorJson Modem = new SensorJson("sens.name.Modem", "par117", "075");
            // sens.name.simStat
            SensorJson simStat = new SensorJson("sens.name.simStat", "par121", "079");
            // sens.name.GSMCSQ
            SensorJson GSMCSQ = new SensorJson("sens.name.GSMCSQ", "par21", "047");
            // sens.name.operIndex
            SensorJson operIndex = new SensorJson("sens.name.operIndex", "par111", "068");
            // sens.name.NetReg
            SensorJson NetReg = new SensorJson("sens.name.NetReg", "par118", "076");
            // sens.name.GPRSReg
            SensorJson GPRSReg = new SensorJson("sens.name.GPRSReg", "par119", "077");
            // sens.name.GPRSStat
            SensorJson GPRSStat = new SensorJson("sens.name.GPRSStat", "par120", "078");
            // sens.name.ssState
            SensorJson ssState = new SensorJson("sens.name.ssState", "par139", "503");

            // SensorJson takes its arguments in a different order from SettingJson: name key
            // first, then a parameter key such as par117, then a three-digit id string. The eight
            // connection sensors are handed over in declaration order.
            connection.addSensor(Modem).addSensor(simStat).addSensor(GSMCSQ).addSensor(operIndex)
                    .addSensor(NetReg).addSensor(GPRSReg).addSensor(GPRSStat).addSensor(ssState);
        }


        /*Inputs*/
        SensorGroupJson inputs = new SensorGroupJson("sens.group.inputs");
        {
            // sens.name.dLow1
            new SensorJson("sens.name.dLow1", "par1", "034");
            // sens.name.dHigh1
            SensorJson dHigh1 = new SensorJson("sens.name.dHigh1", "par5", "054");
            // sens.name.dHigh2
            new SensorJson("sens.name.dHigh2", "par5", "055");
            // sens.name.AIN1
            SensorJson AIN1 = new SensorJson("sens.name.AIN1", "par9", "030");
            // sens.name.AIN2
            SensorJson AIN2 = new SensorJson("sens.name.AIN2", "par10", "031");
            // sens.name.PSV
            SensorJson PSV = new SensorJson("sens.name.PSV", "par66", "041");
            // sens.name.VBAT
            SensorJson VBAT = new SensorJson("sens.name.VBAT", "par67", "042");
            // sens.name.frequencyLow1
            new SensorJson("sens.name.frequencyLow1", "par125", "083");
            // sens.name.pulseCounterLow1
            new SensorJson("sens.name.pulseCounterLow1", "par136", "018");
            // sens.name.pulseCounterLow2
            new SensorJson("sens.name.pulseCounterLow2", "par137", "019");


            // The inputs group receives dHigh1, AIN1, AIN2, PSV and VBAT, in that order.
            inputs.addSensor(dHigh1)
                    .addSensor(AIN1).addSensor(AIN2).addSensor(PSV)
                    .addSensor(VBAT);
        }

        // Navigation mixes numbered par keys with plain keys (mcc, mnc, lac, cell_id, rx_level),
        // whose ids run 401 to 405.
        SensorGroupJson navigation = new SensorGroupJson("sens.group.navigation");
        {
            //sens.name.Movement
            SensorJson Movement = new SensorJson("sens.name.Movement", "par207", "051");
            //sens.name.GPSSpeed
            SensorJson GPSSpeed = new SensorJson("sens.name.GPSSpeed", "par24", "049");
            //sens.name.ecoAccel
            SensorJson ecoAccel = new SensorJson("sens.name.ecoAccel", "par44", "096");
            //sens.name.ecoBreak
            SensorJson ecoBreak = new SensorJson("sens.name.ecoBreak", "par45", "097");
            //sens.name.ecoCrn
            SensorJson ecoCrn = new SensorJson("sens.name.ecoCrn", "par47", "545");
            //sens.name.GPSPower
            SensorJson GPSPower = new SensorJson("sens.name.GPSPower", "par69", "045");
            //sens.name.HDOP
            SensorJson HDOP = new SensorJson("sens.name.HDOP", "par122", "080");
            //sens.name.realOdometr
            SensorJson realOdometr = new SensorJson("sens.name.realOdometr", "par199", "050");
            //sens.name.Odometr
            SensorJson Odometr = new SensorJson("sens.name.Odometr", "par200", "071");
            // sens.name.iMCC
            SensorJson iMCC = new SensorJson("sens.name.iMCC", "mcc", "401");
            // sens.name.iMNC
            SensorJson iMNC = new SensorJson("sens.name.iMNC", "mnc", "402");
            // sens.name.iLAC
            SensorJson iLAC = new SensorJson("sens.name.iLAC", "lac", "403");
            // sens.name.iCellID
            SensorJson iCellID = new SensorJson("sens.name.iCellID", "cell_id", "404");
            // sens.name.Rx_level
            SensorJson Rx_level = new SensorJson("sens.name.Rx_level", "rx_level", "405");
            // sens.name.Sat_int
            SensorJson Sat_int = new SensorJson("sens.name.Sat_int", "par208", "552");
            // sens.name.Sat_ext
            SensorJson Sat_ext = new SensorJson("sens.name.Sat_ext", "par209", "553");

            // Sixteen navigation sensors are handed over in declaration order, from Movement to
            // Sat_ext.
            navigation.addSensor(Movement).addSensor(GPSSpeed).addSensor(ecoAccel)
                    .addSensor(ecoBreak).addSensor(ecoCrn).addSensor(GPSPower).addSensor(HDOP)
                    .addSensor(realOdometr).addSensor(Odometr).addSensor(iMCC)
                    .addSensor(iMNC).addSensor(iLAC).addSensor(iCellID)
                    .addSensor(Rx_level).addSensor(Sat_int).addSensor(Sat_ext);
        }




        // Four channels each of level, unfiltered level and temperature. The par keys and ids do
        // not form one continuous run: fuelLevel3 uses par129/085, while fuelTemp3 uses
        // par127/052.
        SensorGroupJson fuel = new SensorGroupJson("sens.group.fuel");
        {
            //sens.name.fuelLevel1
            SensorJson fuelLevel1 = new SensorJson("sens.name.fuelLevel1", "par100", "058");
            //sens.name.fuelLevel2
            SensorJson fuelLevel2 = new SensorJson("sens.name.fuelLevel2", "par101", "059");
            //sens.name.fuelLevel3
            SensorJson fuelLevel3 = new SensorJson("sens.name.fuelLevel3", "par129", "085");
            //sens.name.fuelLevel4
            SensorJson fuelLevel4 = new SensorJson("sens.name.fuelLevel4", "par130", "086");
            //sens.name.fuelLevelUnfilt1
            SensorJson fuelLevelUnfilt1 = new SensorJson("sens.name.fuelLevelUnfilt1", "par112", "069");
            //sens.name.fuelLevelUnfilt2
            SensorJson fuelLevelUnfilt2 = new SensorJson("sens.name.fuelLevelUnfilt2", "par113", "070");
            //sens.name.fuelLevelUnfilt3
            SensorJson fuelLevelUnfilt3 = new SensorJson("sens.name.fuelLevelUnfilt3", "par131", "087");
            //sens.name.fuelLevelUnfilt4
            SensorJson fuelLevelUnfilt4 = new SensorJson("sens.name.fuelLevelUnfilt4", "par132", "088");
            //sens.name.fuelTemp1
            SensorJson fuelTemp1 = new SensorJson("sens.name.fuelTemp1", "par102", "060");
            //sens.name.fuelTemp2
            SensorJson fuelTemp2 = new SensorJson("sens.name.fuelTemp2", "par103", "061");
            //sens.name.fuelTemp3
            SensorJson fuelTemp3 = new SensorJson("sens.name.fuelTemp3", "par127", "052");
            //sens.name.fuelTemp4
            SensorJson fuelTemp4 = new SensorJson("sens.name.fuelTemp4", "par128", "053");

            // Sensors are handed over grouped by kind: levels 1 to 4, then unfiltered levels 1 to
            // 4, then temperatures 1 to 4.
            fuel.addSensor(fuelLevel1).addSensor(fuelLevel2).addSensor(fuelLevel3)
                    .addSensor(fuelLevel4).addSensor(fuelLevelUnfilt1).addSensor(fuelLevelUnfilt2)
                    .addSensor(fuelLevelUnfilt3).addSensor(fuelLevelUnfilt4)
                    .addSensor(fuelTemp1).addSensor(fuelTemp2).addSensor(fuelTemp3)
                    .addSensor(fuelTemp4);
        }


        /*Composite sensors*/
        SensorGroupJson compositeSensor = new SensorGroupJson("sens.group.compositeSensor");
        {
            //sens.name.compositeSensor
            CompositeSensorJson compositeSensor1 = new CompositeSensorJson("sens.name.compositeSensor", "par80", "901", 0);
            // All composite sensors share one name key. The final int argument runs 0 to 29, one
            // below the variable suffix, while the id string runs 901 to 930, so suffix n gets id
            // 900+n and index n-1.
            CompositeSensorJson compositeSensor2 = new CompositeSensorJson("sens.name.compositeSensor", "par81", "902", 1);
            CompositeSensorJson compositeSensor3 = new CompositeSensorJson("sens.name.compositeSensor", "par82", "903", 2);
            CompositeSensorJson compositeSensor4 = new CompositeSensorJson("sens.name.compositeSensor", "par83", "904", 3);
            CompositeSensorJson compositeSensor5 = new CompositeSensorJson("sens.name.compositeSensor", "par84", "905", 4);
            CompositeSensorJson compositeSensor6 = new CompositeSensorJson("sens.name.compositeSensor", "par85", "906", 5);
            CompositeSensorJson compositeSensor7 = new CompositeSensorJson("sens.name.compositeSensor", "par86", "907", 6);
            CompositeSensorJson compositeSensor8 = new CompositeSensorJson("sens.name.compositeSensor", "par87", "908", 7);
            CompositeSensorJson compositeSensor9 = new CompositeSensorJson("sens.name.compositeSensor", "par88", "909", 8);
            CompositeSensorJson compositeSensor10 = new CompositeSensorJson("sens.name.compositeSensor", "par89", "910", 9);
            CompositeSensorJson compositeSensor11 = new CompositeSensorJson("sens.name.compositeSensor", "par90", "911", 10);
            CompositeSensorJson compositeSensor12 = new CompositeSensorJson("sens.name.compositeSensor", "par91", "912", 11);
            CompositeSensorJson compositeSensor13 = new CompositeSensorJson("sens.name.compositeSensor", "par92", "913", 12);
            CompositeSensorJson compositeSensor14 = new CompositeSensorJson("sens.name.compositeSensor", "par93", "914", 13);
            CompositeSensorJson compositeSensor15 = new CompositeSensorJson("sens.name.compositeSensor", "par94", "915", 14);
            CompositeSensorJson compositeSensor16 = new CompositeSensorJson("sens.name.compositeSensor", "par95", "916", 15);
            CompositeSensorJson compositeSensor17 = new CompositeSensorJson("sens.name.compositeSensor", "par96", "917", 16);
            CompositeSensorJson compositeSensor18 = new CompositeSensorJson("sens.name.compositeSensor", "par97", "918", 17);
            CompositeSensorJson compositeSensor19 = new CompositeSensorJson("sens.name.compositeSensor", "par98", "919", 18);
            CompositeSensorJson compositeSensor20 = new CompositeSensorJson("sens.name.compositeSensor", "par99", "920", 19);
            // From compositeSensor21 on, the parameter keys jump from par99 to par220, yet the id
            // and index continue without a gap at 921 and 20.
            CompositeSensorJson compositeSensor21 = new CompositeSensorJson("sens.name.compositeSensor", "par220", "921", 20);
            CompositeSensorJson compositeSensor22 = new CompositeSensorJson("sens.name.compositeSensor", "par221", "922", 21);
            CompositeSensorJson compositeSensor23 = new CompositeSensorJson("sens.name.compositeSensor", "par222", "923", 22);
            CompositeSensorJson compositeSensor24 = new CompositeSensorJson("sens.name.compositeSensor", "par223", "924", 23);
            CompositeSensorJson compositeSensor25 = new CompositeSensorJson("sens.name.compositeSensor", "par224", "925", 24);
            CompositeSensorJson compositeSensor26 = new CompositeSensorJson("sens.name.compositeSensor", "par225", "926", 25);
            CompositeSensorJson compositeSensor27 = new CompositeSensorJson("sens.name.compositeSensor", "par226", "927", 26);
            CompositeSensorJson compositeSensor28 = new CompositeSensorJson("sens.name.compositeSensor", "par227", "928", 27);
            CompositeSensorJson compositeSensor29 = new CompositeSensorJson("sens.name.compositeSensor", "par228", "929", 28);
            // The last one pairs par229 with id 930 and index 29, the top of all three runs.
            CompositeSensorJson compositeSensor30 = new CompositeSensorJson("sens.name.compositeSensor", "par229", "930", 29);

            // Composite sensors are attached straight to the device through
            // addCompositeSensorJson, in index order 0 to 29. Each call returns an object that
            // accepts the next call.
            device.addCompositeSensorJson(compositeSensor1).addCompositeSensorJson(compositeSensor2).addCompositeSensorJson(compositeSensor3)
                    .addCompositeSensorJson(compositeSensor4).addCompositeSensorJson(compositeSensor5).addCompositeSensorJson(compositeSensor6)
                    .addCompositeSensorJson(compositeSensor7).addCompositeSensorJson(compositeSensor8).addCompositeSensorJson(compositeSensor9)
                    .addCompositeSensorJson(compositeSensor10).addCompositeSensorJson(compositeSensor11).addCompositeSensorJson(compositeSensor12)
                    .addCompositeSensorJson(compositeSensor13).addCompositeSensorJson(compositeSensor14).addCompositeSensorJson(compositeSensor15)
                    .addCompositeSensorJson(compositeSensor16).addCompositeSensorJson(compositeSensor17).addCompositeSensorJson(compositeSensor18)
                    .addCompositeSensorJson(compositeSensor19).addCompositeSensorJson(compositeSensor20).addCompositeSensorJson(compositeSensor21)
                    .addCompositeSensorJson(compositeSensor22).addCompositeSensorJson(compositeSensor23).addCompositeSensorJson(compositeSensor24)
                    .addCompositeSensorJson(compositeSensor25).addCompositeSensorJson(compositeSensor26).addCompositeSensorJson(compositeSensor27)
                    .addCompositeSensorJson(compositeSensor28).addCompositeSensorJson(compositeSensor29).addCompositeSensorJson(compositeSensor30);

        }

        // Each group is handed to the device only after it is filled. The setting groups go in the
        // order server, tracking, service, security, roaming, IOelements, interfaces, which puts
        // service ahead of security although security is built first. The sensor groups
        // connection, inputs, navigation and fuel follow. Because the add methods return an object
        // that accepts the next call, setting and sensor groups share one chain.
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

        //Save device to JSON
        save("src/main/resources/ua/lannolia/json/BI868Qv2Ble.json", device);
    }


    /**
     * Methos uses for creating json file after calling launch() method
     *
     * @param filePath         where to save
     * @param deviceFacadeJson info that is saving to JSON
     */
    public static void save(String filePath, DeviceFacadeJson deviceFacadeJson) {

        //Pretty printing
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        //Serialization
        String json = gson.toJson(deviceFacadeJson);
        //Save to file
        try {
            // The helper declares IOException; catching it here keeps save free of checked
            // exceptions for its callers.
            writeLineByLineJava8(filePath, json);
        } catch (IOException e) {
            // The failure is only printed to standard error and the caller gets no signal, so a
            // directory that cannot be opened leaves no file and no exception.
            e.printStackTrace();
        }
    }

    /**
     * Writes the given text to the file in UTF-8.
     *
     * @param filePath to save
     * @param line     info to save
     */
    private static void writeLineByLineJava8(String filePath, String line) throws IOException {
        // This PrintWriter constructor creates the file or truncates an existing one to empty. It
        // throws FileNotFoundException if the file cannot be opened, for example when the
        // directory does not exist, and UnsupportedEncodingException for an unknown charset name;
        // both are IOExceptions. The relative path used by launch resolves against the working
        // directory, so the program has to start from the project root for the file to land in the
        // resources tree.
        PrintWriter writer = new PrintWriter(filePath, "UTF-8");
        // Writes the whole JSON text in one call, followed by the platform line separator.
        // PrintWriter does not throw on write errors; it records them for checkError, which is not
        // consulted here.
        writer.println(line);
        // Closing flushes the buffered text to the file and releases the handle; without it the
        // output could stay unwritten.
        writer.close();
    }

}
