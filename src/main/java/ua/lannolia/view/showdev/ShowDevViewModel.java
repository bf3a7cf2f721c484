/*
 * Collects the names of the files in a JSON folder and loads a chosen device file. Loading first
 * closes any open connection, then the facade loads the file, and a "loadFile" notification is
 * published for any subscribers.
 */
package ua.lannolia.view.showdev;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import ua.lannolia.model.DeviceFacade;
import ua.lannolia.service.Starter;

public class ShowDevViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    @Inject
    DeviceFacade device;

    @Inject
    private Starter starter;

    ObservableList<String> fileObservableList = FXCollections.observableArrayList();

    public void initialize() {

        String filePath = "src/main/resources/ua/lannolia/json";
        Path pathToFile = Paths.get(filePath);
        System.out.println(pathToFile.toAbsolutePath());

        // Only regular files are listed, not subdirectories. Names are added in the order
        // listFiles returns them, which is not sorted.
        File[] fileList = listFilesInDirectory(new File(filePath));
        System.out.println(fileList);

        // listFiles returns null when the directory is missing
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                fileObservableList.add(fileList[i].getName());
            }
        }

    }

    public ObservableList<String> getFileObservableList() {
        return fileObservableList;
    }

    public static File[] listFilesInDirectory(File folder) {
        return folder.listFiles(File::isFile);
    }

    public void loadFile(String fileName){
        try {
            // Any failure while closing the connection, including a null communication, is
            // swallowed so that the file still loads.
            starter.getCommunication().connectClose();
        }catch (Exception e){
            System.out.println("e.printStackTrace();");
        }

        device.loadFile(fileName);
        // The notification is published after loading, so subscribers see the new device data.
        notificationCenter.publish("loadFile");

    }
}
