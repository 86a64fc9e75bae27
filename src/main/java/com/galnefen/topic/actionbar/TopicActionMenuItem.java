package com.galnefen.topic.actionbar;

/**
 * One item of TopicActionMenu. Its id is its icon's drawable id, which is how the menu's
 * listeners tell the items apart. Only items built with a selected state can toggle it.
 */
public class TopicActionMenuItem {
    private final int id;
    private final int imgResourceId;
    private final boolean hasSelectFunc;
    private boolean selected;
    private String txtString;

    public TopicActionMenuItem(int imgResourceId) {
        this.id = imgResourceId;
        this.imgResourceId = imgResourceId;
        this.hasSelectFunc = false;
    }

    public TopicActionMenuItem(int imgResourceId, boolean selected) {
        this.id = imgResourceId;
        this.imgResourceId = imgResourceId;
        this.hasSelectFunc = true;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public boolean isHasSelectFunc() {
        return hasSelectFunc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 图标右上角的数字，空则不显示
     */
    public String getTxtString() {
        return txtString;
    }

    public void setTxtString(String txtString) {
        this.txtString = txtString;
    }
}
