/*
 * Drives MainActivity's colour board dialog and the InquiryDialog builder. The first test compares
 * the dialog's entries with the colours the server returns for "mb": one child per served colour,
 * in the same order, each tagged with its colour. It then checks each circle's drawn edge and taps
 * entries to open ThemeOfColorActivity. NATIVE graphics mode lets edge() read real pixels from a
 * drawn view. The second test checks that the builder's cancelable flag decides whether back
 * dismisses the dialog and fires its listener.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltafen.activity.MainActivity;
import com.veltafen.activity.ThemeOfColorActivity;
import com.veltafen.customView.CircleColorView;
import com.veltafen.entity.ThemeColorEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeColorDialogTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Colour of the circle's top edge: its outline if it has one, else its fill. */
    private static int edge(View circle) {
        // Draws the view into an ARGB_8888 bitmap of its own size and samples the pixel at the
        // horizontal middle, row 4. Bitmap.createBitmap rejects a zero width or height, so the
        // view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        return bitmap.getPixel(circle.getWidth() / 2, 4);
    }

    @Test
    public void colourBoardShowsTheServersColoursAndATapOpensThatColour() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.colorBoard).performClick();
        ThemeColorDialog dialog = (ThemeColorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Fetches the same list the dialog loads, straight from the API, so the expectations
        // follow whatever the server serves instead of fixed values.
        List<ThemeColorEntity> served = RestClient.api().getThemeColors("mb").execute().body().data.themeColors;
        ViewGroup colours = dialog.findViewById(R.id.flThemeColor);
        Host.waitFor(() -> colours.getChildCount() == served.size());
        // A matching child count does not yet mean the children have been measured, and edge()
        // needs a nonzero size.
        Host.settle(200);

        View red = null;
        for (int i = 0; i < served.size(); i++) {
            String colour = served.get(i).getColor();
            View view = colours.getChildAt(i);
            assertEquals(colour, view.getTag());
            // The entry tagged "oooooo" is an ImageView showing scan_color instead of a circle, so
            // it is checked by the resource its drawable came from and not by pixels.
            if (colour.equals("oooooo")) {
                assertEquals(R.drawable.scan_color, shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
            } else {
                assertTrue(view instanceof CircleColorView);
                // A white circle is expected to read #c8c8c8 at its edge, and every other colour
                // its own value. For example, "ff6b81" must read back as
                // Color.parseColor("#ff6b81").
                assertEquals(colour.equals("ffffff") ? Color.parseColor("#c8c8c8") : Color.parseColor("#" + colour), edge(view));
                red = colour.equals("ff6b81") ? view : red;
            }
        }

        // Setting up MainActivity also started a splash screen. Taking that intent off the queue
        // first makes the next nextStarted return the one caused by the tap.
        Host.nextStarted(); // the splash screen
        red.performClick();
        assertFalse(dialog.isShowing());
        Intent intent = Host.nextStarted();
        assertEquals(ThemeOfColorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ff6b81", intent.getStringExtra(ThemeOfColorActivity.colorExtraKey));

        // the scan entry leads to the themes and products of its colour
        main.findViewById(R.id.colorBoard).performClick();
        ViewGroup board = ShadowDialog.getLatestDialog().findViewById(R.id.flThemeColor);
        Host.waitFor(() -> board.getChildCount() == served.size());
        // The scan entry also opens ThemeOfColorActivity. The started screen must fill two theme
        // rows and three product rows.
        board.findViewWithTag("oooooo").performClick();
        ThemeOfColorActivity scan = Host.start(Host.nextStarted());
        ViewGroup themes = scan.findViewById(R.id.llThemes);
        ViewGroup products = scan.findViewById(R.id.llProds);
        Host.waitFor(() -> themes.getChildCount() == 2 && products.getChildCount() == 3);
    }

    @Test
    public void inquiryDialogKeepsTheBuildersCancelableFlagAndCancelListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] cancels = {0};
        InquiryDialog fixed = new InquiryDialog.Builder(activity).setMessage("m")
                .setCancelable(false, (d, which) -> cancels[0]++).create();
        fixed.show();
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());

        InquiryDialog free = new InquiryDialog.Builder(activity).setMessage("m")
                .setCancelable(true, (d, which) -> cancels[0]++).create();
        free.show();
        free.onBackPressed();
        // Lets the dismissal and the cancel callback run before the checks.
        Host.settle(50);
        assertFalse(free.isShowing());
        assertEquals(1, cancels[0]);
    }
}
