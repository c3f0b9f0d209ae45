/*
 * Opens the icon-pack picker and checks its list and its two exits. The first test reads the list
 * adapter and checks that row 4 shows the back, home and recent drawables at index 4 of the
 * activity's static arrays. It then clicks that row and expects index 4 saved in shared
 * preferences and a toast that counts packs from one. The second test builds a new screen for the
 * second exit, because the first screen is already finishing.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milatra.customenavigation.homebackrecentbutton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the icon-pack picker. */
@RunWith(RobolectricTestRunner.class)
public class IconPickerTest {

    private Navigation_Selection_Activity open() {
        return Robolectric.buildActivity(Navigation_Selection_Activity.class).setup().get();
    }

    @Test
    public void listsThePacksAndATapSavesTheChosenOne() {
        ListView list = (ListView) open().findViewById(R.id.list_icon);
        ListAdapter adapter = list.getAdapter();
        // The list is expected to hold exactly 29 packs.
        assertEquals(29, adapter.getCount());

        View row = adapter.getView(4, null, list);
        // getCreatedFromResId gives the resource id that a drawable was loaded from, so each image
        // in the row can be compared with an id in the arrays.
        assertEquals(Navigation_Selection_Activity.Int_Images_back[4], shadowOf(((ImageView) row.findViewById(R.id.img_back)).getDrawable()).getCreatedFromResId());
        assertEquals(Navigation_Selection_Activity.Int_Images_home[4], shadowOf(((ImageView) row.findViewById(R.id.img_home)).getDrawable()).getCreatedFromResId());
        assertEquals(Navigation_Selection_Activity.Int_Images_recent[4], shadowOf(((ImageView) row.findViewById(R.id.img_recent)).getDrawable()).getCreatedFromResId());
        row.performClick();

        // The saved index starts at zero. Clicking row 4 stores 4, while the toast on the next
        // line names pack 5.
        assertEquals(4, RuntimeEnvironment.getApplication().getSharedPreferences("com.navigation.bar", Context.MODE_PRIVATE).getInt("pref_IconPosition", -1));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You Choose Icon Pack : 5 "));
    }

    @Test
    public void backAndTheUpArrowClose() {
        Navigation_Selection_Activity picker = open();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());

        picker = open();
        // Only the DISPLAY_HOME_AS_UP bit is tested, because other display-option bits may be set
        // at the same time.
        assertTrue((picker.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        picker.onSupportNavigateUp();
        assertTrue(picker.isFinishing());
    }
}
