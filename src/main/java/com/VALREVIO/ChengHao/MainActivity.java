/*
 * Shows the header view and opens the Bluetooth link, but only when a MAC is known; on pause,
 * every frame that saveName returns is queued for the device.
 */
package com.VALREVIO.ChengHao;

import android.app.Activity;
import android.os.Bundle;

import com.VALREVIO.ChengHao.BlueVersion.Bluetooth.BluetoothManager;
import com.VALREVIO.ChengHao.Device.Data.DeviceInfoModel;
import com.VALREVIO.ChengHao.Device.View.HeaderView;

// The start: the device's screen.
public class MainActivity extends Activity {

    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView = new HeaderView(this);
        setContentView(headerView);
        if (DeviceInfoModel.getInstance().mac != null) {
            BluetoothManager.getInstance().connect(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without a connection these frames stay in the queue, since no writer is ever set.
        for (byte[] frame : headerView.saveName()) {
            BluetoothManager.getInstance().write(frame);
        }
    }
}
