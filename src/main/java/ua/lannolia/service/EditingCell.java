/*
 * Fixes EditCell to String items with a DefaultStringConverter, which gives the cell a no-argument
 * constructor.
 */
package ua.lannolia.service;

import javafx.util.converter.DefaultStringConverter;

/**
 * The settings table's text cell.
 */
public class EditingCell<S> extends EditCell<S, String> {
    public EditingCell() {
        super(new DefaultStringConverter());
    }
}
