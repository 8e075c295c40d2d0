/*
 * Shows a GSPopupWindow over MainActivity's window and checks, through its view tree, the rows it
 * builds, their colour, what a tap hands back, that a tap closes it, and that new data replaces
 * the rows.
 */
package com.fy.calravik_official;

import static org.junit.Assert.*;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The email popup, coloured for the platform in use. */
@RunWith(RobolectricTestRunner.class)
public class GSPopupWindowTest {
    @Test
    public void tappedRowIsHandedBackAndRowsAreReplaced() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // picked collects every item the popup hands back, so its contents show both which row
        // fired and how often.
        GSPopupWindow popup = new GSPopupWindow(main, 400, 300, Arrays.asList("a@mail.example", "b@mail.example"), picked::add);
        popup.showAsDropDown(main.getWindow().getDecorView());
        LinearLayout rows = popup.getContentView().findViewById(ResourceUtil.getId(main, "gs_id_ll_email_list_content"));
        assertEquals(2, rows.getChildCount());
        TextView row = (TextView) rows.getChildAt(1);
        // Rows are expected as TextViews coloured gs_color_999999, resolved by name like the view
        // ids.
        assertEquals(main.getColor(ResourceUtil.getColorId(main, "gs_color_999999")), row.getCurrentTextColor());

        row.performClick();
        // Only the tapped row's text comes back, and the tap also closes the popup.
        assertEquals(Arrays.asList("b@mail.example"), picked);
        assertFalse(popup.isShowing());

        popup.setData(Arrays.asList("c@mail.example"));
        // setData replaces the rows in the same container rather than appending: two rows become
        // one.
        assertEquals(1, rows.getChildCount());
        assertEquals("c@mail.example", ((TextView) rows.getChildAt(0)).getText().toString());
    }
}
