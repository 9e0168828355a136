// Stand-in for rubensousa BottomSheetBuilder (not served): menu item click in the bottom sheet.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}
