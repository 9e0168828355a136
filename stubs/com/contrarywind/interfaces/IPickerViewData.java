// Stand-in for bigkoo Android-PickerView (wheelview part, not served): text an option shows in the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
