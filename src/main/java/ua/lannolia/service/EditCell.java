/*
 * Lets a TableView cell be edited in a TextField that stays set as the cell's graphic. The cell
 * shows plain text until startEdit switches it to the field. The constructor wires Enter and focus
 * loss to commit and Escape to cancel. commitEdit also covers the case where the table has already
 * left editing mode: it fires the column's commit event itself, so text typed before clicking
 * elsewhere is still saved.
 */
package ua.lannolia.service;

import java.util.Objects;

import javafx.event.Event;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.util.StringConverter;
import javafx.util.converter.DefaultStringConverter;

/**
 * A table cell edited through a TextField. Enter and leaving the field commit, Escape cancels.
 */
public class EditCell<S, T> extends TableCell<S, T> {
    private final TextField textField = new TextField();
    private final StringConverter<T> converter;

    public EditCell(StringConverter<T> converter) {
        this.converter = converter;
        // Keeps the shown text in step with the item, including when the cell is reused for
        // another row; a null item clears the text.
        itemProperty().addListener((observable, oldItem, newItem) ->
                setText(newItem == null ? null : converter.toString(newItem)));
        setGraphic(textField);
        // The graphic is set once, and only the content display toggles between text and field.
        setContentDisplay(ContentDisplay.TEXT_ONLY);
        textField.setOnAction(event -> commitEdit(converter.fromString(textField.getText())));
        // Losing focus commits too, so typing and then clicking another row saves the text instead
        // of dropping it.
        textField.focusedProperty().addListener((observable, wasFocused, focused) -> {
            if (!focused) {
                commitEdit(converter.fromString(textField.getText()));
            }
        });
        textField.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                // The field is reset to the item before cancelling, so the focus loss that follows
                // commits an unchanged value; commitEdit then fires nothing. Consuming the event
                // keeps the table from also handling this Escape.
                textField.setText(converter.toString(getItem()));
                cancelEdit();
                event.consume();
            }
        });
    }

    public static <S> EditCell<S, String> createStringEditCell() {
        return new EditCell<>(new DefaultStringConverter());
    }

    @Override
    public void startEdit() {
        super.startEdit();
        // super.startEdit can refuse, for example when the table or column is not editable, and
        // the field is then left as it was.
        if (!isEditing()) {
            return;
        }
        // The field is shared across all edits of this cell, so it is reloaded from the current
        // item each time.
        textField.setText(converter.toString(getItem()));
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        textField.requestFocus();
        textField.selectAll();
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        setContentDisplay(ContentDisplay.TEXT_ONLY);
    }

    /**
     * The table ends editing before the field loses focus, so that commit fires the column's
     * commit event itself.
     */
    @Override
    public void commitEdit(T item) {
        // Once the table has ended editing, super.commitEdit returns without doing anything, so
        // the commit event is fired directly; an unchanged value fires no event at all.
        if (!isEditing() && !Objects.equals(item, getItem())) {
            TableView<S> table = getTableView();
            TableColumn<S, T> column = getTableColumn();
            // Without a table and a column there is no handler to notify, so the value goes
            // nowhere.
            if (table != null && column != null) {
                Event.fireEvent(column, new TableColumn.CellEditEvent<>(table,
                        new TablePosition<>(table, getIndex(), column), TableColumn.editCommitEvent(), item));
            }
        } else if (isEditing()) {
            super.commitEdit(item);
        }
        // The cell always returns to showing text, whichever branch ran.
        setContentDisplay(ContentDisplay.TEXT_ONLY);
    }
}
