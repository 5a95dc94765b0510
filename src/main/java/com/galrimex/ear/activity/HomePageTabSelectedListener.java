/*
 * Keeps the tab radio buttons and the header title in step with the selected item. Position i
 * selects the i-th child of radioGroup and the title of the i-th subcategory.
 */
package com.galrimex.ear.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.galrimex.ear.model.Summary;

/**
 * 改变tab菜单的状态
 */
final class HomePageTabSelectedListener implements AdapterView.OnItemSelectedListener {
    final HomePageActivity activity;

    HomePageTabSelectedListener(HomePageActivity activity1) {
        activity = activity1;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        Log.v("HomePageActivity", (new StringBuilder()).append("onItemSelected=").append(i).toString());
        RadioButton radiobutton = (RadioButton) activity.radioGroup.getChildAt(i);
        // A missing child is skipped, and an already checked button is left alone.
        if ((radiobutton != null) && !radiobutton.isChecked())
            radiobutton.setChecked(true);
        String s = ((Summary) activity.model.getSubcategories().get(i)).getTitle();
        // A null title leaves the previous header text in place.
        if (s != null)
            activity.headerView.setText(s);
    }

    /**
     * Nothing is updated when the selection is cleared.
     */
    public final void onNothingSelected(AdapterView adapterview) {
    }
}
