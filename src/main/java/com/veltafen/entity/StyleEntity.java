package com.veltafen.entity;

/**
 * One picture of a style-test question; row (question index) and col (position in the question)
 * are set by the app, not sent by the server.
 */
public class StyleEntity {
    private String img;
    /**
     * false until set, for every picture.
     */
    public boolean isChecked;
    /**
     * Both are 0 until the app sets them, which is also a valid first question and position.
     */
    private int row;
    private int col;

    public String getImg() {
        return img;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }
}
