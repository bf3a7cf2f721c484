/*
 * Edit cell for ipsName values that enters edit mode only when the current item reports itself
 * editable, and cancels the edit otherwise.
 */
package ua.lannolia.service;

import javafx.util.StringConverter;

import ua.lannolia.model.param.ipsName;

public class IpsCell<S> extends EditCell<S, ipsName> {

    public IpsCell(StringConverter<ipsName> converter) {
        super(converter);
    }

    @Override
    public void startEdit() {
        if (getItem().getEditable()) {
            super.startEdit();
        } else {
            cancelEdit();
        }
    }
}
