/*
 * Drives the device configuration window as an mvvmfx view: it binds the status, setting-group,
 * setting and sensor tables, the connection indicators and the action controls to properties and
 * lists taken from the injected CenterViewModel. Picking a setting group swaps the settings
 * table's rows and re-selects the first row. A selection listener on the settings table then
 * switches the value column's editor to suit that row. Edit commits write the trimmed text
 * straight into the row's model object. Button and menu handlers forward to view model methods,
 * and a "loadFile" notification re-runs the three table setup methods so the tables show the view
 * model's current lists.
 */
package ua.lannolia.view.center;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.ImageView;
import javafx.scene.input.ScrollEvent;
import javafx.util.Callback;
import javafx.util.StringConverter;

import ua.lannolia.function.ModeFunction;
import ua.lannolia.model.Parametr;
import ua.lannolia.model.Sensor;
import ua.lannolia.model.Setting;
import ua.lannolia.model.SettingGroup;
import ua.lannolia.model.Status;
import ua.lannolia.model.param.ipsName;
import ua.lannolia.service.EditCell;
import ua.lannolia.service.EditingCell;
import ua.lannolia.service.EmojiCell;
import ua.lannolia.service.IpsCell;
import ua.lannolia.service.UpdateStatus;

public class CenterView implements FxmlView<CenterViewModel> {
	
	Callback<TableColumn<Setting, String>, TableCell<Setting, String>> cellFactory;
	
	/**
	 * Injected by Guice; used only in initialize to subscribe to the "loadFile" notification.
	 */
	@Inject
	private NotificationCenter notificationCenter;
	
    
    // table Status
	@FXML
    private PasswordField passfiled;
	
	@FXML
    private MenuItem connect_menu;
	
	@FXML
    private MenuItem disconnect_menu;
	
    @FXML
    private TableView<Status> status_table;
    
    @FXML
    private TableColumn <Status, String> status_name;

    @FXML
    private TableColumn <Status, String> status_value;
	
 // table settings_group
    
    @FXML
    private TableView<SettingGroup> Settings_group_table;

    @FXML
    private TableColumn <SettingGroup, String> Settings_group;
    
 // table settings
    @FXML
    private TableView<Setting> Settings_table;

    @FXML
    private TableColumn<Setting, UpdateStatus> Settings_uploadStatus;

    @FXML
    private TableColumn<Setting, String> Settings_Id;

    @FXML
    private TableColumn<Setting, String> Settings_name;

    @FXML
    private TableColumn<Setting, String> Settings_value;
    
 // table Sensors
    @FXML
    private TableView<Sensor> sensors_table;

    @FXML
    private TableColumn<Sensor, UpdateStatus> sensors_uploadStatus;

    @FXML
    private TableColumn<Sensor, ipsName> sensors_id;
    
    @FXML
    private TableColumn<Sensor, String> sensors_type;

    @FXML
    private TableColumn<Sensor, Boolean> sensors_prio;
    
    @FXML
    private TableColumn<Sensor, String> sensors_name;

    @FXML
    private TableColumn<Sensor, String> sensors_mode;

    @FXML
    private TableColumn<Sensor, String> sensors_lower;
    
    @FXML
    private TableColumn<Sensor, String> sensors_upper;

    @FXML
    private TableColumn<Sensor, String> sensors_value;

    @FXML
    private TableColumn<Sensor, String> sensors_averaging;

	@FXML
    private ImageView connect_img;
	
	@FXML
    private Label connect_status;
	
	@FXML
    private Button read_button;
	
	@FXML
    private Button sett_write_button;
	
	@FXML
    private Button resetDefault_button;
	
	@FXML
    private Button cpurese_button;
	
	@FXML
    private MenuItem sett_sens_menu;
	
	@FXML
    private MenuItem menu_addble;
	
	@FXML
    private MenuItem menu_addj1939;
	
