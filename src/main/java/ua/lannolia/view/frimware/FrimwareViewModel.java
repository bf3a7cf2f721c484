/*
 * Sends firmware requests to the device controller as a raw string and exposes the device's boot
 * property for the view to observe.
 */
package ua.lannolia.view.frimware;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.StringProperty;

import ua.lannolia.model.DeviceFacade;
import ua.lannolia.view.CentralModel;

public class FrimwareViewModel implements ViewModel {
	
	@Inject
	DeviceFacade device;
	
	@Inject
	CentralModel centralModel;
			
	public void initialize() {}
	
	public void updateFrimware(String url) {		
		// The URL is sent as it is, with no prefix or terminator added.
		centralModel.getController().writeString(url);
	}
	
	public StringProperty getBoot() {
		return device.getBoot();
	}	
}
