package com.veltafen.Entity;

import java.io.File;

/** One file part of an upload: its file name, content (a file or bytes), form field name and content type (null: octet-stream). */
public class FormFile {
    public final String fileName;
    public final File file;
    /**
     * Exactly one of file and data is set by the public constructors; the other is null.
     */
    public final byte[] data;
    public final String formName;
    public final String contentType;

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
        // Null becomes application/octet-stream, so contentType is never null.
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
    }
}
