/*
 * Starts the JavaFX desktop application through the mvvmFX Guice integration. The injected central
 * model receives the primary stage, and then the center window is loaded from FXML and shown. On
 * shutdown the starter's connection is closed first, and the service held by the model's
 * controller is stopped after it.
 */
package ua.lannolia;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.ViewTuple;
import de.saxsys.mvvmfx.guice.MvvmfxGuiceApplication;

import java.io.File;

import javafx.application.Application;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;
import ua.lannolia.view.CentralModel;
import ua.lannolia.view.center.CenterView;
import ua.lannolia.view.center.CenterViewModel;

public class Launcher extends MvvmfxGuiceApplication {

    /**
     * Guice fills these fields by injection before startMvvmfx is called.
     */
    @Inject
    CentralModel model;
    @Inject
    DeviceFacade device;
    @Inject
    private Starter starter;
    
    
    @Override
    public void initMvvmfx() throws Exception {
    }

    @Override
    public void startMvvmfx(Stage stage) throws Exception {
        // The stage is stored in the shared model before initCenter builds the scene.
        model.setPrimaryStage(stage);
        initCenter(stage);
    }

    @Override
    public void stopMvvmfx() throws Exception {
        // Do anything you need before application closes.
        starter.connectClose();

        model.getController().getService().shutdownNow();
        System.out.println("++++++++++++++++++++++++++++++++++++++");

    }

    public static void main(String[] args) {
        // This call blocks until the JavaFX application exits, so the next line prints only after
        // stopMvvmfx has run.
        Application.launch(args);
        System.out.println("=======================================");
    }

    /** Запускает итоговое окно программы */
    public void initCenter(Stage stage) {
        // The relative path resolves against the process working directory, not the classpath.
        Image ico = new Image(new File("src/main/resources/ua/lannolia/image/logo.png").toURI().toString());
        stage.setTitle("Lannolia v1.1.2");
        stage.getIcons().add(ico);
        ViewTuple<CenterView, CenterViewModel> viewTuple = FluentViewLoader.fxmlView(CenterView.class).load();
        Parent root = viewTuple.getView();
        stage.setScene(new Scene(root));
        stage.show();
        // This runs after show, once the stage is on screen.
        model.initShowDev();

    }
    
    
}
