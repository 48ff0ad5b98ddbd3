/*
 * Holds a token, a Boolean array msgs, a time value now, sign-in counters, a praise count and the
 * newUserTask flag, each behind a direct accessor. It also declares two static string keys whose
 * values are "phoneNum" and "phoneCode".
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class LoginEntity implements Serializable{
    private static final long serialVersionUID = 1989980384599999L;
    private String token;
    private Boolean[] msgs;
    private long now;
    private int signDays;
    private int lastSignTime;
    private int praiseCount;
    private boolean newUserTask;//新手任务是否完成
    
    /**
     * These keys are static but not final, so any code can reassign them at run time.
     */
    public static String  PHONE_NUM = "phoneNum";
    public static String  PHONE_CODE = "phoneCode";
    public boolean isNewUserTask() {
        return newUserTask;
    }
    public void setNewUserTask(boolean newUserTask) {
        this.newUserTask = newUserTask;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public Boolean[] getMsgs() {
        return msgs;
    }
    public void setMsgs(Boolean[] msgs) {
        this.msgs = msgs;
    }
    public long getNow() {
        return now;
    }
    /**
     * Takes an int and widens it into the long field, so only values within int range can be set
     * through this setter.
     */
    public void setNow(int now) {
        this.now = now;
    }
    public int getSignDays() {
        return signDays;
    }
    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }
    public int getPraiseCount() {
        return praiseCount;
    }
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }
    public int getLastSignTime() {
        return lastSignTime;
    }
    public void setLastSignTime(int lastSignTime) {
        this.lastSignTime = lastSignTime;
    }
    
    
}
