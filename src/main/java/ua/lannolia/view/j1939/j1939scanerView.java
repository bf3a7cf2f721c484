/*
 * Runs a J1939 scan dialog. The user picks a CAN bit rate, starts and stops scanning, and sees the
 * SPN entries found in a multi-select table bound to the device's list of available SPNs.
 * Double-clicking a row adds that SPN as a sensor and stops scanning. The scan button's label
 * holds the scan state, and the bit-rate box stays locked while a scan runs. Save, open and delete
 * all work on that same list. The scan button is enabled only while the view model's validation
 * holds.
 */
package ua.lannolia.view.j1939;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import ua.lannolia.dao.scaner.BitRate;
import ua.lannolia.dao.scaner.BitRateLib;
import ua.lannolia.dao.scaner.J1939SpnSensor;

public class j1939scanerView implements FxmlView<j1939scanerViewModel> {

	/**
	 * Supplies the bit-rate choices and maps the rate stored on the device back to a list entry.
	 */
	BitRateLib bitRateLib = new BitRateLib();

	@FXML
	private ComboBox<BitRate> bitRateBox;

	@FXML
	private Button scan_button;

	@FXML
	private TableView<J1939SpnSensor> j1939_table;

	@FXML
	private TableColumn<J1939SpnSensor, Integer> j1939_spn;

	@FXML
	private TableColumn<J1939SpnSensor, String> j1939_sourse;

	@FXML
	private TableColumn<J1939SpnSensor, String> j1939_name;

	@FXML
	private TableColumn<J1939SpnSensor, Double> j1939_value;

	@FXML
	private TableColumn<J1939SpnSensor, String> j1939_unit;

	@FXML
	private TableColumn<J1939SpnSensor, String> j1939_hex;

	@FXML
	private TableColumn<J1939SpnSensor, Double> j1939_offset;

	@FXML
	private TableColumn<J1939SpnSensor, Double> j1939_resolution;

	@FXML
	private MenuItem delete_j1939_spn;

	@InjectViewModel
	private j1939scanerViewModel viewModel;

	public void initialize() {

		j1939_table.setEditable(true);

		// asObject wraps the primitive properties so they fit the boxed column types; the same
		// applies to the value, offset and resolution columns.
		j1939_spn.setCellValueFactory(cellData -> cellData.getValue().spnProperty().asObject());

		j1939_sourse.setCellValueFactory(cellData -> cellData.getValue().sourseProperty());

		j1939_name.setCellValueFactory(cellData -> cellData.getValue().nameProperty());

		j1939_value.setCellValueFactory(cellData -> cellData.getValue().valueProperty().asObject());

		j1939_unit.setCellValueFactory(cellData -> cellData.getValue().unitProperty());

		j1939_hex.setCellValueFactory(cellData -> cellData.getValue().hexProperty());

		j1939_offset.setCellValueFactory(cellData -> cellData.getValue().offsetProperty().asObject());

		j1939_resolution.setCellValueFactory(cellData -> cellData.getValue().resolutionProperty().asObject());

		j1939_table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		// double click on a row adds the SPN sensor and stops scanning
		j1939_table.setRowFactory(tv -> {
			TableRow<J1939SpnSensor> row = new TableRow<>();
			row.setOnMouseClicked(event -> {
				if (event.getClickCount() == 2 && (!row.isEmpty())) {
					viewModel.addJ1939SpnSensor(row.getItem());
					viewModel.stopj1939Scan();
				}
			});
			return row;
		});

		bitRateBox.setItems(bitRateLib.getBitRateList());
		// Preselects the entry that matches the rate stored on the device.
		bitRateBox.setValue(bitRateLib.getBitRate(viewModel.getBitRate()));

		j1939_table.setItems(viewModel.getAviableJ1939Spn());

		// The button stays disabled whenever the validation status is invalid, and that status
		// follows the starter's validator property.
		scan_button.disableProperty().bind(viewModel.formValidation().validProperty().not());

	}

	public void clic_scan(ActionEvent actionEvent) {

		// The label is the only record of scan state. "Stop" means a scan is running, so a click
		// stops it and unlocks the bit rate; any other label starts a new scan.
		if (scan_button.getText().equals("Stop")) {
			scan_button.setText("Scan...");
			viewModel.stopj1939Scan();
			bitRateBox.setDisable(false);
		} else {
			scan_button.setText("Stop");
			// Rebinds the table to the device list and then empties it, so entries from an earlier
			// scan or a loaded file are dropped before scanning starts.
			j1939_table.setItems(viewModel.getAviableJ1939Spn());
			j1939_table.getItems().clear();
			viewModel.startj1939Scan();
			bitRateBox.setDisable(true);
		}
	}

	public void clc_cancel(ActionEvent actionEvent) {

		// Stops any scan before closing so the controller is not left scanning.
		viewModel.stopj1939Scan();
		// close this stage
		((Stage) bitRateBox.getScene().getWindow()).close();
	}

	public void clic_save(ActionEvent actionEvent) {
		viewModel.save(j1939_table.getItems());

	}

	public void clic_open(ActionEvent actionEvent) {
		viewModel.load();

	}

	public void bitRateBox_Action(ActionEvent actionEvent) {

		// Passes the entry's display value to the view model, which stores it on the device and
		// sends it to the controller.
		viewModel.setBitRate(bitRateBox.valueProperty().getValue().getVisableValue());
	}

	public void clic_delete_j1939_spn(ActionEvent actionEvent) {
		// The selection is copied first because removing rows changes the live selected-items list
		// during the loop.
		List<J1939SpnSensor> selectedItems = new ArrayList<>(j1939_table.getSelectionModel().getSelectedItems());
		selectedItems.forEach(row -> {
			j1939_table.getItems().remove(row);
		});

	}

}
