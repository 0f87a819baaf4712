/*
 * Holds the listener type through which the horizontal pickers report a selection. The class
 * itself cannot be instantiated.
 */
package com.sylefen.saas_reconfiguration.view;

/**
 * The events of the horizontal pickers (V4_HorizontalPickerView_First / _Second).
 */
public final class PickerEvents {

    private PickerEvents() {
    }

    public interface OnItemClickListener {
        /** The item at index was selected. */
        default void onItemClick(int index) {
            // The forwarding lets a listener override either method. Overriding onItemClick
            // bypasses onSelect, while overriding only onSelect still hears every click.
            onSelect(index);
        }

        /** The same event, for listeners that name it so. */
        default void onSelect(int index) {
        }
    }
}
