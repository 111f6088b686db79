package com.brisavan.contrarywind.interfaces;

/**
 * Implemented by picker items so each one supplies its own display text.
 */
public interface IPickerViewData {

    /**
     * Text shown in the picker for this item.
     */
    String getPickerViewText();
}
