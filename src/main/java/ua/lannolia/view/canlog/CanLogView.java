/*
 * Shows the CAN log SPN sensors in a table and turns button presses and double-clicks into
 * view-model calls. initialize binds each column to a sensor property, fills the table from the
 * view model's device list and reads the program number from the view model. The scan button
 * switches scanning on and off by its own label, and a double-click adds the row's sensor and
 * stops the scan. The observable sensor list is shared: scanning, loading and clearing all change
 * it while the table shows it.
 */
package ua.lannolia.view.canlog;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ArrayList;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import ua.lannolia.dao.scaner.CANlogSpnSensor;

public class CanLogView implements FxmlView<CanLogViewModel> {

	@FXML
	private Button scan_button;
	@FXML
	private TableView<CANlogSpnSensor> canlog_table;
	@FXML
	private TableColumn<CANlogSpnSensor, Integer> canlog_spn;
	@FXML
	private TableColumn<CANlogSpnSensor, String> canlog_sourse;
	@FXML
	private TableColumn<CANlogSpnSensor, String> canlog_name;
	@FXML
	private TableColumn<CANlogSpnSensor, Double> canlog_value;
	@FXML
	private TableColumn<CANlogSpnSensor, String> canlog_unit;
	@FXML
	private TableColumn<CANlogSpnSensor, String> canlog_hex;
	@FXML
	private TableColumn<CANlogSpnSensor, Double> canlog_offset;
	@FXML
	private TableColumn<CANlogSpnSensor, Double> canlog_resolution;
	@FXML
	private TextField canlog_prog;


	@InjectViewModel
	private CanLogViewModel viewModel;

	public void initialize() {
		canlog_table.setEditable(true);
		// Numeric properties are wrapped with asObject because these columns are typed Integer and
		// Double rather than the primitive property types.
		canlog_spn.setCellValueFactory(cellData -> cellData.getValue().spnProperty().asObject());
		canlog_sourse.setCellValueFactory(cellData -> cellData.getValue().sourseProperty());
		canlog_name.setCellValueFactory(cellData -> cellData.getValue().nameProperty());
		canlog_value.setCellValueFactory(cellData -> cellData.getValue().valueProperty().asObject());
		canlog_unit.setCellValueFactory(cellData -> cellData.getValue().unitProperty());
		canlog_hex.setCellValueFactory(cellData -> cellData.getValue().hexProperty());
		canlog_offset.setCellValueFactory(cellData -> cellData.getValue().offsetProperty().asObject());
		canlog_resolution.setCellValueFactory(cellData -> cellData.getValue().resolutionProperty().asObject());
		// обработка двойного клика на сенсоре
		canlog_table.setRowFactory(tableView -> {
			final TableRow<CANlogSpnSensor> row = new TableRow<>();

			// Only double-clicks on filled rows count, since empty rows at the bottom of the table
			// have no item to add.
			row.setOnMouseClicked(event -> {
				if (event.getClickCount() == 2 && (!row.isEmpty())) {
					viewModel.addCanlogSpnSensor(row.getItem());
					viewModel.stopCanLogScan();
				}
			});
			return row;
		});
		canlog_table.setItems(viewModel.getAviableCanLogSpn());
		// The binding keeps the button disabled for as long as the view model's validation status
		// is invalid, and follows it as it changes.
		scan_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
		canlog_prog.textProperty().setValue(viewModel.getCANlogProgNum());
	}

	public void clic_scan(ActionEvent actionEvent) {
		// The label doubles as the scan state: "Stop" means a scan is running, and any other text
		// means none is.
		if (scan_button.getText().equals("Stop")) {
			scan_button.setText("Scan...");
			viewModel.stopCanLogScan();
		} else {
			// The typed program number is pushed to the device before scanning starts, so the scan
			// runs with the value shown in the field.
			canlog_prog_set(new ActionEvent());
			scan_button.setText("Stop");
			// The table is pointed at the device list again and emptied, so a new scan starts with
			// no rows.
			canlog_table.setItems(viewModel.getAviableCanLogSpn());
			canlog_table.getItems().clear();
			viewModel.startCanLogScan();
		}
	}

	public void clc_cancel(ActionEvent actionEvent) {
		viewModel.stopCanLogScan();
		((Stage) scan_button.getScene().getWindow()).close();
	}

	public void save_clic(ActionEvent actionEvent) {
		// A copy is passed, so the saved list is a snapshot that later changes to the table items
		// cannot alter.
		viewModel.save(new ArrayList<>(canlog_table.getItems()));
	}

	public void load_clic(ActionEvent actionEvent) {
		viewModel.load();
	}

	public void canlog_prog_set(ActionEvent actionEvent) {
		viewModel.setCANlogProgNum(canlog_prog.getText());
	}

}