	@FXML
    private MenuItem menu_addcustCAN;
	
	@FXML
    private MenuItem menu_addCANlog;
	
	/**
	 * Filled by mvvmfx before initialize runs, so every setup method can read the view model's
	 * lists and properties.
	 */
	@InjectViewModel
	private CenterViewModel viewModel;
	
	/**
	 * The group table must be set up before the settings table, because initializeSettings ends by
	 * selecting group 0, and only the listener added in initializeSettingGroup turns that
	 * selection into the settings rows.
	 */
	public void initialize() throws FileNotFoundException {
		
		initializeSettingGroup();
		initializeSettings();
		initializeSensors();
		connect_img.imageProperty().bind(viewModel.getConnectImg());
		connect_status.textProperty().bind(viewModel.getConnectStatus());
		status_table.setEditable(true);
		status_name.setCellValueFactory(cellData -> cellData.getValue().statusStatusProperty());
		status_value.setCellValueFactory(cellData -> cellData.getValue().statusValueProperty());
		status_value.setCellFactory(TextFieldTableCell.forTableColumn());
		// A non-null handler replaces the column's default commit handler, so a committed edit is
		// not written back into the Status property.
		status_value.setOnEditCommit(e -> {});
		
		status_table.setItems(viewModel.getStatusesList());
		passfiled.textProperty().bindBidirectional(viewModel.getPasswordProperty());
		// Each "loadFile" notification re-reads the lists from the view model and selects the
		// first group again, which refills the settings table.
		this.notificationCenter.subscribe("loadFile", (String key, Object[] payload) -> {
			initializeSettingGroup();
			initializeSettings();
			initializeSensors();
		});	
		// These four buttons are enabled only while the view model's form validation reports
		// valid.
		read_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
		sett_write_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
		resetDefault_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
		cpurese_button.disableProperty().bind(viewModel.formValidation().validProperty().not());
		
		// The connect item uses the opposite binding to the disconnect item, so exactly one of the
		// two is enabled at any moment.
		connect_menu.disableProperty().bind(viewModel.formValidation().validProperty());
		disconnect_menu.disableProperty().bind(viewModel.formValidation().validProperty().not());
		
		menu_addble.disableProperty().bind(viewModel.isAviableBle().not());
		menu_addj1939.disableProperty().bind(viewModel.isAviableCan().not());
		menu_addcustCAN.disableProperty().bind(viewModel.isAviableCan().not());
		menu_addCANlog.disableProperty().bind(viewModel.isAviableCanLog().not());
		// Starts disabled; the sensors table's selection listener enables it once a row whose
		// class is not Sensor itself is picked.
		sett_sens_menu.setDisable(true);
	}
	public void senor_select(Event e) {}

	public void set_pass(ActionEvent actionEvent) {}


	public void clic_delete_sensor(ActionEvent actionEvent) { 
		// The selection is copied first because the selected-items list is live; if delSensor
		// removes rows from the table, iterating the copy still visits every originally selected
		// sensor.
		List<Sensor> delList = new ArrayList<>(sensors_table.getSelectionModel().getSelectedItems());
		delList.forEach(sens -> {viewModel.delSensor(sens);});
	}

	public void clic_addInternal(ActionEvent actionEvent) { 
		viewModel.showInternalSensView();}

	public void clic_addble(ActionEvent actionEvent) { 
		viewModel.showBleScanerView();
	}

	public void clic_addj1939(ActionEvent actionEvent) { 
		viewModel.initj1939scanerView();
	}
	public void clic_addcustCAN(ActionEvent actionEvent) { 
		viewModel.showCustomCANView();
	}

	public void clic_addtCANlog(ActionEvent actionEvent) { 
		viewModel.initCanLogView();
	}

	public void clic_terminal_send(ActionEvent actionEvent) {}

	public void terminal_select(Event event) {}

