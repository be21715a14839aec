/*
 * Binds the name and label edit boxes to the shared device model and picks which switch panel to
 * show from the device's feature flags. It registers Bluetooth callbacks that refresh the fields
 * and switches from the model. saveName turns edits into write packets.
 */
package com.VALREVIO.ChengHao.Device.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.VALREVIO.ChengHao.BlueVersion.Bluetooth.BluetoothInterface;
import com.VALREVIO.ChengHao.BlueVersion.Bluetooth.BluetoothManager;
import com.VALREVIO.ChengHao.Device.Data.BtDataModel;
import com.VALREVIO.ChengHao.Device.Data.DeviceInfoModel;
import com.VALREVIO.ChengHao.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HeaderView extends LinearLayout {

    private EditText nameText;
    private EditText locationText;

    public TotalControlView totalControlView;
    public OilView oilView;

    private final DeviceInfoModel deviceInfoModel;
    private final Context context;

    /**
     * Inflating comes before the find calls, and the model is fetched before initializeAppearance
     * reads its flags. Appearance runs before the data source so the callbacks registered there
     * see the final totalControlView.
     */
    public HeaderView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.view_header, this);
        deviceInfoModel = DeviceInfoModel.getInstance();

        initializeAppearance();
        initializeDataSource();
    }

    /**
     * Returns packets only for the fields that differ from the model: one for the name, and
     * whatever writeDeviceLabel returns for the label. The result is empty when neither field
     * changed.
     */
    public List<byte[]> saveName() {
        List<byte[]> results = new ArrayList<>();
        if(!nameText.getText().toString().equals(deviceInfoModel.deviceName)) {
            // The model takes the new text before the length check, so a name that fails the check
            // still stays in the model.
            deviceInfoModel.deviceName = nameText.getText().toString();
            // The limit counts UTF-8 bytes, not characters: six Chinese characters take 18 bytes
            // and are refused with a toast.
            if(deviceInfoModel.deviceName.getBytes(StandardCharsets.UTF_8).length <= 16){
                // This is called with no arguments after the model field has been set.
                byte[] bytes = BtDataModel.writeDeviceName();
                if(bytes != null){
                    results.add(bytes);
                }
            } else {
                Toast.makeText(context, R.string.longer16, Toast.LENGTH_LONG).show();
            }
        }
        if(!locationText.getText().toString().equals(deviceInfoModel.deviceLabel)){
            deviceInfoModel.deviceLabel = locationText.getText().toString();
            if(deviceInfoModel.deviceLabel.getBytes(StandardCharsets.UTF_8).length <= 126) {
                // Every packet returned for the label is appended, in order.
                results.addAll(BtDataModel.writeDeviceLabel());
            } else {
                Toast.makeText(context, R.string.tooLong, Toast.LENGTH_LONG).show();
            }
        }

        return results;
    }

    private void initializeAppearance(){
        LinearLayout control = findViewById(R.id.total_switch);
        LinearLayout oilLayout = findViewById(R.id.oil_layout);
        nameText = findViewById(R.id.edit_device_name);
        locationText = findViewById(R.id.edit_device_label);

        this.oilView = new OilView(context, oilLayout);
        this.totalControlView = new TotalControlView(context, control);

        // Multi-aroma devices keep the standalone control and hide the oil panel and its text. Oil
        // or round-battery devices hide the standalone control and point totalControlView at the
        // one inside oilView. All other devices hide the oil panel and call hidLayout.
        if(deviceInfoModel.manyAroma) {
            oilLayout.setVisibility(GONE);
            findViewById(R.id.programar_text).setVisibility(GONE);
        } else if(deviceInfoModel.oil || (deviceInfoModel.battery && deviceInfoModel.roundBattery)) {
            control.setVisibility(GONE);
            totalControlView = this.oilView.totalControlView;
        } else {
            oilLayout.setVisibility(GONE);
            totalControlView.hidLayout();
        }
    }

    private void initializeDataSource(){
        nameText.setText(deviceInfoModel.deviceName);
        locationText.setText(deviceInfoModel.deviceLabel);


        // Each callback ignores its byte data and rereads the model, so the model must already
        // hold the new values when these fire.
        BluetoothManager.getInstance().setDeviceNameData(new BluetoothInterface.DeviceNameData() {
            @Override
            public void deviceNameData(byte[] data) {
                nameText.setText(deviceInfoModel.deviceName);
            }

            @Override
            public void deviceLabelData(byte[] data) {
                locationText.setText(deviceInfoModel.deviceLabel);
            }
        });

        BluetoothManager.getInstance().setTotalControl(new BluetoothInterface.TotalControl() {
            @Override
            public void totalControl(byte[] data) {
                // This reads the field as set by initializeAppearance, so the switch updated is
                // the one on screen.
                totalControlView.powerSwitch.setChecked(deviceInfoModel.controlModel.onOff);
            }
        });

        BluetoothManager.getInstance().setLampData(new BluetoothInterface.LampData() {
            @Override
            public void lampData(byte[] data) {
                // Any lamp state above 0 counts as on.
                totalControlView.lampSwitch.setChecked(deviceInfoModel.lampModel.state > 0);
            }
        });
    }
}
