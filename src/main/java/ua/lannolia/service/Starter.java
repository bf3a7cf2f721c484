/*
 * Singleton holding session state shared by ComandController and the JavaFX UI: a DeviceJDBC that
 * owns the Communication and the parameter maps, plus observable properties for the status icon,
 * status text and validator flag. ComandController reads deviceJDBC directly for the tracker queue
 * and sends its UI updates through these setters. Turning the validator false clears every tracker
 * status value.
 */
package ua.lannolia.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TooManyListenersException;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.image.Image;

import ua.lannolia.communication.Communication;
import ua.lannolia.communication.DeviceJDBC;
import ua.lannolia.communication.ParametrJDBC;
import ua.lannolia.model.DeviceFacade;

@Singleton
public class Starter {

    private final DeviceFacade device;
    /**
     * Static copy of the Communication, overwritten by each Starter that is constructed.
     */
    public static Communication tempComun;

    /**
     * The path is resolved against the working directory. If the file is missing, the image is
     * empty.
     */
    private ObjectProperty<Image> image = new SimpleObjectProperty(new Image(
            new File("src/main/resources/ua/lannolia/image/Erase.png").toURI().toString()));

    /**
     * ComandController checks for this exact text before queuing any command.
     */
    private StringProperty connetStatus = new SimpleStringProperty("Disconnected");

    private BooleanProperty validator = new SimpleBooleanProperty(false);

    /**
     * Package-private so ComandController can reach its tracker command queue directly.
     */
    DeviceJDBC deviceJDBC = new DeviceJDBC();

    @Inject
    public Starter(DeviceFacade device, Communication communication) {
        this.device = device;
        deviceJDBC.setCommunication(communication);
        tempComun = communication;

        // Property listeners fire only on a change, so statuses are cleared when validator goes
        // from true to false, not when false is set again.
        validator.addListener((observable, oldValue, newValue) -> {
            if (!newValue){
                device.getTrackerStatus().forEach(status -> {
                    status.setStatusValue("");
                });
            }
        });
    }

    public void connect() throws TooManyListenersException, InterruptedException, IOException {
        // Connects with the device password; exceptions pass through to ComandController.run.
        deviceJDBC.connect(device.getPassword());
    }

    public void connectClose(){
        deviceJDBC.getCommunication().connectClose();
    }

    public Map<String, ParametrJDBC> getParametrMap() {
        return deviceJDBC.getParametrMap();
    }

    public Map<String, String> getComandList() {
        // ComandController.synchronization passes this map to getComandList as the response map.
        return deviceJDBC.getParamsMap();
    }


    public Communication getCommunication() {
        return deviceJDBC.getCommunication();
    }

    public Image getImage() {
        return image.get();
    }

    public ObjectProperty<Image> imageProperty() {
        return image;
    }

    public void setImage(Image image) {
        this.image.set(image);
    }

    public boolean isValidator() {
        return validator.get();
    }

    public BooleanProperty validatorProperty() {
        return validator;
    }

    public void setValidator(boolean validator) {
        this.validator.set(validator);
    }

    public String getConnetStatus() {
        return connetStatus.get();
    }

    public StringProperty connetStatusProperty() {
        return connetStatus;
    }

    public void setConnetStatus(String connetStatus) {
        // Set at once on the FX thread, where Connect runs and blocks until connected; other
        // threads post it there, so getConnetStatus right afterwards can still return the old text.
        if (Platform.isFxApplicationThread()) {
            this.connetStatus.set(connetStatus);
        } else {
            Platform.runLater(() -> {
                this.connetStatus.set(connetStatus);
            });
        }
    }
}
