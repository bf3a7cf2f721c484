/*
 * Shows a picture for each of five device models. Clicking one asks the view model to load that
 * model's fixed JSON configuration file and then closes the window. The images are set once in
 * initialize, and every click handler follows the same load-then-close order.
 */
package ua.lannolia.view.showdev;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

public class ShowDevView implements FxmlView<ShowDevViewModel> {

    @FXML
    private ImageView img530;

    @FXML
    private ImageView img868;

    @FXML
    private ImageView img520;

    @FXML
    private ImageView img530rqble;

    @FXML
    private ImageView img530cq;

    @InjectViewModel
    private ShowDevViewModel viewModel;

    /**
     * Paths are relative to the working directory, so images load only when the program runs from
     * a directory containing src/main/resources. A missing file leaves only its own image empty.
     */
    public void initialize() {
        // The three 530 models share one picture, read once.
        Image image530 = new Image(new File("src/main/resources/ua/lannolia/image/530.png").toURI().toString());
        img530.setImage(image530);
        img868.setImage(new Image(new File("src/main/resources/ua/lannolia/image/868.png").toURI().toString()));
        img520.setImage(new Image(new File("src/main/resources/ua/lannolia/image/520.png").toURI().toString()));
        img530rqble.setImage(image530);
        img530cq.setImage(image530);


    }

    public void select_clic(ActionEvent actionEvent) {
    }

    public void img530_clic(MouseEvent mouseEvent) {

        // The plain 530 picture loads the CQ BLE file, while img530cq below loads the non-BLE CQ
        // file.
        viewModel.loadFile("BI530CQv2Ble.json");

        // Each handler finds the window through img530. Because loadFile runs first, the window
        // stays open if it throws.
        Stage stage = (Stage) img530.getScene().getWindow();
        stage.close();
    }

    public void img868_clic(MouseEvent mouseEvent) {
        viewModel.loadFile("BI868Qv2Ble.json");
        Stage stage = (Stage) img530.getScene().getWindow();
        stage.close();
    }

    public void img520_clic(MouseEvent mouseEvent) {
        viewModel.loadFile("BI520LQv2.json");
        Stage stage = (Stage) img530.getScene().getWindow();
        stage.close();
    }

    public void img530cq_clic(MouseEvent mouseEvent) {
        viewModel.loadFile("BI530CQv2.json");
        Stage stage = (Stage) img530.getScene().getWindow();
        stage.close();
    }

    public void img530rqble_clic(MouseEvent mouseEvent) {
        // Each handler passes only a file name, and the view model hands it on to
        // DeviceFacade.loadFile.
        viewModel.loadFile("BI530RQv2Ble.json");
        Stage stage = (Stage) img530.getScene().getWindow();
        stage.close();


    }
}
