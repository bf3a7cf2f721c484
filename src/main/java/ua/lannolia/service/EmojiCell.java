/*
 * Table cell that shows each UpdateStatus as a 15 pixel icon with no text; updateItem sets the
 * item's image, or clears it for empty rows because cells are reused as the table scrolls.
 */
package ua.lannolia.service;

import javafx.scene.control.TableCell;
import javafx.scene.image.ImageView;

public class EmojiCell<T> extends TableCell<T, UpdateStatus> {

    private final ImageView image;

    public EmojiCell() {
        image = new ImageView();
        image.setFitWidth(15);
        image.setFitHeight(15);
        image.setPreserveRatio(true);
        setGraphic(image);
        setMinHeight(15);
    }


    @Override
    protected void updateItem(UpdateStatus item, boolean empty) {
        super.updateItem(item, empty);
        if (!empty && item != null) {
            image.setImage(item.getImage());
        } else {
            setText(null);
            image.setImage(null);
        }
    }

}
