/*
 * Pairs a long time value, mills, with the TextView meant to show it; both fields are
 * package-private and can also be reached directly.
 */
package com.veltafen.Entity;

import android.widget.TextView;

import java.io.Serializable;

public class CountdownEntity implements Serializable{
    
    long mills;
    TextView timeTv;
    
    public long getMills() {
        return mills;
    }
    public void setMills(long mills) {
        this.mills = mills;
    }
    public TextView getTimeTv() {
        return timeTv;
    }
    public void setTimeTv(TextView timeTv) {
        this.timeTv = timeTv;
    }
    
    
}
