// Stand-in for bigkoo Android-PickerView (not served): up to three linked wheels (a level's list depends on
// the choice above it); 确定 reports the three indices.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> options1 = Collections.emptyList();
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, String title, int dividerColor, int textColorCenter, int contentTextSize,
                             OnOptionsSelectListener listener) {
        super(context, false);
        this.listener = listener;
        setStyle(title, dividerColor, textColorCenter, contentTextSize);
        for (int i = 0; i < 3; i++) {
            columns[i] = addWheel();
            columns[i].setWrapSelectorWheel(false);
        }
        columns[0].setOnValueChangedListener((picker, oldVal, newVal) -> fill(1, 0));
        columns[1].setOnValueChangedListener((picker, oldVal, newVal) -> fill(2, 0));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    /** Loads one wheel with the items under the current choices above it and selects an index. */
    private void fill(int level, int select) {
        List<T> items = itemsAt(level);
        NumberPicker wheel = columns[level];
        wheel.setVisibility(items.isEmpty() ? NumberPicker.GONE : NumberPicker.VISIBLE);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(select, texts.length - 1)));
        if (level < 2) {
            fill(level + 1, 0);
        }
    }

    private List<T> itemsAt(int level) {
        List<T> items = null;
        if (level == 0) {
            items = options1;
        } else if (level == 1) {
            items = pick(options2, columns[0].getValue());
        } else {
            List<List<T>> group = pick(options3, columns[0].getValue());
            items = pick(group, columns[1].getValue());
        }
        return items == null ? Collections.<T>emptyList() : items;
    }

    private static <E> E pick(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    @Override
    protected void onConfirm() {
        // The view argument is always null here, unlike Android-PickerView, which passes the
        // clicked view.
        listener.onOptionsSelect(columns[0].getValue(), columns[1].getValue(), columns[2].getValue(), null);
    }
}