	public void initializeSettingGroup() {
		Settings_group.setCellValueFactory(cellData -> cellData.getValue().nameProperty());
		Settings_group_table.setItems(viewModel.getSettingGroupList());
		// Selecting a group replaces the settings table's rows with that group's settings.
		Settings_group_table.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			// Replacing the group items clears the selection; the next select(0) fills the table.
			if (newValue == null) {
				return;
			}
			// The editor-switching listener is detached while the rows are swapped, so selection
			// changes caused by the swap do not reach it.
			Settings_table.getSelectionModel().selectedItemProperty().removeListener(changeListener);
            Settings_table.setItems(newValue.getSettings());
            Settings_table.getSelectionModel().selectedItemProperty().addListener(changeListener);
            // Selecting the first row after reattaching fires the listener once, setting the
            // editor for the new group's first setting; an empty group selects nothing and the
            // previous editor stays.
            Settings_table.getSelectionModel().select(0);
        });

	}
	
	// Switches the value cell editor between a combo box and a text field depending on the selected setting
	ChangeListener changeListener = new ChangeListener<Setting>() {
		// The cell factory applies to the whole column, so every row's editor follows the selected
		// row. For example, selecting a checkbox setting gives every row a combo box over that
		// setting's alias list.
		@Override
		public void changed(ObservableValue<? extends Setting> observable, Setting oldValue,
				Setting newValue) {
			if (newValue != null) {
				if (newValue.isCheckbox()) {
					Settings_value.setCellFactory(ComboBoxTableCell.forTableColumn(newValue.getAliasList()));
				} else {
					Settings_value.setCellFactory(column -> EditCell.createStringEditCell());
				}
			}

		}
	};
	public void initializeSettings() {

		cellFactory = new Callback<TableColumn<Setting, String>, TableCell<Setting, String>>() {
            @Override
            public TableCell call( TableColumn p ) {
                return new EditingCell( );
            }
        };

		Settings_Id.setCellValueFactory(cellData -> cellData.getValue().idProperty());
		Settings_name.setCellValueFactory(cellData -> cellData.getValue().nameProperty());
		// This list is shown only until select(0) at the end of this method fires the group
		// listener, which replaces it with the first group's settings if the group list is not
		// empty.
		Settings_table.setItems(viewModel.getSettingsList());

		Settings_table.setEditable(true);
		// Consuming every scroll event in a filter stops the table from receiving them, so the
		// wheel does not scroll the settings table.
		Settings_table.addEventFilter(ScrollEvent.ANY, event ->{
			event.consume();
		});
		
		Settings_value.setCellValueFactory(cellData -> cellData.getValue().valueProperty());
		Settings_value.setCellFactory(column -> EditCell.createStringEditCell());
		// The commit stores the trimmed text, so " 12 " becomes "12". It then moves the selection
		// to the next row, which fires changeListener and picks the editor for that setting.
		Settings_value.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<Setting, String>>()
        {
            @Override
            public void handle( CellEditEvent<Setting, String> t )
            {
                t.getTableView().getItems().get( t.getTablePosition().getRow() ).setValue(t.getNewValue().trim());
                Settings_table.getSelectionModel().selectNext();
                System.out.println("HEllo : " +t.getNewValue().trim());
                
            }
        });

		Settings_uploadStatus.setCellValueFactory(cellData -> cellData.getValue().imageProperty());
		Settings_uploadStatus.setCellFactory(column -> new EmojiCell<>());
		Settings_table.getSelectionModel().selectedItemProperty().addListener(changeListener);
		// Triggers the group listener set up in initializeSettingGroup, so that method must
		// already have run.
		Settings_group_table.getSelectionModel().select(0);
		
	
	}
		
	public void initializeSensors() { 	
		
		
		sensors_name.setCellValueFactory(cellData -> cellData.getValue().nameProperty());
		
		sensors_uploadStatus.setCellValueFactory(cellData -> cellData.getValue().imageProperty());
		sensors_uploadStatus.setCellFactory(param -> new EmojiCell<>());

		sensors_mode.setCellValueFactory(cellData -> cellData.getValue().modeFunctionProperty());
		// The mode column edits through a combo box limited to the entries of ModeFunction's
		// observable list.
		sensors_mode.setCellFactory(ComboBoxTableCell.forTableColumn(ModeFunction.getObservableList()));
		
		
		// Writes the chosen mode into the sensor; the printing that follows reads parameters 0 and
		// 1, so the row must hold at least two parameters.
		sensors_mode.setOnEditCommit((CellEditEvent<Sensor, String> setSensorMode) -> {
			setSensorMode.getRowValue().setModeFunction(setSensorMode.getNewValue());
			System.out.println("************************* "+setSensorMode.getNewValue());
			System.out.println(setSensorMode.getRowValue().getParametrs().get(0).getDevValue());
			System.out.println(setSensorMode.getRowValue().getParametrs().get(1).getValue());
			});

		sensors_upper.setCellValueFactory(cellData -> cellData.getValue().upperThresholdProperty());
		sensors_upper.setCellFactory(column -> EditCell.createStringEditCell());
		// Stores the trimmed upper threshold; the printing reads parameter 2, so at least three
		// parameters are expected.
		sensors_upper.setOnEditCommit((CellEditEvent<Sensor, String> setSensorUpTresh) -> {
			setSensorUpTresh.getRowValue().setUpperThreshold(setSensorUpTresh.getNewValue().trim());
			System.out.println("************************* "+setSensorUpTresh.getNewValue());
			System.out.println(setSensorUpTresh.getRowValue().getParametrs().get(2).getDevValue());
		});
		
		
		sensors_lower.setCellValueFactory(cellData -> cellData.getValue().lowerThresholdProperty());
		sensors_lower.setCellFactory(column -> EditCell.createStringEditCell());
		// Stores the trimmed lower threshold; the printing reads parameter 3, so at least four
		// parameters are expected.
		sensors_lower.setOnEditCommit((CellEditEvent<Sensor, String> setSensorLowTresh) -> {
			setSensorLowTresh.getRowValue().setLowerThreshold(setSensorLowTresh.getNewValue().trim());
			System.out.println("************************* "+setSensorLowTresh.getNewValue());
			System.out.println(setSensorLowTresh.getRowValue().getParametrs().get(3).getDevValue());
		});
		

		sensors_averaging.setCellValueFactory(cellData -> cellData.getValue().averagingProperty());
		sensors_averaging.setCellFactory(column -> EditCell.createStringEditCell());
		// Stores the trimmed averaging value; the printing reads parameter 5, so at least six
		// parameters are expected.
		sensors_averaging.setOnEditCommit((CellEditEvent<Sensor, String> setAv) -> {
			setAv.getRowValue().setAveraging(setAv.getNewValue().trim());
			System.out.println("************************* "+setAv.getNewValue());
			System.out.println(setAv.getRowValue().getParametrs().get(5).getDevValue());
		});
		
		// set Sens value
		sensors_value.setCellValueFactory(cellData -> cellData.getValue().sensorValueProperty());

		// PropertyValueFactory finds the value by reflection, through a typeProperty() method or
		// else a getType() getter on Sensor.
		sensors_type.setCellValueFactory(new PropertyValueFactory<Sensor, String>("type"));
		sensors_id.setCellValueFactory(cellData -> cellData.getValue().ipsIdProperty());
	 	
		// The cell shows the trimmed name of the id object, and typed text is turned into a new
		// ipsName built from that text and true.
		sensors_id.setCellFactory(param -> new IpsCell<>(new StringConverter<ipsName>() {
        	@Override
            public String toString(ipsName object) {
                return object.getName().trim();
            }
			@Override
			public ipsName fromString(String string) {
				return new ipsName(string, true);
			}
        }));
		
		sensors_id.setOnEditCommit((CellEditEvent<Sensor, ipsName> setSensorId) -> {
			// The id is written back only when the text forms differ, so committing an unchanged
			// id leaves the sensor as it was.
			if (!setSensorId.getOldValue().toString().equals(setSensorId.getNewValue().toString()) ) {
				setSensorId.getRowValue().setIpsId(setSensorId.getNewValue());
			}
		});
		
		sensors_prio.setCellValueFactory(new PropertyValueFactory<Sensor, Boolean>("priority"));
		sensors_prio.setCellFactory(CheckBoxTableCell.forTableColumn(sensors_prio));
		sensors_prio.setOnEditCommit((CellEditEvent<Sensor, Boolean> setPrior) -> {
			System.out.println(setPrior.getNewValue());
			// The checkbox state is stored as text in parameter 1: checked gives "1", unchecked
			// gives "0".
			if(setPrior.getNewValue()) {
				setPrior.getRowValue().getParametrs().get(1).setValue("1");
			}else {
				setPrior.getRowValue().getParametrs().get(1).setValue("0");
			}
			});
		sensors_table.setItems(viewModel.getSensorsList());
		sensors_table.setEditable(true);
		// Multiple selection is what lets clic_delete_sensor remove several sensors at once.
		sensors_table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		// sensor settings menu is only available for subclasses of Sensor
		sensors_table.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			// When the selection is cleared, newValue is null and the menu keeps its last state.
			if (newValue != null) {
				if(newValue.getClass().getSimpleName().equals("Sensor")) {
					sett_sens_menu.setDisable(true);
				}else {
					sett_sens_menu.setDisable(false);
				}
			}});
	
	}
	
	 
	public void test_clic(ActionEvent actionEvent) { 
		viewModel.test1();
	}

	public void on_scroll_clic(ScrollEvent scrollEvent) {
		System.out.println(Settings_table.getEditingCell());
			System.out.println("on_scroll_clic");
		}

	public void scroll_start_clic(ScrollEvent scrollEvent) {
		System.out.println("scroll_start_clic");
	}

	public void open_file(ActionEvent actionEvent) {
		viewModel.openShowDev();
	}

	public void sett_write_clic(ActionEvent actionEvent) {
		viewModel.writeParametrs();
	}

	public void read_clic(ActionEvent actionEvent) {
		viewModel.readParametrs();
	}

	public void del_menu_clic(ActionEvent actionEvent) {
		// Under multiple selection getSelectedItem returns a single item, the most recently
		// selected one, or null when nothing is selected.
		viewModel.delSensor(sensors_table.getSelectionModel().getSelectedItem());
	}

	public void connect_menu_clic(ActionEvent actionEvent) {
		// The result is not used here; the connect and disconnect items switch through the
		// validation bindings made in initialize.
		if(viewModel.connectToDevise()) {}
		
	}

	public void disconnect_menu_clic(ActionEvent actionEvent) {
		if(viewModel.disconnectFromDevise()) {}
	}

	public void resetDefault_clic(ActionEvent actionEvent) {
		viewModel.restoreToDefault();
	}

	public void cpureset_clic(ActionEvent actionEvent) {
		viewModel.cpuReset();
	}

	public void save_config_clic(ActionEvent actionEvent) {
		viewModel.saveFile();
	}

	public void load_config_clic(ActionEvent actionEvent) {
		// Only a "loadFile" notification makes the subscription in initialize re-run the table
		// setup; this handler itself does not touch the tables.
		viewModel.loadFile();
	}

	public void clic_setting_sensor(ActionEvent actionEvent) {
		// Passes the most recently selected sensor, or null when none is selected.
		viewModel.initSettingView(sensors_table.getSelectionModel().getSelectedItem());
	}

	public void frimware_menu_clic(ActionEvent actionEvent) {
		viewModel.initFrimvareView();
	}
}
