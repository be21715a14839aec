/*
 * Builds the oil panel inside the given layout: the oil_round gauge is filled from aroma slot 0,
 * and then the power and lamp switches are appended after it.
 */
package com.VALREVIO.ChengHao.Device.View;

import android.content.Context;
import android.widget.LinearLayout;

import com.VALREVIO.ChengHao.Device.Data.DeviceInfoModel;
import com.VALREVIO.ChengHao.R;

// The oil panel: the first aroma's gauge, then the panel's own switches.
public class OilView {

    public TotalControlView totalControlView;

    public OilView(Context context, LinearLayout layout) {
        ((OilRoundView) layout.findViewById(R.id.oil_round)).setOilAmount(DeviceInfoModel.getInstance().getAromaModel(0));
        totalControlView = new TotalControlView(context, layout);
    }
}
