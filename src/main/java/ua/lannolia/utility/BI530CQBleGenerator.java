/*
 * Builds one fixed device description in memory and writes it to a pretty-printed JSON resource
 * file. launch creates a DeviceFacadeJson, sets its BLE, CAN and CAN-log flags, then builds
 * setting groups (each setting a code string, a "sett.name" key and an empty string, some with
 * value aliases) and sensor groups (each sensor a "sens.name" key, a parameter key and a
 * three-digit code). It also builds thirty composite sensors and attaches them, along with the
 * groups, to the facade. save then serializes the facade with Gson and hands the text to
 * writeLineByLineJava8, which writes it as UTF-8 to a path relative to the working directory.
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
 * Holds no fields, so every run of launch starts from a fresh facade and produces the same file
 * content from the literals below.
 */
public class BI530CQBleGenerator {

    /**
     * Entry point for running the generator by hand; the command-line arguments are ignored and
     * all output goes to the fixed path in launch.
     */
    public static void main(String[] args) {
        BI530CQBleGenerator lib = new BI530CQBleGenerator();
        lib.launch();
    }

    /**
     * Builds each group fully before attaching it to the facade, and attaches everything before
     * calling save, because save serializes whatever the facade holds at that moment.
     */
    public void launch(){
        // Root object that collects the setting groups, sensor groups and composite sensors, and
        // is the single object passed to Gson.
        DeviceFacadeJson device = new DeviceFacadeJson();
        /**available**/
        device.setAviableBle(true);
        // The CAN flags are set next to BLE, matching the CANspeed and canLogProgNum settings
        // added to the interfaces group further down.
        device.setAviableCan(true);
        device.setAviableCanLog(true);

        /**Setting**/
        //Server settings
        SettingGroupJson server = new SettingGroupJson("sett.group.server");
        // Each SettingJson takes a four-digit code string first and a "sett.name" key second; the
        // third argument is an empty string for every setting in this method.
        SettingJson IPserver = new SettingJson("0245","sett.name.IPserver","");
        SettingJson PORTserver = new SettingJson("0246","sett.name.PORTserver","");
        SettingJson IPSpassword = new SettingJson("0211","sett.name.IPSpassword","");
        SettingJson PassConfServ = new SettingJson("0223","sett.name.PassConfServ","");
        SettingJson APN = new SettingJson("0242","sett.name.APN","");
        SettingJson protType = new SettingJson("0241","sett.name.protType","");
        // Aliases pair a "sett.val" label key with the literal value string stored for it, so
        // protType offers two choices mapped to "0" and "1".
        protType.addSettingAlias(new AliasJson("sett.val.bitrekfm","0"))
                .addSettingAlias(new AliasJson("sett.val.wialonips","1"));
        // built but not added to any group
        SettingJson webPass = new SettingJson("0223","sett.name.webPass","");
        SettingJson TimeoutGPRS = new SettingJson("4018","sett.name.TimeoutGPRS","");
        SettingJson TimeoutGSM = new SettingJson("4019","sett.name.TimeoutGSM","");
        // Only the settings passed to this chain end up in the server group; a SettingJson that is
        // constructed but never passed to addSetting does not appear in the output.
        server.addSetting(IPserver)
                .addSetting(PORTserver)
                .addSetting(IPSpassword)
                .addSetting(PassConfServ)
                .addSetting(APN)
                .addSetting(protType)
                .addSetting(TimeoutGPRS)
                .addSetting(TimeoutGSM);

        //Tracking
        SettingGroupJson tracking = new SettingGroupJson("sett.group.tracking");
        // Tracking settings with no aliases, such as distance and azimuth, carry no list of
        // allowed values in the output.
        SettingJson ignitionOn = new SettingJson("0903","sett.name.ignitionOn","");
        SettingJson ignitionOff = new SettingJson("0011","sett.name.ignitionOff","");
        SettingJson distance = new SettingJson("0012","sett.name.distance","");
        SettingJson azimuth = new SettingJson("0013","sett.name.azimuth","");
        SettingJson transfer = new SettingJson("0270","sett.name.transfer","");
        SettingJson MinSpeed = new SettingJson("0918","sett.name.MinSpeed","");
        SettingJson AccelSleepGSM = new SettingJson("0911","sett.name.AccelSleepGSM","");
        // Enabled maps to "1" and Disabled to "0" here, the same pairing used later for
        // AccelSleepGPS, Restart, voiceCalls, lastValidFuel, BLEon and TsensEna.
        AccelSleepGSM.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson AccelSleepGPS = new SettingJson("0916","sett.name.AccelSleepGPS","");
        AccelSleepGPS.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson SleepTimeActiv = new SettingJson("4007","sett.name.SleepTimeActiv","");
        SettingJson SleepTime = new SettingJson("4008","sett.name.SleepTime","");
        // Insertion order in this chain is the order the tracking settings are handed to the
        // group, from ignitionOn through SleepTime.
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

        //Security
        SettingGroupJson security = new SettingGroupJson("sett.group.security");
        // The nine phone slots share one name key, "sett.name.phoneNum", and differ only by code,
        // which runs from "0261" for slot 1 up to "0269" for slot 9.
        SettingJson phoneNum1 = new SettingJson("0261","sett.name.phoneNum","");
        SettingJson phoneNum2 = new SettingJson("0262","sett.name.phoneNum","");
        SettingJson phoneNum3 = new SettingJson("0263","sett.name.phoneNum","");
        SettingJson phoneNum4 = new SettingJson("0264","sett.name.phoneNum","");
        SettingJson phoneNum5 = new SettingJson("0265","sett.name.phoneNum","");
        SettingJson phoneNum6 = new SettingJson("0266","sett.name.phoneNum","");
        SettingJson phoneNum7 = new SettingJson("0267","sett.name.phoneNum","");
        SettingJson phoneNum8 = new SettingJson("0268","sett.name.phoneNum","");
        SettingJson phoneNum9 = new SettingJson("0269","sett.name.phoneNum","");
        SettingJson LoginSMS = new SettingJson("0252","sett.name.LoginSMS","");
        SettingJson PassSMS = new SettingJson("0253","sett.name.PassSMS","");
        SettingJson PassTerminal = new SettingJson("0910","sett.name.PassTerminal","");
        SettingJson PIN = new SettingJson("0818","sett.name.PIN","");
        // All nine phone slots are added before the SMS login, SMS password, terminal password and
        // PIN settings.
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

        //Service settings
        SettingGroupJson service = new SettingGroupJson("sett.group.service");
        // Restart is a two-way switch through its aliases, while restartPeriod right after it has
        // no aliases.
        SettingJson Restart = new SettingJson("0187","sett.name.Restart","");
        Restart.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson restartPeriod = new SettingJson("0186","sett.name.restartPeriod","");
        SettingJson voiceCalls = new SettingJson("0913","sett.name.voiceCalls","");
        voiceCalls.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson IDvoiceCall = new SettingJson("0914","sett.name.IDvoiceCall","");
        SettingJson SMSevents = new SettingJson("0816","sett.name.SMSevents","");
        SettingJson SMStext = new SettingJson("0817","sett.name.SMStext","");
        // AuthorizedPhone reuses code "0261", the same code string given to phoneNum1 in the
        // security group, under a different name key.
        SettingJson AuthorizedPhone = new SettingJson("0261","sett.name.AuthorizedPhone","");
        // The service group is built after security but attached to the device before it; see the
        // attachment chain at the end of launch.
        service.addSetting(Restart)
                .addSetting(restartPeriod)
                .addSetting(voiceCalls)
                .addSetting(IDvoiceCall)
                .addSetting(SMSevents)
                .addSetting(SMStext)
                .addSetting(AuthorizedPhone);

        //IO Elements
        SettingGroupJson IOelements = new SettingGroupJson("sett.group.IOelements");
        SettingJson filteringtime = new SettingJson("0349","sett.name.filteringtime","");
        SettingJson ignitionsource = new SettingJson("5006","sett.name.ignitionsource","");
        // ignitionsource offers two alias choices, Ain1 as "1" and Ain2 as "2".
        ignitionsource.addSettingAlias(new AliasJson("sett.val.Ain1","1"))
                .addSettingAlias(new AliasJson("sett.val.Ain2","2"));
        SettingJson lastValidFuel = new SettingJson("0819","sett.name.lastValidFuel","");
        lastValidFuel.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson RFIDcontrol = new SettingJson("0915","sett.name.RFIDcontrol","");
        // The RFIDcontrol alias values are not sequential: the no-control choice is "10", Out1 is
        // "5" and Out2 is "6".
        RFIDcontrol.addSettingAlias(new AliasJson("sett.val.withoutcontrol","10"))
                .addSettingAlias(new AliasJson("sett.val.Out1","5"))
                .addSettingAlias(new AliasJson("sett.val.Out2","6"));
        // The IO elements group holds four settings, in the order filteringtime, ignitionsource,
        // lastValidFuel, RFIDcontrol.
        IOelements.addSetting(filteringtime)
                .addSetting(ignitionsource)
                .addSetting(lastValidFuel)
                .addSetting(RFIDcontrol);

        //Roaming settings
        SettingGroupJson roaming = new SettingGroupJson("sett.group.roaming");
        // OperatorMode maps Operators to "1" and Automat to "0", the reverse of the label order
        // used by the Enabled/Disabled switches.
        SettingJson OperatorMode = new SettingJson("0917","sett.name.OperatorMode","");
        OperatorMode.addSettingAlias(new AliasJson("sett.val.Operators","1"))
                .addSettingAlias(new AliasJson("sett.val.Automat","0"));
        // Operator slots share the name key "sett.name.alloweOperator", and slot n gets code 19+n
        // padded to four digits, so slot 1 is "0020", slot 10 is "0029" and slot 30 is "0049".
        SettingJson alloweOperator1 = new SettingJson("0020","sett.name.alloweOperator","");
        SettingJson alloweOperator2 = new SettingJson("0021","sett.name.alloweOperator","");
        SettingJson alloweOperator3 = new SettingJson("0022","sett.name.alloweOperator","");
        SettingJson alloweOperator4 = new SettingJson("0023","sett.name.alloweOperator","");
        SettingJson alloweOperator5 = new SettingJson("0024","sett.name.alloweOperator","");
        SettingJson alloweOperator6 = new SettingJson("0025","sett.name.alloweOperator","");
        SettingJson alloweOperator7 = new SettingJson("0026","sett.name.alloweOperator","");
        SettingJson alloweOperator8 = new SettingJson("0027","sett.name.alloweOperator","");
        SettingJson alloweOperator9 = new SettingJson("0028","sett.name.alloweOperator","");
        SettingJson alloweOperator10 = new SettingJson("0029","sett.name.alloweOperator","");
        SettingJson alloweOperator11 = new SettingJson("0030","sett.name.alloweOperator","");
        SettingJson alloweOperator12 = new SettingJson("0031","sett.name.alloweOperator","");
        SettingJson alloweOperator13 = new SettingJson("0032","sett.name.alloweOperator","");
        SettingJson alloweOperator14 = new SettingJson("0033","sett.name.alloweOperator","");
        SettingJson alloweOperator15 = new SettingJson("0034","sett.name.alloweOperator","");
        SettingJson alloweOperator16 = new SettingJson("0035","sett.name.alloweOperator","");
        SettingJson alloweOperator17 = new SettingJson("0036","sett.name.alloweOperator","");
        SettingJson alloweOperator18 = new SettingJson("0037","sett.name.alloweOperator","");
        SettingJson alloweOperator19 = new SettingJson("0038","sett.name.alloweOperator","");
        SettingJson alloweOperator20 = new SettingJson("0039","sett.name.alloweOperator","");
        SettingJson alloweOperator21 = new SettingJson("0040","sett.name.alloweOperator","");
        SettingJson alloweOperator22 = new SettingJson("0041","sett.name.alloweOperator","");
        SettingJson alloweOperator23 = new SettingJson("0042","sett.name.alloweOperator","");
        SettingJson alloweOperator24 = new SettingJson("0043","sett.name.alloweOperator","");
        SettingJson alloweOperator25 = new SettingJson("0044","sett.name.alloweOperator","");
        SettingJson alloweOperator26 = new SettingJson("0045","sett.name.alloweOperator","");
        SettingJson alloweOperator27 = new SettingJson("0046","sett.name.alloweOperator","");
        SettingJson alloweOperator28 = new SettingJson("0047","sett.name.alloweOperator","");
        SettingJson alloweOperator29 = new SettingJson("0048","sett.name.alloweOperator","");
        SettingJson alloweOperator30 = new SettingJson("0049","sett.name.alloweOperator","");
        // built but not added to the roaming group
        SettingJson alloweOperator31 = new SettingJson("0050","sett.name.alloweOperator","");
        // OperatorMode goes first, then the operator slots in ascending code order, one addSetting
        // call per slot.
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

        //Interfaces
        SettingGroupJson interfaces = new SettingGroupJson("sett.group.interfaces");
        // Interface settings; the BLE ones sit beside the device's BLE availability flag set at
        // the top of launch.
        SettingJson BLEon = new SettingJson("6000","sett.name.BLEon","");
        BLEon.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        SettingJson BLEScanPer = new SettingJson("6002","sett.name.BLEScanPer","");
        // Scan period labels carry the unit in the key, while the stored value is the bare number,
        // so "sett.val.20s" maps to "20".
        BLEScanPer.addSettingAlias(new AliasJson("sett.val.15s","15"))
                .addSettingAlias(new AliasJson("sett.val.20s","20"))
                .addSettingAlias(new AliasJson("sett.val.30s","30"))
                .addSettingAlias(new AliasJson("sett.val.60s","60"));
        SettingJson CANspeed = new SettingJson("5038","sett.name.CANspeed","");
        // Each stored value is the label's rate in bits per second with the comma in the key used
        // as a decimal separator, so "95,238kBit" maps to "95238" and "500kBit" to "500000".
        CANspeed.addSettingAlias(new AliasJson("sett.val.500kBit","500000"))
                .addSettingAlias(new AliasJson("sett.val.250kBit","250000"))
                .addSettingAlias(new AliasJson("sett.val.125kBit","125000"))
                .addSettingAlias(new AliasJson("sett.val.100kBit","100000"))
                .addSettingAlias(new AliasJson("sett.val.95,238kBit","95238"))
                .addSettingAlias(new AliasJson("sett.val.83,333kBit","83333"))
                .addSettingAlias(new AliasJson("sett.val.50kBit","50000"))
                .addSettingAlias(new AliasJson("sett.val.47,619kBit","47619"))
                .addSettingAlias(new AliasJson("sett.val.33,333kBit","33333"))
                .addSettingAlias(new AliasJson("sett.val.20kBit","20000"))
                .addSettingAlias(new AliasJson("sett.val.10kBit","10000"));

        // canLogProgNum has no aliases, so the output gives no list of allowed values for it.
        SettingJson canLogProgNum = new SettingJson("8301","sett.name.canLogProgNum","");

        SettingJson iButtonEna = new SettingJson("0991","sett.name.iButtonEna","");
        // iButtonEna has three choices, from "0" for Disabled up to "2" for CP-Z2L.
        iButtonEna.addSettingAlias(new AliasJson("sett.val.Disabled","0"))
                .addSettingAlias(new AliasJson("sett.val.iButton","1"))
                .addSettingAlias(new AliasJson("sett.val.CP-Z2L","2"));
        SettingJson TsensEna = new SettingJson("0990","sett.name.TsensEna","");
        TsensEna.addSettingAlias(new AliasJson("sett.val.Enabled","1"))
                .addSettingAlias(new AliasJson("sett.val.Disabled","0"));
        // The group order is TsensEna, iButtonEna, BLEon, BLEScanPer, CANspeed, canLogProgNum,
        // which differs from the order the objects were constructed above.
        interfaces.addSetting(TsensEna)
                .addSetting(iButtonEna)
                .addSetting(BLEon)
                .addSetting(BLEScanPer)
                .addSetting(CANspeed)
                .addSetting(canLogProgNum);

        /**SENSORS**/
        //connection
        SensorGroupJson connection = new SensorGroupJson("sens.group.connection");
        // Each SensorJson takes a "sens.name" key, then a parameter key such as "par117", then a
        // three-digit code string such as "075".
        SensorJson Modem = new SensorJson("sens.name.Modem","par117","075");
        SensorJson simStat = new SensorJson("sens.name.simStat","par121","079");
        SensorJson GSMCSQ = new SensorJson("sens.name.GSMCSQ","par21","047");
        SensorJson operIndex = new SensorJson("sens.name.operIndex","par111","068");
        SensorJson NetReg = new SensorJson("sens.name.NetReg","par118","076");
        SensorJson GPRSReg = new SensorJson("sens.name.GPRSReg","par119","077");
        SensorJson GPRSStat = new SensorJson("sens.name.GPRSStat","par120","078");
        SensorJson ssState = new SensorJson("sens.name.ssState","par139","503");
        // The connection group holds eight sensors, from Modem through ssState.
        connection.addSensor(Modem)
                .addSensor(simStat)
                .addSensor(GSMCSQ)
                .addSensor(operIndex)
                .addSensor(NetReg)
                .addSensor(GPRSReg)
                .addSensor(GPRSStat)
                .addSensor(ssState);

        //inputs
        SensorGroupJson inputs = new SensorGroupJson("sens.group.inputs");
        // Parameter keys in this group are not contiguous: dLow1 is "par1", dHigh1 is "par5" and
        // AIN1 is "par9".
        SensorJson dLow1 = new SensorJson("sens.name.dLow1","par1","034");
        SensorJson dHigh1 = new SensorJson("sens.name.dHigh1","par5","054");
        SensorJson AIN1 = new SensorJson("sens.name.AIN1","par9","030");
        SensorJson AIN2 = new SensorJson("sens.name.AIN2","par10","031");
        SensorJson PSV = new SensorJson("sens.name.PSV","par66","041");
        SensorJson VBAT = new SensorJson("sens.name.VBAT","par67","042");
        SensorJson frequencyLow1 = new SensorJson("sens.name.frequencyLow1","par125","083");
        SensorJson pulseCounterLow1 = new SensorJson("sens.name.pulseCounterLow1","par136","018");
        inputs.addSensor(dLow1)
                .addSensor(dHigh1)
                .addSensor(AIN1)
                .addSensor(AIN2)
                .addSensor(PSV)
                .addSensor(VBAT)
                .addSensor(frequencyLow1)
                .addSensor(pulseCounterLow1);

        //navigation
        SensorGroupJson navigation = new SensorGroupJson("sens.group.navigation");
        // Navigation sensors mostly use "parN" keys, with the cell sensors below as the exception.
        SensorJson Movement = new SensorJson("sens.name.Movement","par207","051");
        SensorJson GPSSpeed = new SensorJson("sens.name.GPSSpeed","par24","049");
        SensorJson ecoAccel = new SensorJson("sens.name.ecoAccel","par44","096");
        SensorJson ecoBreak = new SensorJson("sens.name.ecoBreak","par45","097");
        SensorJson ecoCrn = new SensorJson("sens.name.ecoCrn","par47","545");
        SensorJson GPSPower = new SensorJson("sens.name.GPSPower","par69","045");
        SensorJson HDOP = new SensorJson("sens.name.HDOP","par122","080");
        SensorJson realOdometr = new SensorJson("sens.name.realOdometr","par199","050");
        SensorJson Odometr = new SensorJson("sens.name.Odometr","par200","071");
        // These cell sensors use plain parameter keys ("mcc", "mnc", "lac", "cell_id", "rx_level")
        // instead of the "parN" form, and their codes run from "401" to "405".
        SensorJson iMCC = new SensorJson("sens.name.iMCC","mcc","401");
        SensorJson iMNC = new SensorJson("sens.name.iMNC","mnc","402");
        SensorJson iLAC = new SensorJson("sens.name.iLAC","lac","403");
        SensorJson iCellID = new SensorJson("sens.name.iCellID","cell_id","404");
        SensorJson Rx_level = new SensorJson("sens.name.Rx_level","rx_level","405");
        SensorJson Sat_int = new SensorJson("sens.name.Sat_int","par208","552");
        SensorJson Sat_ext = new SensorJson("sens.name.Sat_ext","par209","553");
        // The navigation chain keeps the construction order, with Sat_int and Sat_ext last.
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

        //fuel
        SensorGroupJson fuel = new SensorGroupJson("sens.group.fuel");
        // Fuel levels 1 and 2 use "par100"/"par101" with codes "058"/"059", while levels 3 and 4
        // jump to "par129"/"par130" with "085"/"086"; the unfiltered and temperature sensors split
        // the same way.
        SensorJson fuelLevel1 = new SensorJson("sens.name.fuelLevel1","par100","058");
        SensorJson fuelLevel2 = new SensorJson("sens.name.fuelLevel2","par101","059");
        SensorJson fuelLevel3 = new SensorJson("sens.name.fuelLevel3","par129","085");
        SensorJson fuelLevel4 = new SensorJson("sens.name.fuelLevel4","par130","086");
        SensorJson fuelLevelUnfilt1 = new SensorJson("sens.name.fuelLevelUnfilt1","par112","069");
        SensorJson fuelLevelUnfilt2 = new SensorJson("sens.name.fuelLevelUnfilt2","par113","070");
        SensorJson fuelLevelUnfilt3 = new SensorJson("sens.name.fuelLevelUnfilt3","par131","087");
        SensorJson fuelLevelUnfilt4 = new SensorJson("sens.name.fuelLevelUnfilt4","par132","088");
        SensorJson fuelTemp1 = new SensorJson("sens.name.fuelTemp1","par102","060");
        SensorJson fuelTemp2 = new SensorJson("sens.name.fuelTemp2","par103","061");
        SensorJson fuelTemp3 = new SensorJson("sens.name.fuelTemp3","par127","052");
        SensorJson fuelTemp4 = new SensorJson("sens.name.fuelTemp4","par128","053");
        // All twelve fuel sensors are added, filtered levels first, then unfiltered levels, then
        // temperatures.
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

        //oneWire
        SensorGroupJson oneWire = new SensorGroupJson("sens.group.oneWire");
        // The five temperature sensors take consecutive keys "par106" to "par110" and codes "063"
        // to "067"; iButton follows with "par78" and "040".
        SensorJson tsens0 = new SensorJson("sens.name.tsens0","par106","063");
        SensorJson tsens1 = new SensorJson("sens.name.tsens1","par107","064");
        SensorJson tsens2 = new SensorJson("sens.name.tsens2","par108","065");
        SensorJson tsens3 = new SensorJson("sens.name.tsens3","par109","066");
        SensorJson tsens4 = new SensorJson("sens.name.tsens4","par110","067");
        SensorJson iButton = new SensorJson("sens.name.iButton","par78","040");
        oneWire.addSensor(tsens0)
                .addSensor(tsens1)
                .addSensor(tsens2)
                .addSensor(tsens3)
                .addSensor(tsens4)
                .addSensor(iButton);


        // composite sensors are added to the device directly; this group is not used
        SensorGroupJson compositeSensor = new SensorGroupJson("sens.group.compositeSensor");
        // CompositeSensorJson adds a fourth integer argument that rises by one per sensor from 0,
        // while the code runs from "901" and the parameter key from "par80"; for example
        // compositeSensor5 gets "par84", "905" and 4.
        CompositeSensorJson compositeSensor1 = new CompositeSensorJson("sens.name.compositeSensor","par80","901",0);
        CompositeSensorJson compositeSensor2 = new CompositeSensorJson("sens.name.compositeSensor","par81","902",1);
        CompositeSensorJson compositeSensor3 = new CompositeSensorJson("sens.name.compositeSensor","par82","903",2);
        CompositeSensorJson compositeSensor4 = new CompositeSensorJson("sens.name.compositeSensor","par83","904",3);
        CompositeSensorJson compositeSensor5 = new CompositeSensorJson("sens.name.compositeSensor","par84","905",4);
        CompositeSensorJson compositeSensor6 = new CompositeSensorJson("sens.name.compositeSensor","par85","906",5);
        CompositeSensorJson compositeSensor7 = new CompositeSensorJson("sens.name.compositeSensor","par86","907",6);
        CompositeSensorJson compositeSensor8 = new CompositeSensorJson("sens.name.compositeSensor","par87","908",7);
        CompositeSensorJson compositeSensor9 = new CompositeSensorJson("sens.name.compositeSensor","par88","909",8);
        CompositeSensorJson compositeSensor10 = new CompositeSensorJson("sens.name.compositeSensor","par89","910",9);
        CompositeSensorJson compositeSensor11 = new CompositeSensorJson("sens.name.compositeSensor","par90","911",10);
        CompositeSensorJson compositeSensor12 = new CompositeSensorJson("sens.name.compositeSensor","par91","912",11);
        CompositeSensorJson compositeSensor13 = new CompositeSensorJson("sens.name.compositeSensor","par92","913",12);
        CompositeSensorJson compositeSensor14 = new CompositeSensorJson("sens.name.compositeSensor","par93","914",13);
        CompositeSensorJson compositeSensor15 = new CompositeSensorJson("sens.name.compositeSensor","par94","915",14);
        CompositeSensorJson compositeSensor16 = new CompositeSensorJson("sens.name.compositeSensor","par95","916",15);
        CompositeSensorJson compositeSensor17 = new CompositeSensorJson("sens.name.compositeSensor","par96","917",16);
        CompositeSensorJson compositeSensor18 = new CompositeSensorJson("sens.name.compositeSensor","par97","918",17);
        CompositeSensorJson compositeSensor19 = new CompositeSensorJson("sens.name.compositeSensor","par98","919",18);
        CompositeSensorJson compositeSensor20 = new CompositeSensorJson("sens.name.compositeSensor","par99","920",19);

        // From the twenty-first sensor on, the parameter keys move to a second range starting at
        // "par220" while code and index keep counting, so compositeSensor21 gets "par220", "921"
        // and 20, and compositeSensor30 gets "par229", "930" and 29.
        CompositeSensorJson compositeSensor21 = new CompositeSensorJson("sens.name.compositeSensor","par220","921",20);
        CompositeSensorJson compositeSensor22 = new CompositeSensorJson("sens.name.compositeSensor","par221","922",21);
        CompositeSensorJson compositeSensor23 = new CompositeSensorJson("sens.name.compositeSensor","par222","923",22);
        CompositeSensorJson compositeSensor24 = new CompositeSensorJson("sens.name.compositeSensor","par223","924",23);
        CompositeSensorJson compositeSensor25 = new CompositeSensorJson("sens.name.compositeSensor","par224","925",24);
        CompositeSensorJson compositeSensor26 = new CompositeSensorJson("sens.name.compositeSensor","par225","926",25);
        CompositeSensorJson compositeSensor27 = new CompositeSensorJson("sens.name.compositeSensor","par226","927",26);
        CompositeSensorJson compositeSensor28 = new CompositeSensorJson("sens.name.compositeSensor","par227","928",27);
        CompositeSensorJson compositeSensor29 = new CompositeSensorJson("sens.name.compositeSensor","par228","929",28);
        CompositeSensorJson compositeSensor30 = new CompositeSensorJson("sens.name.compositeSensor","par229","930",29);

        // Composite sensors go straight onto the facade rather than into a sensor group, in index
        // order 0 to 29.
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
                .addCompositeSensorJson(compositeSensor20)
                .addCompositeSensorJson(compositeSensor21)
                .addCompositeSensorJson(compositeSensor22)
                .addCompositeSensorJson(compositeSensor23)
                .addCompositeSensorJson(compositeSensor24)
                .addCompositeSensorJson(compositeSensor25)
                .addCompositeSensorJson(compositeSensor26)
                .addCompositeSensorJson(compositeSensor27)
                .addCompositeSensorJson(compositeSensor28)
                .addCompositeSensorJson(compositeSensor29)
                .addCompositeSensorJson(compositeSensor30);


        // The seven setting groups are attached before the five sensor groups, and the setting
        // groups go in the order server, tracking, service, security, roaming, IOelements,
        // interfaces, not the order in which they were built.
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
                .addSensorGroupJson(fuel)
                .addSensorGroupJson(oneWire);
        // The path is relative, so it resolves against the process's working directory; running
        // from a directory without this source tree makes the PrintWriter constructor throw, and
        // save catches that.
        save("src/main/resources/ua/lannolia/json/BI530CQv2Ble.json", device);
    }



