/*
 * Connects this dialog to the BLE scanner's view model, which it takes from the central model's
 * view map, so offset and length edits flow both ways between the two.
 */
package ua.lannolia.view.editble;

import com.google.inject.Inject;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import ua.lannolia.model.DeviceFacade;
import ua.lannolia.view.CentralModel;
import ua.lannolia.view.ble.BleScanerViewModel;

public class EditBleViewModel implements ViewModel {
	
	BleScanerViewModel bleScanerViewModel;
	
	StringProperty offset=new SimpleStringProperty();
	StringProperty length=new SimpleStringProperty();
	
	@Inject
	DeviceFacade device;
	
	@Inject
	CentralModel centralModel;
			
	public void initialize() {
		// The scanner view must already be loaded and registered under this key before the dialog
		// opens, or the lookup has no view tuple to read.
		bleScanerViewModel=(BleScanerViewModel) centralModel.getViewTupleMap().get("BleScanerView").getViewModel();
		// With bidirectional binding, values the dialog sets appear at once in the scanner's
		// properties, and the scanner's values appear here.
		offset.bindBidirectional(bleScanerViewModel.offsetProperty());
		length.bindBidirectional(bleScanerViewModel.lengthProperty());
	}
	
	public void setBleScanerViewModel(BleScanerViewModel bleScanerViewModel) {
		this.bleScanerViewModel = bleScanerViewModel;
	}
	
	public StringProperty offsetProperty() {
		return offset;
	}
	
	public StringProperty lengthProperty() {
		return length;
	}	
	
	/**
	 * This delegates to the scanner view model, so initialize must have run first.
	 */
	public String getDataFiled() {
		return bleScanerViewModel.getDataFiled();
	}
}
