package com.veltafen.Entity;

import java.io.Serializable;

/**
 * An industry or product category: its index (the id the server filters by), name, tile image and job.
 */
public class IndustryEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Keys of event intents ("job=2&category1=1"). */
    public static String JOB = "job";
    public static String CATEGORY1 = "category1";
    /**
     * The index, not the name, is what the server filters by.
     */
    private int idx;
    private String name;
    private String image;
    /**
     * The job a category belongs to, as the JOB key of event intents carries it.
     */
    private int job;

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getJob() {
        return job;
    }
}
