/*
 * Handles the photo source dialog: item 0 opens the picker and item 1 the camera. Then, for any
 * item, the temp folder on external storage is created and compressPath points to compress.jpg
 * inside it.
 */
package com.veltafen.activity;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class PhotoPickDialogListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    PhotoPickDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.chosePic();
                break;
            case 1:
                activity.openCamera();
                break;
        }

        // 生成一个压缩时使用的文件
        activity.compressPath = Environment.getExternalStorageDirectory().getPath()
                + "/fuiou_wmp/temp";
        // The folder is created before the file name is appended, so mkdirs receives the directory
        // path.
        new File(activity.compressPath).mkdirs();
        activity.compressPath = activity.compressPath + File.separator
                + "compress.jpg";
    }
}
