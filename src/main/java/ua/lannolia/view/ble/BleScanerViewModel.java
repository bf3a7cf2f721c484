/*
 * Backs the BLE scanner window. It holds the sensor-definition library, the offset and length
 * texts, and the data field of the row picked for editing, and it forwards scan start and stop to
 * the controller of the singleton CentralModel. Scanned entries live in the injected device's
 * list, which the view shows directly, save writes out and load refills. A validator built in
 * initialize turns the starter's validator property into the status that enables scanning.
 */
package ua.lannolia.view.ble;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.validation.ObservableRuleBasedValidator;
import de.saxsys.mvvmfx.utils.validation.ValidationMessage;
import de.saxsys.mvvmfx.utils.validation.ValidationStatus;

import java.io.File;
import java.util.List;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.stage.FileChooser;
import javafx.stage.WindowEvent;

import ua.lannolia.dao.blejson.BleMessListJson;
import ua.lannolia.dao.scaner.BleFile;
import ua.lannolia.dao.scaner.BleSpn;
import ua.lannolia.dao.scaner.BleSpnSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;
import ua.lannolia.view.CentralModel;

public class BleScanerViewModel implements ViewModel {

    /**
     * Filled once in initialize from the BLE definition file; the view's selector shows this list.
     */
    ObservableList<BleSpn> bleLib= FXCollections.observableArrayList();

    StringProperty offset = new SimpleStringProperty();
    StringProperty length = new SimpleStringProperty();
    /**
     * Data field of the table row chosen just before the edit view opens.
     */
    String dataFiled;
    private ObservableRuleBasedValidator firstValidator;

    @Inject
    DeviceFacade device;

    @Inject
    CentralModel centralModel;


    @Inject
    Starter starter;

    public void initialize() {

        bleLib.addAll(BleFile.getBleFile().getSpns());

        // formValidation reads this validator, so it has to exist before the view binds to its
        // status; the rule fails whenever the starter's validator property is false.
        firstValidator = new ObservableRuleBasedValidator();
        //Binding
        firstValidator.addRule(starter.validatorProperty(),
                ValidationMessage.error("Lastname may not be empty"));
    }


    public ObservableList<BleSpn> getBleLib() {
        return bleLib;
    }

    /**
     * Looks up the controller through CentralModel on every call, so it has to be set there before
     * scanning starts.
     */
    public void startBleScan(){
        centralModel.getController().startBleScan();
    }

    public void stopBleScan(){
        centralModel.getController().stopBleScan();
    }

    public ObservableList<BleSpnSensor>getAviableBleSpn(){
        return device.getAviableBleSpn();
    }

    public void addBleSpnSensor(BleSpnSensor bleSpnSensor){
        device.addBleSpnSensor(bleSpnSensor);

    }

    public StringProperty offsetProperty(){
        return offset;
    }

    public StringProperty lengthProperty(){
        return length;
    }

    public void initEditBleView(){

        centralModel.initEditBleView();
    }

    public String getDataFiled() {
        return dataFiled;
    }

    public void setDataFiled(String dataFiled) {
        this.dataFiled = dataFiled;
    }

    /**
     * Installed as the scanner window's close-request handler, so closing the window from its
     * frame stops the scan.
     */
    private EventHandler<WindowEvent> closeEventHandler =new EventHandler<WindowEvent>() {
        @Override
        public void handle(final WindowEvent event) {
            System.out.println("GoodBy");
            stopBleScan();
        }
    };
    public EventHandler<WindowEvent> getCloseEventHandler() {
        return closeEventHandler;
    }


    public void save(List<BleSpnSensor> bleSpnSensors){

        FileChooser fileChooser = new FileChooser();
        //Set title for FileChooser
        fileChooser.setTitle("Save Document");
        //Set extension filter for BLE files
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("BLE files (*.ble)", "*.ble");
        fileChooser.getExtensionFilters().add(extFilter);
        // showSaveDialog returns null when the dialog is cancelled, and then nothing is written.
        File file=fileChooser.showSaveDialog(centralModel.getPrimaryStage());

        if (file!=null){
            BleMessListJson.save(file.getAbsolutePath(),bleSpnSensors);
            System.out.println("Процесс открытия файла");
        }
    }

    public void load(){

        FileChooser fileChooser = new FileChooser();
        //Set title for FileChooser
        fileChooser.setTitle("Open Document");
        //Set extension filter for BLE files
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("BLE files (*.ble)", "*.ble");
        fileChooser.getExtensionFilters().add(extFilter);
        File file=fileChooser.showOpenDialog(centralModel.getPrimaryStage());

        if (file!=null){
            // The list is cleared first so the table, which shows this same list, contains only
            // the loaded entries instead of a mix with earlier ones.
            device.getAviableBleSpn().clear();
            BleMessListJson.load(device,file.getAbsolutePath());
            System.out.println("Процесс открытия файла");
        }
    }

    public ValidationStatus formValidation(){

        // firstValidator is created in initialize, so this returns a usable status only after
        // initialize has run.
        return firstValidator.getValidationStatus();
    }

}
