/*
 * Links the custom CAN window to the device model and to the ComandController kept in
 * CentralModel. Scan control and raw commands go through centralModel.getController(), which
 * relies on a controller already stored there, as CenterViewModel.initialize does. The PGN and
 * available SPN lists come straight from DeviceFacade. Save and load move the SPN list to and from
 * a .can file through CanMessJsonList. The bit rate is read from and written to device setting
 * "5038".
 */
package ua.lannolia.view.customCan;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.validation.ObservableRuleBasedValidator;
import de.saxsys.mvvmfx.utils.validation.ValidationMessage;
import de.saxsys.mvvmfx.utils.validation.ValidationStatus;

import java.io.File;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.stage.FileChooser;
import javafx.stage.WindowEvent;

import ua.lannolia.dao.canjson.CanMessJsonList;
import ua.lannolia.dao.scaner.CustomCANpgn;
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;
import ua.lannolia.view.CentralModel;

public class CustomCANViewModel implements ViewModel {

    @Inject
    DeviceFacade device;
    @Inject
    CentralModel centralModel;
    @Inject
    Starter starter;
    private ObservableRuleBasedValidator firstValidator;
    
    public void initialize() {
        firstValidator = new ObservableRuleBasedValidator();
        // Uses the same starter-based rule as the main window, so the scan button follows the same
        // validity.
        firstValidator.addRule(starter.validatorProperty(), ValidationMessage.error("Lastname may not be empty"));
    }
    
    public void stopCustomCanScan() {
        centralModel.getController().stopj1939Scan();
    }
    
    public void startCustomCanScan() {
        centralModel.getController().startj1939Scan();
    }
    
    public ObservableList<CustomCANpgn> getCustomCANpgns() {
        return device.getCustomCANpgns();
    }
    
    public void addJ1939SpnSensor(J1939SpnSensor j1939SpnSensor) {
        device.addJ1939SpnSensor(j1939SpnSensor);
    }
    
    public ObservableList<J1939SpnSensor> getAviableJ1939Spn() {
        return device.getAviableJ1939Spn();
    }
    
    public void save(List<J1939SpnSensor> j1939SpnSensors) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Save Document");
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("CAN files (*.can)", "*.can");
        fileChooser.getExtensionFilters().add(extFilter);
        //Показываем окошко и получаем выбранный файл
        File file = fileChooser.showSaveDialog(centralModel.getPrimaryStage());
        //Если файл был выбран
        if (file != null) {
            // Writes the list it is given; a cancelled dialog gives a null file and nothing is
            // written.
            CanMessJsonList.save(file.getAbsolutePath(), j1939SpnSensors);
            System.out.println("Процесс открытия файла");
        }
    }
    
    public void load() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Document");
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("CAN files (*.can)", "*.can");
        fileChooser.getExtensionFilters().add(extFilter);
        //Показываем окошко и получаем выбранный файл
        File file = fileChooser.showOpenDialog(centralModel.getPrimaryStage());
        //Если файл был выбран
        if (file != null) {
            // The list is cleared before loading, so the file's sensors replace the current ones
            // instead of being added to them.
            device.getAviableJ1939Spn().clear();
            CanMessJsonList.load(device, file.getAbsolutePath());
            System.out.println("Процесс открытия файла");
        }
    }
    
    /**
     * Stops the scan when the window closes; getCloseEventHandler lets the window's owner attach
     * it.
     */
    private EventHandler<WindowEvent> closeEventHandler = new EventHandler<WindowEvent>() {
        @Override
        public void handle(WindowEvent event) {
            System.out.println("GoodBy");
            stopCustomCanScan();
        }
    };

    public EventHandler<WindowEvent> getCloseEventHandler() {
        return closeEventHandler;
    }
    
    public ValidationStatus formValidation() {
        return firstValidator.getValidationStatus();
    }
    
    public String getBitRate() {
        // Returns the parameter's device value rather than the setting's own value.
        return device.getSettingById("5038").getParametr().getDevValue();

    }
    
    public void setBitRate( String bitRate) {
        device.getSettingById("5038").setValue(bitRate);
        // The command carries the value read back through getBitRate(), not the argument directly,
        // after setValue has stored it. For example, "250" would give "setparam 5038 250;" if
        // getDevValue then returns "250".
        centralModel.getController().writeString("setparam 5038 "+getBitRate()+";");
    }
}
