/*
 * Window for watching CAN frames and turning one of them into a custom sensor. It shows the
 * device's CustomCANpgn list in an editable table and offers bit rates from BitRateLib. It hands
 * scan start and stop, bit-rate changes, save, load and sensor creation to CustomCANViewModel. The
 * scan button is enabled only while the view model's validation is valid. Its text, "Stop" or
 * "Scan...", is also the state that decides what the next click does. A new sensor takes the PGN
 * of the selected row plus the offset and length typed into the two text fields.
 */
package ua.lannolia.view.customCan;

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
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.util.Callback;

import ua.lannolia.dao.scaner.BitRate;
import ua.lannolia.dao.scaner.BitRateLib;
import ua.lannolia.dao.scaner.CustomCANpgn;
import ua.lannolia.dao.scaner.J1939SpnSensor;
import ua.lannolia.service.EditCell;

public class CustomCANView implements FxmlView<CustomCANViewModel> {
    
    /**
     * Supplies the bit-rate choices and turns the device's stored rate string back into a BitRate
     * for the first selection.
     */
    BitRateLib bitRateLib = new BitRateLib();
    
    @FXML
    private ComboBox<BitRate> bitRateBox;
    
    @FXML
    private TextField offset_fiel;
    @FXML
    private TextField Length_fiel;
    @FXML
    private Button scan_button;
    @FXML
    private TableView<CustomCANpgn> can_table;
    @FXML
    private TableColumn<CustomCANpgn, String> can_pgn;
    @FXML
    private TableColumn<CustomCANpgn, String> can_value;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d0;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d1;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d2;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d3;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d4;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d5;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d6;
    @FXML
    private TableColumn<CustomCANpgn, String> can_d7;
    @FXML
    private MenuItem add_new_pgn;
    @FXML
    private MenuItem delete_pgn;

    @InjectViewModel
    private CustomCANViewModel viewModel;

