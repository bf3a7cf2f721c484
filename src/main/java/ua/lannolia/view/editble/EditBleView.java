/*
 * Lets the user mark a range in a text dump and turns it into an offset and length for the scanner
 * settings. On load it shows the view model's data. On click it writes the scaled selection back
 * through the view model's properties and then closes the window.
 */
package ua.lannolia.view.editble;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

public class EditBleView implements FxmlView<EditBleViewModel> {

	@FXML
	private TextArea data_text;

	@InjectViewModel
	private EditBleViewModel viewModel;

	public void initialize() {
		System.out.println(viewModel.lengthProperty().get()+":"+viewModel.offsetProperty().get());
		data_text.setText(viewModel.getDataFiled());
	}

	public void selectsensor_clic(ActionEvent actionEvent) {
		
		System.out.println(data_text.getText(data_text.getSelection().getStart(), data_text.getSelection().getEnd()));
		// Selection indexes count characters and each is scaled by four, so selecting characters 3
		// to 7 gives offset 12 and length 16.
		int offset=data_text.getSelection().getStart()*4;
		int length=data_text.getSelection().getLength()*4;
		viewModel.offsetProperty().set(String.valueOf(offset));
		viewModel.lengthProperty().set(String.valueOf(length));

		// close this stage
		((Stage) data_text.getScene().getWindow()).close();		
	}

}
