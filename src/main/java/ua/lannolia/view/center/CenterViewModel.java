/*
 * Main-window view model. It exposes the device's setting groups, sensors and statuses as
 * observable lists. It forwards read, write, connect, reset and restore requests to a
 * ComandController built over the injected device and starter, and opens the other views through
 * CentralModel. initialize must run before any command method, because it creates that controller,
 * stores it in CentralModel (where CustomCANViewModel later fetches it), and builds the validator
 * and the reconnect command. Save and load move the whole device through a JSON file picked in a
 * dialog owned by the primary stage.
 */
package ua.lannolia.view.center;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.commands.Action;
import de.saxsys.mvvmfx.utils.commands.Command;
import de.saxsys.mvvmfx.utils.commands.DelegateCommand;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.validation.ObservableRuleBasedValidator;
import de.saxsys.mvvmfx.utils.validation.ValidationMessage;
import de.saxsys.mvvmfx.utils.validation.ValidationStatus;

import java.io.File;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;

import ua.lannolia.model.CompositeSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.model.DeviceFactory;
import ua.lannolia.model.Sensor;
import ua.lannolia.model.Setting;
import ua.lannolia.model.SettingGroup;
import ua.lannolia.model.Status;
import ua.lannolia.service.ComandController;
import ua.lannolia.service.Starter;
import ua.lannolia.utility.DeviseLib;
import ua.lannolia.view.CentralModel;

public class CenterViewModel implements ViewModel {

    @Inject
    DeviceFacade device;
    @Inject
    CentralModel centralModel;
    @Inject
    Starter starter;
    @Inject
    private NotificationCenter notificationCenter;
    ComandController controller;
    /**
     * Its status turns invalid, carrying the error message, whenever starter.validatorProperty()
     * is false.
     */
    private ObservableRuleBasedValidator firstValidator;
    Command command;

    public void initialize() {
        // The controller must exist before setController, since other view models read it back
        // from CentralModel to scan and send commands.
        controller = new ComandController(device, starter);
        centralModel.setController(controller);
        firstValidator = new ObservableRuleBasedValidator();
        firstValidator.addRule(starter.validatorProperty(), ValidationMessage.error("Lastname may not be empty"));

        // Runs in background after a CPU reset: disconnect, wait for the device to reboot, reconnect
        command = new DelegateCommand(() -> new Action() {

            @Override
            protected void action() throws Exception {
                // The total pause is 1000 + 9000 = 10000 ms. The work runs in the background
                // because of the true flag passed to DelegateCommand, so these sleeps do not
                // freeze the JavaFX thread.
                long DISCONNECT_DELAY_MS = 1000;
                Thread.sleep(DISCONNECT_DELAY_MS);
                System.out.println("hello World");
                disconnectFromDevise();
                long RECONNECT_DELAY_MS = 9000;
                Thread.sleep(RECONNECT_DELAY_MS);
                connectToDevise();
            }
        }, true);
    }

    public ValidationStatus formValidation() {
        return firstValidator.getValidationStatus();
    }

    public ObservableList<SettingGroup> getSettingGroupList() {
        return device.getSettingGroups();
    }

    /**
     * Returns a new, empty list on each call, with nothing in the device behind it, so anything
     * added to it is not kept anywhere.
     */
    public ObservableList<Setting> getSettingsList() {
        return FXCollections.observableArrayList();
    }

    public ObservableList<Sensor> getSensorsList() {
        return device.getSensors();
    }

    public ObservableList<Status> getStatusesList() {
        return device.getTrackerStatus();
    }

    public void test1() {
        device.getSettingById("0196").getParametr().setValue("1");
    }

    public void openShowDev() {
        centralModel.initShowDev();
    }

    public void writeParametrs() {
        controller.synchronization();
    }

    public void readParametrs() {
        controller.readDevice();
    }

    public void delSensor(Sensor sensor) {

        // The first parameter is zeroed before removal, so the device value is reset even though
        // the object leaves the list. The sensor must have at least one parameter or get(0)
        // throws.
        sensor.getParametrs().get(0).setValue("0");
        device.getSensors().remove(sensor);
    }

    public ObjectProperty<Image> getConnectImg() {
        return starter.imageProperty();
    }

    public StringProperty getConnectStatus() {
        return starter.connetStatusProperty();
    }

    public boolean connectToDevise() {
        // The status text is set before run() so the label shows the attempt; the return value is
        // whatever run() reports.
        starter.setConnetStatus("Connecting...");
        return controller.run();
    }

    public boolean disconnectFromDevise() {
        return controller.stop();
    }

    public StringProperty getPasswordProperty() {
        return device.passwordProperty();
    }

    public void showInternalSensView() {
        centralModel.initInternalSensView();
    }

    public void showBleScanerView() {
        centralModel.initBleScanerView();
    }

    public void showCustomCANView() {
        centralModel.initCustomCANView();
    }

    public void cpuReset() {
        // The reset is sent first, and then execute() starts the background disconnect and
        // reconnect sequence, so this method does not wait for the device to come back.
        controller.cpuReset();
        command.execute();
    }

    public void restoreToDefault() {
        controller.restoreToDefault();
    }

    public void saveFile() {
        //Создаём окошко
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Document");
        //Установим фильтр на расширения
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("JSON files (*.json)", "*.json");
        fileChooser.getExtensionFilters().add(extFilter);
        //Показываем окошко и получаем выбранный файл
        File file = fileChooser.showSaveDialog(centralModel.getPrimaryStage());
        //Если файл был выбран
        if (file != null) {
            // The whole device is serialised by DeviceFactory and written to the chosen path. A
            // cancelled dialog gives a null file and nothing is written.
            DeviseLib.save(file.getAbsolutePath(), DeviceFactory.getDeviceFacadeJson(device));
            System.out.println("Процесс открытия файла");
        }
    }

    public void loadFile() {
        //Создаём окошко
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Open Document");
        //Установим фильтр на расширения
        FileChooser.ExtensionFilter extFilter
                = new FileChooser.ExtensionFilter("JSON files (*.json)", "*.json");
        fileChooser.getExtensionFilters().add(extFilter);
        //Показываем окошко и получаем выбранный файл
        File file = fileChooser.showOpenDialog(centralModel.getPrimaryStage());
        //Если файл был выбран
        if (file != null) {
            DeviceFactory.loadSavedFile(device, file.getAbsolutePath());
            // The notification is published only after loadSavedFile has filled the existing
            // device object, so subscribers that refresh on "loadFile" see the new values.
            notificationCenter.publish("loadFile");
            System.out.println("Процесс открытия файла");
        }
    }

    public void initSettingView(Sensor sensor) {
        System.out.println(sensor.getClass().getSimpleName());
        // Only a sensor found in getCompositeSensors() reaches the cast and opens a settings view;
        // any other sensor just prints its class name.
        if (device.getCompositeSensors().contains(sensor)) {
            System.out.println("getCompositeSensors().contains(sensor)");
            centralModel.initSettingView((CompositeSensor) sensor);
        }
    }

    public void initj1939scanerView() {
        centralModel.initj1939scanerView();
    }

    public void initFrimvareView() {
        centralModel.initFrimvareView();
    }

    public void initCanLogView() {
        centralModel.initCanLogView();
    }

    /**
     * These return the device's live properties, so bindings made on them follow later changes to
     * what the device offers.
     */
    public BooleanProperty isAviableBle() {
        return device.aviableBleProperty();
    }

    public BooleanProperty isAviableCanLog() {
        return device.aviableCanLogProperty();
    }

    public BooleanProperty isAviableCan() {
        return device.aviableCanProperty();
    }
}