    public void initialize() {
        can_pgn.setCellValueFactory(cellData -> cellData.getValue().pgnProperty());


        can_pgn.setCellFactory(column -> {return EditCell.createStringEditCell();});
        
        can_pgn.setOnEditCommit(
                (TableColumn.CellEditEvent<CustomCANpgn, String> event) -> {
                    // The new text is trimmed before it is stored, so " 00000000 " is saved as
                    // "00000000".
                    event.getRowValue().setPgn(event.getNewValue().trim());
                    System.out.println("************************* " + event.getNewValue());
                    System.out.println(event.getRowValue().getPgn());
                }
        );
        
        can_value.setCellValueFactory(cellData -> cellData.getValue().valueProperty());
        
        // Each data column shows valueProperty of its own byte holder, getD0c() to getD7c().
        can_d0.setCellValueFactory(cellData -> cellData.getValue().getD0c().valueProperty());
        can_d1.setCellValueFactory(cellData -> cellData.getValue().getD1c().valueProperty());
        can_d2.setCellValueFactory(cellData -> cellData.getValue().getD2c().valueProperty());
        can_d3.setCellValueFactory(cellData -> cellData.getValue().getD3c().valueProperty());
        can_d4.setCellValueFactory(cellData -> cellData.getValue().getD4c().valueProperty());
        can_d5.setCellValueFactory(cellData -> cellData.getValue().getD5c().valueProperty());
        can_d6.setCellValueFactory(cellData -> cellData.getValue().getD6c().valueProperty());
        can_d7.setCellValueFactory(cellData -> cellData.getValue().getD7c().valueProperty());
        
        can_table.setItems(viewModel.getCustomCANpgns());
        can_table.setEditable(true);
        // Multiple selection lets clic_delete_pgn remove several rows at once, while
        // clic_add_sensor uses only the row that getSelectedItem() returns.
        can_table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        bitRateBox.setItems(bitRateLib.getBitRateList());
        
        can_table.setRowFactory(tv -> {
            TableRow<CustomCANpgn> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                if (event.getClickCount() == 2 && (!row.isEmpty())) {
                
                }
            });
            return row;
        });
        // Used only for the d0 column. Each filled cell finds its CustomCANpgn by row index and
        // turns green when getD0c().isCollor() is true.
        Callback<TableColumn<CustomCANpgn, String>, TableCell<CustomCANpgn, String>> cellFactory =
                new Callback<TableColumn<CustomCANpgn, String>, TableCell<CustomCANpgn, String>>() {
                    @Override
            public TableCell<CustomCANpgn, String> call(final TableColumn<CustomCANpgn, String> param) {
                final TableCell<CustomCANpgn, String> cell = new TableCell<CustomCANpgn, String>() {
                    @Override
                            public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && (!empty)) {
                            String temp = getText();
                            CustomCANpgn canPgn = getTableView().getItems().get(getIndex());
                            if (canPgn.getD0c().isCollor()) {
                                setStyle("-fx-background-color: green;");
                            } else {
                                        // The style is cleared explicitly because cells are reused
                                        // for other rows and would otherwise keep an old green
                                        // background.
                                        setStyle("");
                            }
                                    
                            setText(item);
                            System.out.println(temp);
                        } else {
                            // Empty cells lose both style and text, so a recycled cell shows
                            // nothing from the row it last displayed.
                            setStyle("");
                            setText("");
                        }
                    }
                };
                return cell;
            }
                };
        can_d0.setCellFactory(cellFactory);
        can_table.setItems(viewModel.getCustomCANpgns());
        bitRateBox.setItems(bitRateLib.getBitRateList());
        // The first selection comes from the device's current "5038" value, looked up in
        // bitRateLib.
        bitRateBox.setValue(bitRateLib.getBitRate(viewModel.getBitRate()));
        scan_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
    }

    public void edit_clic(ActionEvent actionEvent) {
        
    }

    public void clc_scan(ActionEvent actionEvent) {
        // The button text doubles as the scan state, so every branch updates it together with the
        // scan call.
        if (scan_button.getText().equals("Stop")) {
            scan_button.setText("Scan...");
            viewModel.stopCustomCanScan();
        } else {
            scan_button.setText("Stop");
            can_table.setItems(viewModel.getCustomCANpgns());
            // Clearing the table's items empties the device's own PGN list, so only frames from
            // the new scan appear.
            can_table.getItems().clear();
            viewModel.startCustomCanScan();
        }
    }

    public void clc_cancel(ActionEvent actionEvent) {
        // The scan is stopped before the window closes, so the controller is not left scanning for
        // a window that is gone.
        viewModel.stopCustomCanScan();
        ((Stage) bitRateBox.getScene().getWindow()).close();
    }

    public void bitRateBox_Action(ActionEvent actionEvent) {
        // The visible value of the chosen BitRate is passed on; setBitRate stores it in setting
        // "5038" and sends it to the device.
        viewModel.setBitRate(bitRateBox.valueProperty().getValue().getVisableValue());
    }

    public J1939SpnSensor getCustomPGN(String name, String pgnMacID, int spnOffset, int spnLength) {
        J1939SpnSensor sensor = new J1939SpnSensor();
        sensor.setName(name);
        sensor.setPgnMacID(pgnMacID);
        sensor.setSpnOffset(spnOffset);
        sensor.setSpnLength(spnLength);
        // Every sensor built here gets global id 0, with whatever name, PGN, offset and length the
        // caller passes.
        sensor.setGlobalID(0);
        return sensor;
    }

    public void save_clic(ActionEvent actionEvent) {
        // Saves the device's available SPN sensor list, not the rows shown in the table.
        viewModel.save(viewModel.getAviableJ1939Spn());
    }

    public void load_clic(ActionEvent actionEvent) {
        viewModel.load();
    }

    public void clic_add_new_pgn(ActionEvent actionEvent) {
        // Adds a row with an eight-zero PGN and sixteen zero characters of data. The table items
        // are the device list, so the row joins the device model.
        can_table.getItems().add(new CustomCANpgn("00000000", "0000000000000000"));
    }

    public void clic_delete_pgn(ActionEvent actionEvent) {

        // The selection is copied first because removing items changes the live selected-items
        // list while it is being walked.
        List<CustomCANpgn> temp = new ArrayList<>(can_table.getSelectionModel().getSelectedItems());
        temp.forEach((customCANpgn) -> {
            can_table.getItems().remove(customCANpgn);
        });
    }

    public void clic_add_sensor(ActionEvent actionEvent) {
        // Needs a selected row and whole numbers in both fields. Otherwise a NullPointerException
        // or NumberFormatException is thrown, nothing is added and the scan keeps running.
        J1939SpnSensor sens = getCustomPGN("Custom CAN Sensor", can_table.getSelectionModel().getSelectedItem().getPgn(),
                        Integer.parseInt(offset_fiel.getText()), Integer.parseInt(Length_fiel.getText()));
        viewModel.addJ1939SpnSensor(sens);
        viewModel.stopCustomCanScan();
    }
}
