package com.veltafen.Entity;

import java.io.Serializable;

/**
 * The photos of a partner's page.
 */
public class PartnerImgEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String[] imgs;

    public String[] getImgs() {
        return imgs;
    }
}
