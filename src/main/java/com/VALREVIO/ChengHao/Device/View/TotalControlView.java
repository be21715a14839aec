/*
 * Creates the power and lamp switches in code and appends them to the end of the given layout,
 * power first.
 */
package com.VALREVIO.ChengHao.Device.View;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.VALREVIO.ChengHao.R;

// Power and lamp switches, put into the given layout.
public class TotalControlView {

    public Switch powerSwitch;
    public Switch lampSwitch;

    public TotalControlView(Context context, LinearLayout layout) {
        powerSwitch = new Switch(context);
        powerSwitch.setText(R.string.power);
        lampSwitch = new Switch(context);
        lampSwitch.setText(R.string.lamp);
        layout.addView(powerSwitch);
        layout.addView(lampSwitch);
    }

    /**
     * Hides only the lamp switch; GONE also frees its space, and the power switch stays shown.
     */
    public void hidLayout() {
        lampSwitch.setVisibility(View.GONE);
    }
}
