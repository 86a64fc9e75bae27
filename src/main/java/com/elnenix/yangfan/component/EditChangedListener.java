/*
 * Enables a button only once several input fields each hold valid text, counting the valid fields
 * in the static ValueConstant.checkNum. Each field gets its own listener, and onTextChanged adds
 * one to the count when its field becomes valid and removes one when it becomes invalid. Building
 * a listener resets the shared count to zero, so creating one after others have counted wipes
 * their progress. An optional extra TextWatcher receives every callback after this logic.
 */
package com.elnenix.yangfan.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.ValueConstant;

/**
 * 输入框对应的监听器
 */
public class EditChangedListener implements TextWatcher {

    private boolean check = false;//检测
    /**
     * check_ is true while this field is not counted in checkNum. It keeps each field's share of
     * the shared count at zero or one.
     */
    private boolean check_ = true;
    private Button btnAction = null;
    private int mSumCount = 0;

    private int mMinLength = -1;
    private int mMaxLength = -1;

    private TextWatcher textWatcher = null;

    /**
     * @param minLength 输入文本最小长度
     * @param maxLength 输入文本最大长度
     */
    public EditChangedListener(Button btnAction,int sumCount, int minLength, int maxLength) {
        this.btnAction = btnAction;
        this.mSumCount = sumCount;
        this.mMinLength = minLength;
        this.mMaxLength = maxLength;
        ValueConstant.checkNum = 0;
    }


    /**
     *  不限制输入内容的长度
     */
    public  EditChangedListener(Button btnAction, int sumCount){
        this(btnAction, sumCount, -1, -1);

    }

    public EditChangedListener setCustomTextWatcher(TextWatcher textWatcher){
        this.textWatcher = textWatcher;
        return  this;
    }

    @Override
    public void afterTextChanged(Editable editable) {

        if(textWatcher != null)
            textWatcher.afterTextChanged(editable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(textWatcher != null)
            textWatcher.beforeTextChanged(s, start, count, after);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //判断是否同时满足都有数据的条件，如果满足则登录按钮可以点击，否则不可以点击
        int inputNum = s.length();

        // Text is valid when non-empty and within the bounds, where -1 means no bound. With min 6
        // and max 16, lengths 6 to 16 pass and lengths 5 or 17 fail.
        if ( !(mMinLength == -1 || inputNum >= mMinLength) ||
                !(mMaxLength == -1 || inputNum <= mMaxLength) ||
                inputNum == 0)
            check = false;
        else
            check = true;


        //当确认次数是m个或n个时，确认按钮才可以点击
        if(check && check_){
            check_ = false;
            ValueConstant.checkNum++;
            // The button is enabled only on the exact step where the count reaches sumCount.
            if(ValueConstant.checkNum == mSumCount)
                btnAction.setEnabled(true);
        }
        else if(!check && !check_){
            check_ = true;
            ValueConstant.checkNum--;
            // Any one field turning invalid disables the button, whatever the other fields hold.
            btnAction.setEnabled(false);
        }

        if(textWatcher != null)
            textWatcher.onTextChanged(s, start, before, count);

        KLog.d("EditChangedListener", "Constant.checkNum："+ValueConstant.checkNum+"，check："+check);
    }

}
