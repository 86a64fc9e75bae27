package com.elnenix.yangfan.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.elnenix.yangfan.R;

/**
 * A bottom menu of up to three buttons above a cancel button. A tap closes the menu, then tells
 * the button's listener its index (0, 1, 2) and text. A button may be added while the menu shows.
 */
public class BottomButtonMenu extends BottomMenuWindow {

    private final Button[] buttons = new Button[3];

    public BottomButtonMenu(Activity activity) {
        super(activity);
        setContentView(R.layout.bottom_button_menu);
        buttons[0] = (Button) getContentView().findViewById(R.id.btn_first);
        buttons[1] = (Button) getContentView().findViewById(R.id.btn_second);
        buttons[2] = (Button) getContentView().findViewById(R.id.btn_third);
        getContentView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Hides every button again, for a menu that is filled anew. */
    public void init() {
        for (Button button : buttons) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
    }

    public void addButtonFirst(MenuClickedListener listener, String text) {
        addButton(0, listener, text);
    }

    public void addButtonSecond(MenuClickedListener listener, String text) {
        addButton(1, listener, text);
    }

    public void addButtonThird(MenuClickedListener listener, String text) {
        addButton(2, listener, text);
    }

    private void addButton(final int index, final MenuClickedListener listener, final String text) {
        Button button = buttons[index];
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onMenuClicked(index, text);
                }
            }
        });
    }
}
