/*
 * Checks that the app's FXML views build through mvvmFX on the JavaFX thread with the injector
 * from FxTestSupport, and that picking a device in the device chooser fills the center view's
 * setting tables. The first test loads a device and then loads the views in a fixed order. Each
 * loaded tuple is stored in the central model's map, so later views can reach earlier ones. The
 * second test loads the center view first and then drives the chooser's image handlers. Errors
 * that the handlers raise inside JavaFX are collected and asserted on the test thread.
 */
package ua.lannolia.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.ViewTuple;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import ua.lannolia.FxTestSupport;
import ua.lannolia.model.DeviceFacade;
import ua.lannolia.view.ble.BleScanerView;
import ua.lannolia.view.canlog.CanLogView;
import ua.lannolia.view.center.CenterView;
import ua.lannolia.view.center.CenterViewModel;
import ua.lannolia.view.customCan.CustomCANView;
import ua.lannolia.view.editble.EditBleView;
import ua.lannolia.view.frimware.FrimwareView;
import ua.lannolia.view.internsens.InternalSensView;
import ua.lannolia.view.j1939.j1939scanerView;
import ua.lannolia.view.setting.SettingView;
import ua.lannolia.view.showdev.ShowDevView;
import ua.lannolia.view.showdev.ShowDevViewModel;

class ViewsLoadTest {

    /**
     * The name is resolved by DeviceFacade.loadFile, and the first test also expects it under
     * src/main/resources/ua/lannolia/json.
     */
    private static final String DEVICE_FILE = "BI530CQv2Ble.json";

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    void everyViewLoads() throws Exception {
        // Fails with a clear message when the generated device files are absent, instead of
        // failing later inside loadFile or a view.
        assertTrue(Files.exists(Paths.get("src/main/resources/ua/lannolia/json", DEVICE_FILE)),
                "device files are written by mvn process-classes");
        Injector injector = FxTestSupport.injector();
        CentralModel central = injector.getInstance(CentralModel.class);
        DeviceFacade device = injector.getInstance(DeviceFacade.class);
        // CenterView comes first: its view model creates the controller the others use.
        // The CAN views read settings 5038 and 8301, so a device is loaded before them, and
        // EditBleView reads the BleScanerView tuple from the central model's map.
        List<Class<? extends FxmlView>> views = List.of(CenterView.class, ShowDevView.class,
                InternalSensView.class, BleScanerView.class, EditBleView.class, j1939scanerView.class,
                CustomCANView.class, CanLogView.class, FrimwareView.class, SettingView.class);
        // onFx runs the work on the JavaFX thread and waits for it, and it also returns the
        // lambda's result, as the loop below relies on.
        FxTestSupport.onFx(() -> device.loadFile(DEVICE_FILE));
        for (Class<? extends FxmlView> view : views) {
            // The view class is only known as a wildcard here, so the tuple stays raw, which is
            // why the method suppresses rawtypes and unchecked warnings.
            ViewTuple tuple = FxTestSupport.onFx(() -> FluentViewLoader.fxmlView(view).load());
            assertNotNull(tuple.getView(), view.getSimpleName());
            // The key is the simple class name, for example "BleScanerView", which is the entry
            // that EditBleView looks up when it loads after it in the list.
            central.getViewTupleMap().put(view.getSimpleName(), tuple);
        }
    }

    @Test
    void pickingADeviceFillsTheSettingGroups() throws Exception {
        Injector injector = FxTestSupport.injector();
        DeviceFacade device = injector.getInstance(DeviceFacade.class);
        // The center view is loaded before the chooser so its tables already exist when the device
        // pick fills them.
        ViewTuple<CenterView, CenterViewModel> center =
                FxTestSupport.onFx(() -> FluentViewLoader.fxmlView(CenterView.class).load());
        // The handler adds to this list on the JavaFX thread and the test thread reads it, so a
        // concurrent list is used.
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        FxTestSupport.onFx(() -> {
            ViewTuple<ShowDevView, ShowDevViewModel> showDev = FluentViewLoader.fxmlView(ShowDevView.class).load();
            // The handler closes the window the images are in, so they are put in one.
            new Stage().setScene(new Scene(showDev.getView()));
            // A second pick replaces the groups, which clears the group table's selection.
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            // JavaFX hands exceptions thrown in property listeners to the current thread's
            // uncaught handler rather than to the caller, so they are collected here and would
            // otherwise go unnoticed.
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
            showDev.getCodeBehind().img520_clic(null);
            showDev.getCodeBehind().img530_clic(null);
            // Puts the old handler back so that later work on the shared JavaFX thread is not
            // reported into this test's list.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        });
        // The error text is shown in the failure message, so a failing listener names its
        // exception.
        assertTrue(errors.isEmpty(), errors.toString());
        FxTestSupport.onFx(() -> {
            // The table reads run on the JavaFX thread. Both tables are found by fx:id selector in
            // the center view's node tree.
            assertFalse(device.getSettingGroups().isEmpty());
            TableView<?> groups = (TableView<?>) center.getView().lookup("#Settings_group_table");
            assertFalse(groups.getItems().isEmpty());
            TableView<?> settings = (TableView<?>) center.getView().lookup("#Settings_table");
            assertFalse(settings.getItems().isEmpty());
        });
    }
}
