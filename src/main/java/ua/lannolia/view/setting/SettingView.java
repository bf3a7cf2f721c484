/*
 * Edits one composite sensor's averaging, PGN, SPN offset and SPN length in a dialog whose text
 * fields are two-way bound to the view model's string properties. OK writes the values to the
 * sensor through the view model and then closes the window, while Cancel closes it without
 * writing.
 */
package ua.lannolia.view.setting;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class SettingView implements FxmlView<SettingViewModel> {

    @FXML
    private TextField crud_sett_averaging;

    @FXML
    private ComboBox<?> crud_sett_sensorType;

    @FXML
    private TextField crud_sett_pgn;

    @FXML
    private TextField crud_sett_offset;

    @FXML
    private TextField crud_sett_length;

    @InjectViewModel
    private SettingViewModel viewModel;

    public void initialize() {
        // With two-way binding, text typed here lands in the view model, and values that
        // setCompositeSensor puts there show up here.
        crud_sett_averaging.textProperty().bindBidirectional(viewModel.averagingProperty());
        crud_sett_pgn.textProperty().bindBidirectional(viewModel.pgnProperty());
        crud_sett_offset.textProperty().bindBidirectional(viewModel.offsetProperty());
        crud_sett_length.textProperty().bindBidirectional(viewModel.lengthProperty());
    }

    public void ok_clic(ActionEvent actionEvent) {
        // Stays open, with the input kept, while offset or length is not an integer.
        if (!viewModel.saveCompositeSensor()) {
            return;
        }

        Stage stage = (Stage) crud_sett_averaging.getScene().getWindow();
        stage.close();
    }

    public void cancel_clic(ActionEvent actionEvent) {
        // Closing skips saveCompositeSensor, so the sensor keeps its old values.
        Stage stage = (Stage) crud_sett_averaging.getScene().getWindow();
        stage.close();
    }

}
