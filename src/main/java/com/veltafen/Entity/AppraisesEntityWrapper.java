/*
 * Groups a list of AppraisesEntity records with an appraisal count and a float total score as one
 * serializable unit. The count is stored separately and is not derived from the list size. The
 * list stays null until setAppraises is called.
 */
package com.veltafen.Entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AppraisesEntityWrapper implements Serializable{
    private static final long serialVersionUID = 2457687654787L;
    private int appraiseCount;
    private float totalScore;
    private ArrayList<AppraisesEntity> appraises;
    
    public float getTotalScore() {
        return totalScore;
    }
    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }
    public int getAppraiseCount() {
        return appraiseCount;
    }
    public void setAppraiseCount(int appraiseCount) {
        this.appraiseCount = appraiseCount;
    }
    public ArrayList<AppraisesEntity> getAppraises() {
        return appraises;
    }
    public void setAppraises(ArrayList<AppraisesEntity> appraises) {
        this.appraises = appraises;
    }
    
    
}
