package de.saxsys.mvvmfx;

import de.saxsys.mvvmfx.internal.viewloader.DependencyInjector;
import de.saxsys.mvvmfx.internal.viewloader.ResourceBundleManager;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenterFactory;

import java.util.ResourceBundle;

import javafx.util.Callback;

/**
 * This is the Entry Point when using mvvmFX. It exposes the necessary beans like the NotificationCenter.
 * 
 */
public class MvvmFX {

    /**
     * @return the NotificationCenter that you can use for communication between the views.
     */
    public static NotificationCenter getNotificationCenter() {
        return NotificationCenterFactory.getNotificationCenter();
    }

    /**
     * Hands the callback to the shared DependencyInjector singleton, so it applies to every later
     * load in the application.
     */
    public static void setCustomDependencyInjector(Callback<Class<?>, Object> injector) {
        DependencyInjector.getInstance().setCustomInjector(injector);
    }

    /**
     * Stored in the shared ResourceBundleManager singleton, so the bundle applies application-wide
     * rather than per view.
     */
    public static void setGlobalResourceBundle(ResourceBundle resourceBundle) {
        ResourceBundleManager.getInstance().setGlobalResourceBundle(resourceBundle);
    }

}
