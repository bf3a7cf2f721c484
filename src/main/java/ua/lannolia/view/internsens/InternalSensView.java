/*
 * Lets the user pick internal sensors from grouped lists and add them to the device. Selecting a
 * group in the first table fills the second table with that group's sensors. Double-clicking a
 * sensor row hands that sensor to the view model. The IPS-name column shows and parses its values
 * through a converter.
 */
package ua.lannolia.view.internsens;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.util.StringConverter;

import ua.lannolia.model.Sensor;
import ua.lannolia.model.SensorGroup;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.service.IpsCell;

public class InternalSensView implements FxmlView<InternalSensViewModel> {

	@FXML
	private TableView<SensorGroup> sens_group_table;

	@FXML
	private TableColumn<SensorGroup, String> sens_group;

	@FXML
	private TableView<Sensor> sensors_table;

	@FXML
	private TableColumn<Sensor, ipsName> sensors_id;

	@FXML
	private TableColumn<Sensor, ipsName> sensors_ips_name;

	@FXML
	private TableColumn<Sensor, String> sensors_name;

	@InjectViewModel
	private InternalSensViewModel viewModel;

	public void initialize() {

		sensors_ips_name.setCellValueFactory(cellData -> (cellData.getValue()).ipsIdProperty());
		// Cells show the name of an ipsName, and typed text is wrapped in a new ipsName with the
		// flag set to true.
		sensors_ips_name.setCellFactory(param -> new IpsCell<Sensor>(new StringConverter<ipsName>() {

			@Override
			public String toString(ipsName object) {
				return object.getName();
			}

			@Override
			public ipsName fromString(String string) {
				return new ipsName(string, true);
			}
		}));

		sens_group.setCellValueFactory(cellData -> (cellData.getValue()).nameProperty());

		sens_group_table.setItems(viewModel.getSensorGroupList());

		sens_group_table.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			sensors_table.setItems(newValue.getSensors());
			// Preselects the first sensor of each group that is shown.
			sensors_table.getSelectionModel().select(0);
		});

		sensors_name.setCellValueFactory(cellData -> (cellData.getValue()).nameProperty());

		// The listener is registered before this first selection, so the sensor table is already
		// filled when the dialog opens.
		sens_group_table.getSelectionModel().select(0);
		// double click on a sensor adds it to the device
		sensors_table.setRowFactory(tv -> {
			TableRow<Sensor> row = new TableRow<>();
			row.setOnMouseClicked(event -> {
				// Empty rows are skipped because they hold no sensor, and single clicks only
				// select.
				if (event.getClickCount() == 2 && (!row.isEmpty())) {
					Sensor sensor = row.getItem();
					viewModel.addSensor(sensor);
				}
			});
			return row;
		});

	}

	public void clc_cancel(ActionEvent actionEvent) {

		// close this stage
		((Stage) sens_group_table.getScene().getWindow()).close();
	}

}