    /**
     * Serializes the given facade to JSON and writes it to filePath; on an I/O failure it prints
     * the stack trace and returns normally, so callers such as launch cannot tell whether the file
     * was written.
     */
    public static void save(String filePath, DeviceFacadeJson deviceFacadeJson){
        // Pretty printing puts the JSON on many indented lines, which the single println below
        // writes out unchanged.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Gson builds the JSON by reflection over the facade object and the group and sensor
        // objects reachable from it.
        String json = gson.toJson(deviceFacadeJson);
        try {
            writeLineByLineJava8(filePath, json);
        } catch (IOException e) {
            // Swallowing the exception lets launch finish even when nothing was written.
            e.printStackTrace();
        }
    }
    /**
     * Writes the whole string with one println, so the file holds the full JSON text followed by a
     * single line separator.
     */
    private static void writeLineByLineJava8(String filePath, String line) throws IOException {
        // This constructor creates the file or truncates an existing one; it throws
        // FileNotFoundException when the file cannot be opened and UnsupportedEncodingException
        // for an unknown charset name, both of which are IOExceptions passed up to save.
        PrintWriter writer = new PrintWriter(filePath, "UTF-8");
        // PrintWriter methods do not throw IOException; a write error only sets its internal error
        // flag, which this method does not check.
        writer.println(line);
        // Closing flushes the buffered text to disk; it sits on the normal path only, so it runs
        // only after println returns.
        writer.close();
    }
}
