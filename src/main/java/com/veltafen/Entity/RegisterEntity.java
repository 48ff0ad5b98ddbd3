/*
 * Holds a token, a Boolean array msgs, a long now, sign-in counters, a praise count and the
 * newUserTask flag, each behind a direct getter and setter. Its fields match LoginEntity's, except
 * that setNow here takes a long and no static keys are declared.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class RegisterEntity implements Serializable{
    private static final long serialVersionUID = 12445576832L;
    private String token;
    private Boolean[] msgs;
    private long now;
    private int signDays;
    private int lastSignTime;
    private int praiseCount;
    private boolean newUserTask;//新手任务是否完成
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
    /**
     * Returns the stored array itself; because it is a Boolean[], its entries may be null as well
     * as true or false.
     */
    public Boolean[] getMsgs() {
        return msgs;
    }
    public void setMsgs(Boolean[] msgs) {
        this.msgs = msgs;
    }
    public long getNow() {
        return now;
    }
    public void setNow(long now) {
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
