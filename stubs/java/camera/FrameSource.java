// Stand-in for the device camera: holds the one frame "in view" as a Bitmap. Nothing is in view
// (null) until a test or a setting puts a frame here.
package camera;

import android.graphics.Bitmap;

public class FrameSource {
    public static Bitmap frame;
}
