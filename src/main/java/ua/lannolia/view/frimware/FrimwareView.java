/*
 * Shows a firmware update dialog. The entered URL goes to the view model. Each new boot string the
 * device reports is added as a line to a read-only log.
 */
package ua.lannolia.view.frimware;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class FrimwareView implements FxmlView<FrimwareViewModel> {

	@FXML
	private TextArea log_textArea;

	@FXML
	private TextField loadurl_textfield;

	@InjectViewModel
	private FrimwareViewModel viewModel;

	public void initialize() {

		viewModel.getBoot().addListener((observable, oldValue, newValue) -> {
			log_textArea.appendText(newValue + "\r\n");
		});

		log_textArea.setEditable(false);
	}
	
	public void load_clic(ActionEvent actionEvent) {
		viewModel.updateFrimware(loadurl_textfield.getText());
		// Clearing the log after sending the URL removes boot lines left from earlier attempts.
		log_textArea.clear();
	}

	public void cancel_clic(ActionEvent actionEvent) {

		// close this stage
		((Stage) log_textArea.getScene().getWindow()).close();
	}

}
