package com.veltafen.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.network.URLS;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import camera.FrameSource;
import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZxingCaptureActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @After
    public void cameraOff() {
        FrameSource.frame = null;
    }

    @Test
    public void aQrCodeInViewOpensItsLinkInTheBrowser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains whatever MainActivity started during setup, so the next intent is the capture
        // screen's.
        Host.nextStarted();
        ZxingCaptureActivity.start(main);
        ZxingCaptureActivity capture = Host.start(Host.nextStarted());
        assertFalse(capture.isFinishing());
        // Opening the capture screen starts nothing by itself.
        assertNull(Host.nextStarted());

        String link = URLS.Base_URL + "/Home/Index/item?id=3";
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the matrix into the bitmap pixel by pixel: set modules black, the rest white.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FrameSource.frame = frame;
        // The browser start checked below is expected to follow directly from this click on llScan
        // while the frame is in view.
        capture.findViewById(com.veltafen.meibangzaixian.R.id.llScan).performClick();

        assertEquals(link, Host.nextStarted().getStringExtra(BrowserActivity.TARGET_URL));
        assertTrue(capture.isFinishing());
    }
}
