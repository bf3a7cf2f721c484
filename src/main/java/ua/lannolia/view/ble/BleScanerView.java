/*
 * Lets the user scan for BLE devices, pick a row and bind it to a sensor definition chosen from a
 * library list. The table shows the device's shared list of scanned entries, sorted by RSSI with
 * the strongest first. The scan button toggles between starting and stopping, its label showing
 * the current state, and stays disabled while the view model's validation status is invalid.
 * Double-clicking a row while a library entry is selected attaches that entry, adds the sensor to
 * the device and ends the scan. Choosing "User sensor" reveals offset, length and value type
 * inputs, whose texts are bound to the view model.
 */
package ua.lannolia.view.ble;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import ua.lannolia.dao.scaner.BleSpn;
import ua.lannolia.dao.scaner.BleSpnSensor;
import ua.lannolia.function.SignedFunction;

public class BleScanerView implements FxmlView<BleScanerViewModel> {

    @FXML
    private Button scan_button;

    @FXML
    private TableView<BleSpnSensor> ble_table;

    @FXML
    private TableColumn<BleSpnSensor,String> ble_mac;

    @FXML
    private TableColumn<BleSpnSensor,String> ble_name;

    @FXML
    private TableColumn<BleSpnSensor,String> ble_table_comp_id;

    @FXML
    private TableColumn<BleSpnSensor,Integer> ble_rssi;

    @FXML
    private TableColumn<BleSpnSensor,String> ble_data_filed;

    @FXML
    private ComboBox<BleSpn> blespnlist;

    @FXML
    private ComboBox<String> signed_type_box;

    @FXML
    private Label offset_label;

    @FXML
    private Label length_label;

    @FXML
    private TextField length_field;

    @FXML
    private TextField offset_field;

    @FXML
    private Button edit_button;

    @FXML
    private Label vartype_label;

    @FXML
    private ProgressIndicator progress_ind;

    @InjectViewModel
    private BleScanerViewModel viewModel;

