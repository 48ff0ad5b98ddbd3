package com.veltafen.api;

import com.veltafen.Entity.FormFile;

import java.util.Map;

/** Upload of text fields and one file (see HttpUploader). */
public class FormUploader {
    /**
     * Wraps the single file in an array; file must not be null, because send reads its fields.
     */
    public static void post(String url, Map<String, String> params, FormFile file, UploadListener listener) {
        HttpUploader.send(url, params, new FormFile[] {file}, listener);
    }
}
