/*
 * Holds one satellite menu entry: the id, icon resource and label passed to the constructor, plus
 * the view, clone view, animations, final offsets and clicked flag filled in later through
 * setters. imgDrawable and txtResourceId have no setter here, so they stay null and 0. finalX and
 * finalY are only written here, with no getter.
 */
package com.galnefen.android.satellitemenu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

/**
 * 卫星菜单的一项：id、图标、文字，以及 SatelliteMenu 为它建立的视图和动画
 */
public class SatelliteMenuItem {

    /**
     * The only final field; it identifies the item and cannot change after construction.
     */
    private final int id;
    private int imgResourceId;
    private Drawable imgDrawable;
    private int txtResourceId;
    private String txtString;
    private View view;
    private View cloneView;
    private Animation outAnimation;
    private Animation inAnimation;
    private int finalX;
    private int finalY;
    private boolean clicked;

    public SatelliteMenuItem(int id, int imgResourceId, String txtString) {
        this.id = id;
        this.imgResourceId = imgResourceId;
        this.txtString = txtString;
    }

    public int getId() {
        return id;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public Drawable getImgDrawable() {
        return imgDrawable;
    }

    public int getTxtResourceId() {
        return txtResourceId;
    }

    public String getTxtString() {
        return txtString;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getCloneView() {
        return cloneView;
    }

    public void setCloneView(View cloneView) {
        this.cloneView = cloneView;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    /** 展开后相对主按钮的水平位置 */
    public void setFinalX(int finalX) {
        this.finalX = finalX;
    }

    /** 展开后相对主按钮的垂直位置（向上为负） */
    public void setFinalY(int finalY) {
        this.finalY = finalY;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