    /**
     * Runs after the FXML controls and the view model have been injected, so every control and
     * viewModel can be used here.
     */
    public void initialize() {
        ble_mac.setCellValueFactory(cellData -> cellData.getValue().macAddrProperty());
        ble_name.setCellValueFactory(cellData -> cellData.getValue().devNameProperty());
        ble_table_comp_id.setCellValueFactory(cellData -> cellData.getValue().companyIDProperty());
        // rssiProperty is a primitive numeric property; asObject adapts it to the Integer column
        // type.
        ble_rssi.setCellValueFactory(cellData -> cellData.getValue().rssiProperty().asObject());
        ble_data_filed.setCellValueFactory(cellData -> cellData.getValue().dataFiledProperty());

        ble_table.getSortOrder().add(ble_rssi);
        ble_rssi.setSortType(TableColumn.SortType.DESCENDING);
        ble_rssi.setSortable(true);

        // Double click on a row assigns the selected BleSpn to the sensor
        ble_table.setRowFactory(tv -> {
            TableRow<BleSpnSensor> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (event.getClickCount() == 2 && (! row.isEmpty()) ) {
                    BleSpnSensor sensor = row.getItem();
                    // With no library entry chosen, a double click does nothing.
                    if (blespnlist.getValue()!=null){
                        try {
                            // The argument is built before injectBleSpn runs, so for "User sensor"
                            // a non-numeric offset or length throws at parseInt; the trace is
                            // printed and the sensor is neither changed nor added, and the scan
                            // keeps running.
                            sensor.injectBleSpn(getBlespnListValue());
                            viewModel.addBleSpnSensor(sensor);
                            // Same UI reset as the Stop branch of clc_scan, so the button label
                            // still matches the scan state.
                            viewModel.stopBleScan();
                            scan_button.setText("Scan...");
                            progress_ind.setVisible(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return row ;
        });

        //========================Signed type selector=======================
        ObservableList<String> varType= SignedFunction.getObservableList();

        signed_type_box.setItems(varType);
        // Unsigned little-endian is preselected as the value type.
        signed_type_box.valueProperty().setValue(SignedFunction.unSignedLittleEnd.getName());

        //========================Bind bleSpn selector=======================
        blespnlist.valueProperty().addListener((observable, oldValue, newValue) -> {
            // Only the "User sensor" entry needs a manual offset, length and type, so these
            // controls are shown for it and hidden for every other choice.
            if (newValue.toString().equals("User sensor")){
                offset_label.setVisible(true);
                length_label.setVisible(true);
                length_field.setVisible(true);
                offset_field.setVisible(true);
                vartype_label.setVisible(true);
                signed_type_box.setVisible(true);
                edit_button.setVisible(true);
            }else {
                offset_label.setVisible(false);
                length_label.setVisible(false);
                length_field.setVisible(false);
                offset_field.setVisible(false);
                vartype_label.setVisible(false);
                signed_type_box.setVisible(false);
                edit_button.setVisible(false);
            }
        });

        // The table shows the device's own list, so entries added by scanning or by load appear
        // without any refresh.
        ble_table.setItems(viewModel.getAviableBleSpn());
        blespnlist.setItems(viewModel.getBleLib());

        offset_field.textProperty().bindBidirectional(viewModel.offsetProperty());
        length_field.textProperty().bindBidirectional(viewModel.lengthProperty());

        // The scan button is enabled only while every validator rule passes.
        scan_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
    }

    public void edit_cic(ActionEvent actionEvent) {
        // The selected row's data field is stored before the editor opens; with no row there is
        // nothing to select in.
        if (ble_table.getSelectionModel().getSelectedItem() == null) {
            return;
        }
        viewModel.setDataFiled(ble_table.getSelectionModel().getSelectedItem().getDataFiled());
        viewModel.initEditBleView();
    }

    public void clc_scan(ActionEvent actionEvent) {

        // The button text doubles as the scan state: "Stop" means a scan is running.
        if (scan_button.getText().equals("Stop")){
            scan_button.setText("Scan...");
            progress_ind.setVisible(false);
            // Restores the RSSI-descending sort once scanning ends.
            ble_table.getSortOrder().add(ble_rssi);
            ble_rssi.setSortType(TableColumn.SortType.DESCENDING);
            ble_rssi.setSortable(true);
            viewModel.stopBleScan();
        }
        else{
            scan_button.setText("Stop");
            progress_ind.setVisible(true);
            ble_table.setItems(viewModel.getAviableBleSpn());
            // getItems returns the device's shared list, so clearing it also drops the previous
            // scan's results from the device before the new scan starts.
            ble_table.getItems().clear();
            viewModel.startBleScan();
        }
    }

    public void clc_cancel(ActionEvent actionEvent) {
        // Stage.close() raises no close request, so the view model's close handler is skipped and
        // the scan has to be stopped here.
        viewModel.stopBleScan();
        progress_ind.setVisible(false);
        ((Stage)ble_table.getScene().getWindow()).close();
    }

    /**
     * Returns the selected library entry. For "User sensor" it first writes offset, length and
     * signed-type id into that same entry, so the library object keeps the last values entered;
     * for example, offset text "12" is stored as 12.
     */
    private BleSpn getBlespnListValue()throws Exception {

        BleSpn temp=blespnlist.getValue();
        if (temp.getName().equals("User sensor")){
            temp.setSpnOffset(Integer.parseInt(offset_field.getText()));
            temp.setSpnLength(Integer.parseInt(length_field.getText()));
            temp.setSignedType(SignedFunction.getEnumByName(signed_type_box.valueProperty().getValue()).getId());
        }
        return temp;
    }

    /**
     * The fields are bound both ways to the view model, so this also sets its offset and length
     * properties; setUserdata(3, 2) puts "3" and "2" in both places.
     */
    public void setUserdata(int offset,int length){
        offset_field.setText(String.valueOf(offset));
        length_field.setText(String.valueOf(length));
    }

    public void save_clic(ActionEvent actionEvent) {

        // The items are the device's list, so the file receives everything currently in the table.
        viewModel.save(ble_table.getItems());
    }

    public void load_clic(ActionEvent actionEvent) {

        viewModel.load();
    }
}
