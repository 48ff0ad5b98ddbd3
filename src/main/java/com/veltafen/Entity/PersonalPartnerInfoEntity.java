/*
 * Bundles a partner profile object, an image object, attention and collection flags, an item count
 * and a list of categories into one serializable value. Each member is a direct accessor. The
 * three static strings hold the same text as the partnerImg, isAttention and isCollection field
 * names.
 */
package com.veltafen.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalPartnerInfoEntity implements Serializable{
    private static final long serialVersionUID = 785767999L;
    private PersonalPartnerEntity personalPartner;
    private PartnerImgEntity partnerImg;
    private boolean isAttention;
    private boolean isCollection;
    private int itemsCount;
    private ArrayList<IndustryEntity> cates;
    
    /**
     * These are static but not final, so any code can reassign them at run time.
     */
    public static String  PARTNERIMG = "partnerImg";
    public static String  ISATTENTION = "isAttention";
    public static String  ISCOLLECTION = "isCollection";
    
    
    public int getItemsCount() {
        return itemsCount;
    }
    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }
    public boolean isAttention() {
        return isAttention;
    }
    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }
    public boolean isCollection() {
        return isCollection;
    }
    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }
    public PartnerImgEntity getPartnerImg() {
        return partnerImg;
    }
    public void setPartnerImg(PartnerImgEntity partnerImg) {
        this.partnerImg = partnerImg;
    }
    public PersonalPartnerEntity getPersonalPartner() {
        return personalPartner;
    }
    public void setPersonalPartner(PersonalPartnerEntity personalPartner) {
        this.personalPartner = personalPartner;
    }
    /**
     * Returns the stored list itself, which is null until setCates is called.
     */
    public ArrayList<IndustryEntity> getCates() {
        return cates;
    }
    public void setCates(ArrayList<IndustryEntity> cates) {
        this.cates = cates;
    }
    
    
	
}
