/*
 * Connects the CAN log window to the device and controller. Scan start and stop go to the central
 * model's controller, sensor lists come from and go to the device facade, and .canlog files are
 * saved and loaded through file dialogs owned by the primary stage. initialize must run before
 * formValidation, because it creates the validator whose status the view binds to. The program
 * number is kept in device setting 8301 and is written back to the controller as a text command.
 */
package ua.lannolia.view.canlog;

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
import ua.lannolia.dao.scaner.CANlogSpnSensor;
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;
import ua.lannolia.view.CentralModel;

public class CanLogViewModel implements ViewModel {

	@Inject
	DeviceFacade device;

	@Inject
	CentralModel centralModel;

	@Inject
	Starter starter;

	private ObservableRuleBasedValidator firstValidator;

	public void initialize() {
		// создаем правила одного валидатора
		firstValidator = new ObservableRuleBasedValidator();
		// The rule is met while the starter's validator property is true; when it turns false the
		// status becomes invalid and the view disables its scan button.
		firstValidator.addRule(starter.validatorProperty(),
				ValidationMessage.error("Lastname may not be empty"));

	}

	public void stopCanLogScan() {
		centralModel.getController().stopCanLogScan();
	}

	public void startCanLogScan() {
		centralModel.getController().startCanLogScan();
	}

	public ObservableList<CANlogSpnSensor> getAviableCanLogSpn() {
		return device.getAviableCanLogSpn();
	}

	/**
	 * Accepts any J1939SpnSensor; the view passes the CANlogSpnSensor from the clicked row.
	 */
	public void addCanlogSpnSensor(J1939SpnSensor j1939SpnSensor) {
		device.addJ1939SpnSensor(j1939SpnSensor);
	}

	public void save(List<J1939SpnSensor> j1939SpnSensors) {
		final FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Save Document");
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CanLog files (*.canlog)", "*.canlog");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showSaveDialog(centralModel.getPrimaryStage());
		// A null file means the dialog was cancelled, and nothing is written.
		if (file != null) {
			CanMessJsonList.save(file.getAbsolutePath(), j1939SpnSensors);
			System.out.println("Процесс открытия файла");
		}
	}

	public void load() {
		final FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Open Document");
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CanLog files (*.canlog)", "*.canlog");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showOpenDialog(centralModel.getPrimaryStage());
		if (file != null) {
			device.getAviableCanLogSpn().clear();		// очищаем перед загрузкой нового файла
			CanMessJsonList.loadCanLog(device, file.getAbsolutePath());
			System.out.println("Процесс открытия файла");
		}
	}

	/**
	 * Stops the scan when the window closes; getCloseEventHandler hands it to whatever code owns
	 * the stage so it can be registered.
	 */
	private EventHandler<WindowEvent> closeEventHandler = new EventHandler<WindowEvent>() {
		@Override
		public void handle(WindowEvent event) {
			System.out.println("GoodBy");
			stopCanLogScan();
		}
	};

	public EventHandler<WindowEvent> getCloseEventHandler() {
		return closeEventHandler;
	}

	public ValidationStatus formValidation(){
		return firstValidator.getValidationStatus();
	}

	public String getCANlogProgNum() {
		// Reads the device-side value of setting 8301, which is not necessarily the value last
		// passed to setValue.
		return device.getSettingById("8301").getParametr().getDevValue();
	}

	public void setCANlogProgNum(String progNum) {
		device.getSettingById("8301").setValue(progNum);
		// The command carries the value read back from the setting: if it reads back as 5, the
		// controller receives "setparam 8301 5;".
		centralModel.getController().writeString("setparam " + "8301 " +getCANlogProgNum() + ";");
	}
}
