package com.veltafen.api;

import java.io.File;

/** One file part of an upload: its file name, content (a file or bytes), form field name and content type (null: octet-stream). */
public class FormFile {
    final String fileName;
    final File file;
    final byte[] data;
    final String formName;
    final String contentType;

    public FormFile(String fileName, File file, String formName, String contentType) {
        this(fileName, file, null, formName, contentType);
    }

    public FormFile(String fileName, byte[] data, String formName, String contentType) {
        this(fileName, null, data, formName, contentType);
    }

    private FormFile(String fileName, File file, byte[] data, String formName, String contentType) {
        this.fileName = fileName;
        this.file = file;
        this.data = data;
        this.formName = formName;
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }
}
