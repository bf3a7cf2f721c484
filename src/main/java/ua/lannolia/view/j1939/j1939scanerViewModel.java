/*
 * Backs the J1939 scan dialog. It forwards scan start and stop to the central controller and reads
 * and writes the device's list of available SPN entries. A rule-based validator, driven by the
 * starter's validator property, decides whether a scan may start. File dialogs on the primary
 * stage save the list to, or load it from, files with a .can extension. The bit rate lives in
 * device setting 5038, and each change is also sent to the controller as a setparam command.
 */
package ua.lannolia.view.j1939;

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
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;
import ua.lannolia.view.CentralModel;

public class j1939scanerViewModel implements ViewModel {

	@Inject
	DeviceFacade device;

	@Inject
	CentralModel centralModel;

	@Inject
	Starter starter;
	
	private ObservableRuleBasedValidator firstValidator;

	public void initialize() {
		
		// initialize must run before formValidation, because the validator is created here.
		firstValidator = new ObservableRuleBasedValidator();
		// The status is valid only while the starter's property is true; otherwise it holds this
		// error message.
		firstValidator.addRule(starter.validatorProperty(), ValidationMessage.error("Lastname may not be empty"));
		
	}

	public void startj1939Scan() {
		centralModel.getController().startj1939Scan();
	}

	public void stopj1939Scan() {
		centralModel.getController().stopj1939Scan();
	}

	public ObservableList<J1939SpnSensor> getAviableJ1939Spn() {
		return device.getAviableJ1939Spn();
	}

	public void addJ1939SpnSensor(J1939SpnSensor record) {
		device.addJ1939SpnSensor(record);
	}

	/**
	 * Stops scanning when a window that uses this handler is closed.
	 */
	private EventHandler<WindowEvent> closeEventHandler = new EventHandler<WindowEvent>() {

		@Override
		public void handle(WindowEvent event) {
			System.out.println("GoodBy");
			stopj1939Scan();
		}
	};

	public EventHandler<WindowEvent> getCloseEventHandler() {
		return closeEventHandler;
	}

	public void save(List<J1939SpnSensor> items) {
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Save Document");
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CAN files (*.can)", "*.can");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showSaveDialog(centralModel.getPrimaryStage());

		// A null file means the dialog was cancelled, so nothing is written.
		if (file != null) {
			CanMessJsonList.save(file.getAbsolutePath(), items);

			System.out.println("Процесс открытия файла");

		}
	}

	public void load() {
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Open Document");
		FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CAN files (*.can)", "*.can");
		fileChooser.getExtensionFilters().add(extFilter);
		File file = fileChooser.showOpenDialog(centralModel.getPrimaryStage());

		if (file != null) {
			// The list is cleared before loading so the file's entries replace it rather than add
			// to it.
			device.getAviableJ1939Spn().clear();
			CanMessJsonList.load(device, file.getAbsolutePath());
			System.out.println("Процесс открытия файла");

		}

	}

	public ValidationStatus formValidation() {
		return firstValidator.getValidationStatus();
	}

	public String getBitRate() {

		return device.getSettingById("5038").getParametr().getDevValue();
	}

	public void setBitRate(String bitRate) {

		device.getSettingById("5038").setValue(bitRate);
		// The command carries the parameter's device value, read back after setValue, not the
		// argument itself, in the form "setparam 5038 <value>;".
		centralModel.getController().writeString("setparam 5038 " + getBitRate() + ";");
	}
	
}
