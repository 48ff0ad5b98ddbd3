/*
 * Checks three image viewers, each launched through its static start method from BrowseListsTest's
 * host activity: AlbumDisPlayActivity's ViewPager, ImgDisplayActivity's Gallery and
 * ImgGalleryDisplayActivity's image switcher. The tests check the index each viewer opens at and
 * how a swipe or a selection moves the title or the row of dots. They also check that the screens
 * keep their images when recreated. The switcher holds its URLs in the static imageUrls, which the
 * last test expects to be null once the screen has closed while its image was still loading.
 */
package com.veltafen.Activity;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import stubhost.Host;

import static com.veltafen.Activity.BrowseListsTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The album, the gallery and the image switcher: opened at the index given, swiping moves the index and the dots. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {
    /**
     * The tests share these relative paths; the switcher stores them as full URLs that end with
     * "/" and the path.
     */
    private static final ArrayList<String> PHOTOS = new ArrayList<>(Arrays.asList("ov/img/s201-a.png", "ov/img/s201-b.png", "ov/img/s201-c.png"));

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.header_title)).getText().toString();
    }

    /** The index of the selected point of the row of points. */
    private static int selectedPoint(ViewGroup points) {
        // The dots sit in the first child of llPoints, one child per image, and -1 means that no
        // dot is selected.
        ViewGroup row = (ViewGroup) points.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void albumOpensAtTheIndexAndSwipingMovesTitleAndDots() {
        AlbumDisPlayActivity.start(host(), PHOTOS, 2);
        AlbumDisPlayActivity album = Host.start(Host.nextStarted());
        ViewPager pager = album.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The album's index counts from 1: asked for 2, it opens on pager item 1 and titles it
        // "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(album));
        pager.setCurrentItem(2);
        assertEquals("3/3", title(album));
    }

    @Test
    public void galleryOpensAtTheIndexAndSelectingMovesTheDots() {
        // The gallery's index counts from 0: given 1, it selects position 1 and the second dot.
        ImgDisplayActivity.startWithList(host(), PHOTOS, 1);
        ImgDisplayActivity gallery = Host.start(Host.nextStarted());
        ViewGroup points = gallery.findViewById(R.id.llPoints);
        Gallery images = gallery.findViewById(R.id.myGallery);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getSelectedItemPosition());
        assertEquals(1, selectedPoint(points));
        images.setSelection(2);
        // The dots follow the selection only after queued work runs, not at once, hence the wait.
        Host.waitFor(() -> selectedPoint(points) == 2);
        // The caption numbers images from 1, so position 2 reads as the third picture.
        assertEquals("第 3 张图", ((TextView) gallery.findViewById(R.id.txtvDescript)).getText().toString());
    }

    @Test
    public void switcherSwipesToTheNextAndWrapsBack() {
        // The switcher's index also counts from 0, so 2 selects the third and last dot.
        ImgGalleryDisplayActivity.startWithDescript(host(), PHOTOS.toArray(new String[0]), "店内环境", 2);
        ImgGalleryDisplayActivity switcher = Host.start(Host.nextStarted());
        ViewGroup points = switcher.findViewById(R.id.llPoints);
        assertEquals(2, selectedPoint(points));
        assertTrue(ImgGalleryDisplayActivity.imageUrls[0].endsWith("/ov/img/s201-a.png"));
        assertEquals("店内环境", ((TextView) switcher.findViewById(R.id.txtvContent)).getText().toString());
        swipe(switcher, 300, 100); // leftwards: the next, past the last back to the first
        // From index 2 a leftward swipe wraps to 0, and from 0 a rightward swipe wraps back to 2.
        assertEquals(0, selectedPoint(points));
        swipe(switcher, 100, 300); // rightwards: the previous, before the first the last
        assertEquals(2, selectedPoint(points));
    }

    @Test
    public void viewersKeepTheirImagesWhenRecreated() {
        ImgDisplayActivity.startWithList(host(), PHOTOS, 1);
        // setup().recreate() puts the screen through a configuration change, and the three images
        // must still be there afterwards.
        ImgDisplayActivity gallery = Robolectric.buildActivity(ImgDisplayActivity.class, Host.nextStarted()).setup().recreate().get();
        assertEquals(3, ((Gallery) gallery.findViewById(R.id.myGallery)).getAdapter().getCount());
        ImgGalleryDisplayActivity.startWithDescript(host(), PHOTOS.toArray(new String[0]), "店内环境", 2);
        ImgGalleryDisplayActivity switcher = Robolectric.buildActivity(ImgGalleryDisplayActivity.class, Host.nextStarted()).setup().recreate().get();
        assertEquals(2, selectedPoint(switcher.findViewById(R.id.llPoints)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image is decoded for real, so its load completes
    public void switcherClosedWhileItsImageLoadsDropsIt() {
        // nanoTime makes the path new on every run, so no earlier load of the same URL can answer
        // this one.
        String image = "ov/img/closed-" + System.nanoTime() + ".png";
        ImgGalleryDisplayActivity.startWithDescript(host(), new String[] {image}, "", 0);
        // Pausing the shared image loader holds the request back until the screen has been
        // destroyed, and resume then lets it go.
        CommonUtil.getImageLoader().pause(); // the image comes only once the screen is closed
        try {
            ActivityController<ImgGalleryDisplayActivity> switcher = Robolectric.buildActivity(ImgGalleryDisplayActivity.class, Host.nextStarted()).setup();
            switcher.get().finish();
            // finish, then pause, stop and destroy take the screen through its teardown while the
            // load is still held.
            switcher.pause().stop().destroy();
        } finally {
            CommonUtil.getImageLoader().resume();
        }
        // lastParams for the image path becomes non-null once the server has seen that request.
        Host.waitFor(() -> Host.server().lastParams("/" + image) != null);
        Host.settle(1000); // the image arrives
        // imageUrls is static, so it would outlive the screen; null after the late load shows that
        // the closed screen let go of it.
        assertNull(ImgGalleryDisplayActivity.imageUrls);
    }

    private static void swipe(ImgGalleryDisplayActivity screen, float fromX, float toX) {
        // A down event and an up event 100 ms apart at the same height, differing only in x, make
        // a horizontal swipe.
        long now = SystemClock.uptimeMillis();
        screen.imageSwitcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        screen.imageSwitcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }
}
