package com.veltafen.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import camera.FrameSource;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.meibangzaixian.R;

/**
 * 扫一扫: decodes a QR code from the current camera frame and opens its text in the browser;
 * while nothing is decoded the scanning screen stays, and a tap on it tries again.
 */
public class ZxingCaptureActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxing_capture);
        findViewById(R.id.llScan).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so coming back to it scans the current frame
        // again.
        scan();
    }

    @Override
    public void onClick(View v) {
        scan();
    }

    private void scan() {
        // Reads whatever frame FrameSource holds right now. A null result leaves the scanning
        // screen as it is.
        String text = decode(FrameSource.frame);
        if (text != null) {
            BrowserActivity.entryActivity(this, "", text);
            // Finishing here means going back from the browser skips the scanner.
            finish();
        }
    }

    /**
     * @return the QR code's text, or null when the frame is empty or holds no readable code
     */
    private String decode(Bitmap frame) {
        if (frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        // One ARGB int per pixel: a 640 x 480 frame needs 307200 entries.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, ZxingCaptureActivity.class);
        context.startActivity(intent);
    }
}
