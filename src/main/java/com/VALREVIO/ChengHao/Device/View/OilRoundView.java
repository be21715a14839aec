/*
 * Draws a fill gauge for one aroma oil or, on round-battery devices, for the battery level. A
 * bar's height, a percentage text and a wave image follow the fill fraction, and levels of 10% or
 * less switch to red.
 */
package com.VALREVIO.ChengHao.Device.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.VALREVIO.ChengHao.Device.Data.AromaModel;
import com.VALREVIO.ChengHao.Device.Data.DeviceInfoModel;
import com.VALREVIO.ChengHao.R;

public class OilRoundView extends RelativeLayout {

    private final TextView textView;
    private final ImageView imageView;
    private final View view;

    public OilRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_oil_round, this);

        textView = findViewById(R.id.text_percent);
        imageView = findViewById(R.id.image_waves);
        view = findViewById(R.id.view_amount);

    }

    /**
     * Fill level is remainder/total, or batteryAmount/100 for round-battery devices; others with
     * no total are left unchanged. E.g. remainder 30 of total 120 shows 25% and fills a
     * quarter of this view's height.
     */
    public void setOilAmount(AromaModel oilModel){
        DeviceInfoModel deviceInfoModel = DeviceInfoModel.getInstance();
        // A round-battery device carries on even with total 0, because the division result below
        // is replaced by batteryAmount.
        if(oilModel.total <= 0 && !(deviceInfoModel.battery && deviceInfoModel.roundBattery)){return;}

        float amount = (float) oilModel.remainder / oilModel.total;
        if(deviceInfoModel.battery && deviceInfoModel.roundBattery){
            amount = (float) deviceInfoModel.batteryAmount/100;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.LayoutParams viewLayoutParams = view.getLayoutParams();
        // The bar height is taken from this view's own layout-params height, scaled by the
        // fraction.
        viewLayoutParams.height = (int) (layoutParams.height * amount);
        view.setLayoutParams(viewLayoutParams);
        // The cast truncates, so a fraction of 0.259 shows 25%.
        int percent = (int) (amount*100);
        textView.setText(percent + "%");
        // Above 0.84 the wave image is stretched over the whole view. Otherwise it is scaled to
        // fit, keeping its aspect ratio, and aligned to the end.
        imageView.setScaleType(amount > 0.84 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_END);
        // At 10% or less the waves, bar and background all take the red low-level look; 11% keeps
        // the normal look.
        imageView.setImageResource(percent > 10 ? R.drawable.oil_waves : R.drawable.oil_waves_red);
        view.setBackgroundColor(percent > 10 ? Color.BLACK : Color.argb(255, 255, 96, 87));
        setBackgroundColor(percent > 10 ? Color.argb(127, 0, 0, 0) : Color.argb(255, 228, 219, 214));
    }
}
