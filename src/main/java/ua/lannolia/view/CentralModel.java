/*
 * Opens each tool window of the application in its own stage. Every init method loads an FXML view
 * and its view model through mvvmFX, stores the loaded tuple in viewTupleMap under a fixed name,
 * and shows the view in a new stage titled "Lannolia" with the shared icon and the primary stage
 * as owner. The class is a singleton, so the controller, primary stage and tuple map are shared by
 * every view model that injects it. Four of the windows pass close requests to a handler taken
 * from their view model.
 */
package ua.lannolia.view;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.ViewTuple;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.inject.Singleton;

import lombok.Data;

import ua.lannolia.model.CompositeSensor;
import ua.lannolia.service.ComandController;
import ua.lannolia.view.ble.BleScanerView;
import ua.lannolia.view.ble.BleScanerViewModel;
import ua.lannolia.view.canlog.CanLogView;
import ua.lannolia.view.canlog.CanLogViewModel;
import ua.lannolia.view.customCan.CustomCANView;
import ua.lannolia.view.customCan.CustomCANViewModel;
import ua.lannolia.view.editble.EditBleView;
import ua.lannolia.view.editble.EditBleViewModel;
import ua.lannolia.view.frimware.FrimwareView;
import ua.lannolia.view.frimware.FrimwareViewModel;
import ua.lannolia.view.internsens.InternalSensView;
import ua.lannolia.view.internsens.InternalSensViewModel;
import ua.lannolia.view.j1939.j1939scanerView;
import ua.lannolia.view.j1939.j1939scanerViewModel;
import ua.lannolia.view.setting.SettingView;
import ua.lannolia.view.setting.SettingViewModel;
import ua.lannolia.view.showdev.ShowDevView;
import ua.lannolia.view.showdev.ShowDevViewModel;

@Singleton
@Data
public class CentralModel {

    /**
     * Command controller that view models use to start and stop BLE scans; nothing in this class
     * assigns it, so it has to be supplied through the setter Lombok generates before any scan
     * call.
     */
    ComandController controller;

    /**
     * Window icon shared by every dialog; the relative path is resolved against the process
     * working directory, not the classpath, so the file must exist there when this singleton is
     * constructed.
     */
    Image ico= new Image(
            new File("src/main/resources/ua/lannolia/image/logo.png").toURI().toString());
    /**
     * Holds the latest loaded tuple for each view name; reopening a view loads a fresh tuple and
     * replaces the earlier entry under the same key, so earlier windows can no longer be reached
     * through the map.
     */
    Map<String, ViewTuple> viewTupleMap= new HashMap<>();

    /**
     * Owner for every dialog and parent window for the file choosers in BleScanerViewModel; if it
     * has not been set when a dialog opens, initOwner receives null and that dialog has no owner.
     */
    private Stage primaryStage;

    public void initShowDev() {

        ViewTuple<ShowDevView, ShowDevViewModel> viewTuple=FluentViewLoader.fxmlView(ShowDevView.class).load();
        viewTupleMap.put("ShowDevView",viewTuple);

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        // Application-modal, unlike the other dialogs here: while this window is open, input to
        // every other window of the application is blocked.
        showDialog.initModality(Modality.APPLICATION_MODAL);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);
        showDialog.show();
    }

    public void initInternalSensView() {

        ViewTuple<InternalSensView, InternalSensViewModel> viewTuple=FluentViewLoader.
                fxmlView(InternalSensView.class).load();
        viewTupleMap.put("InternalSensView", viewTuple );
        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        // No modality is set, so this window keeps the default Modality.NONE and the main window
        // stays usable.
        showDialog.initOwner(primaryStage);

        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);
        showDialog.show();
    }

    public void initBleScanerView() {

        ViewTuple<BleScanerView, BleScanerViewModel> viewTuple =FluentViewLoader.
                fxmlView(BleScanerView.class).load();
        viewTupleMap.put("BleScanerView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);

        // Closing the window from its frame fires this handler, which stops the BLE scan; a
        // Stage.close() call made from code does not fire it.
        showDialog.setOnCloseRequest(viewTuple.getViewModel().getCloseEventHandler());
        showDialog.show();
    }

    public void initSettingView(CompositeSensor compositeSensor) {

        ViewTuple<SettingView, SettingViewModel> viewTuple =FluentViewLoader.
                fxmlView(SettingView.class).load();
        viewTupleMap.put("SettingView", viewTuple );

        Parent view = viewTuple.getView();

        // The sensor is handed over only after load has returned, so the view model has it by the
        // time the user can act, but not while the view is being loaded.
        viewTuple.getViewModel().setCompositeSensor(compositeSensor);

        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        showDialog.initModality(Modality.NONE);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);
        showDialog.show();
    }

    public void initEditBleView() {

        ViewTuple<EditBleView, EditBleViewModel> viewTuple =FluentViewLoader.
                fxmlView(EditBleView.class).load();
        viewTupleMap.put("EditBleView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        showDialog.initModality(Modality.NONE);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);
        showDialog.show();
    }

    public void initj1939scanerView() {

        ViewTuple<j1939scanerView, j1939scanerViewModel> viewTuple =FluentViewLoader.fxmlView(j1939scanerView.class).load();
        viewTupleMap.put("j1939scanerView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);

        // Same arrangement as the BLE scanner: a close request from the window frame goes to the
        // view model's handler before the stage closes.
        showDialog.setOnCloseRequest(viewTuple.getViewModel().getCloseEventHandler());
        showDialog.show();
    }

    public void initFrimvareView() {

        ViewTuple<FrimwareView, FrimwareViewModel> viewTuple =FluentViewLoader.
                fxmlView(FrimwareView.class).load();
        viewTupleMap.put("FrimwareView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        showDialog.initModality(Modality.NONE);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);
        showDialog.show();
    }

    public void initCanLogView() {

        ViewTuple<CanLogView, CanLogViewModel> viewTuple =FluentViewLoader.
                fxmlView(CanLogView.class).load();
        viewTupleMap.put("CanLogView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);

        // The view model's handler runs when the user closes this window from its frame.
        showDialog.setOnCloseRequest(viewTuple.getViewModel().getCloseEventHandler());
        showDialog.show();
    }

    public void initCustomCANView() {

        ViewTuple<CustomCANView, CustomCANViewModel> viewTuple =FluentViewLoader.
                fxmlView(CustomCANView.class).load();
        viewTupleMap.put("CustomCANView", viewTuple );

        Parent view = viewTuple.getView();
        final Stage showDialog = new Stage();
        showDialog.setTitle("Lannolia");
        showDialog.getIcons().add(ico);
        showDialog.initOwner(primaryStage);
        Scene dialogScene = new Scene(view);
        showDialog.setScene(dialogScene);


        // Close requests from the window frame are passed to the view model's handler here as
        // well.
        showDialog.setOnCloseRequest(viewTuple.getViewModel().getCloseEventHandler());

        showDialog.show();
    }
}
