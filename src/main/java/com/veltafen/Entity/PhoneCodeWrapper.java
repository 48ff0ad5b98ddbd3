/*
 * Adds a PhoneCodeEntity data field, with a getter and setter, to what BaseResponse provides.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class PhoneCodeWrapper extends BaseResponse implements Serializable{

    private PhoneCodeEntity data;

    public PhoneCodeEntity getData() {
        return data;
    }

    public void setData(PhoneCodeEntity data) {
        this.data = data;
    }
    
    
}
