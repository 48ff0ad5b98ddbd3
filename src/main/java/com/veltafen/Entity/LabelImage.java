package com.veltafen.Entity;

/** A picture of an appraisal: its address, or the tag "add" for the add-a-picture cell. */
public class LabelImage {
    private String uri;
    /**
     * Compare it with "add" to tell the add-a-picture cell from a real picture.
     */
    private String tag;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
