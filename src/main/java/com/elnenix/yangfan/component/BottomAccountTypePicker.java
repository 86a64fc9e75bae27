/*
 * Bottom popup for picking a funds account type from two rows, one per type, each with a check
 * icon. Tapping a row marks its icon, clears the other icon and dismisses the popup. It then
 * reports the chosen type to the listener set through setOnSelectListener. Callers can also use
 * setSelected to preset the mark.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.FundsAddAccountActivity;

public class BottomAccountTypePicker extends BottomMenuWindow implements View.OnClickListener {

    private RelativeLayout zhifubao_view = null;
    private RelativeLayout weixin_view = null;
    private ImageView zhifubao_select = null;
    private ImageView weixin_select = null;

    /**
     * Last type accepted by setSelected. It starts at 0 and keeps its value when setSelected
     * receives an unknown type.
     */
    private int selectedType = 0;
    public interface OnTypeSelectListener {
        void onSelected(int selected);
    }

    private OnTypeSelectListener typeSelectListener = null;

    public void setOnSelectListener(OnTypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;

    }

    /**
     * Clears both icons first, then marks the row whose account type constant equals type; a type
     * matching neither constant leaves both icons unselected.
     */
    public void setSelected(int type) {
        if (zhifubao_select != null)
            zhifubao_select.setImageResource(R.drawable.funds_unselected);
        if (weixin_select != null)
            weixin_select.setImageResource(R.drawable.funds_unselected);

        if (FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO == type) {
            selectedType = type;
            if (zhifubao_select != null)
                zhifubao_select.setImageResource(R.drawable.funds_selected);
        }

        if (FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN == type) {
            selectedType = type;
            if (weixin_select != null)
                weixin_select.setImageResource(R.drawable.funds_selected);
        }
    }

    public BottomAccountTypePicker(Activity context) {
        super(context);

        setContentView(R.layout.funds_account_type_picker);

        initView();

        // Applies the initial selectedType of 0; both icons end up unselected unless 0 equals one
        // of the account type constants.
        setSelected(selectedType);
    }

    private void initView() {
        zhifubao_view = (RelativeLayout) getContentView().findViewById(R.id.zhifubao_view);
        weixin_view = (RelativeLayout) getContentView().findViewById(R.id.weixin_view);
        zhifubao_select = (ImageView) getContentView().findViewById(R.id.zhifubao_select);
        weixin_select = (ImageView) getContentView().findViewById(R.id.weixin_select);

        zhifubao_view.setOnClickListener(this);
        weixin_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifubao_view:
                setSelected(FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO);
                // The popup is dismissed before the listener receives the type that setSelected
                // has just stored.
                dismiss();
                if (typeSelectListener != null)
                    typeSelectListener.onSelected(selectedType);
                break;
            case R.id.weixin_view:
                setSelected(FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN);
                dismiss();
                if (typeSelectListener != null)
                    typeSelectListener.onSelected(selectedType);
                break;
        }
    }
}
