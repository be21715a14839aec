/*
 * Owns the single GATT connection to the device whose MAC is in DeviceInfoModel. connect starts a
 * chain of steps. On connection, services are discovered and notifications on fff1 are enabled.
 * Once that descriptor write completes, fff2 becomes the writer and the clock frame is sent.
 * Outgoing frames go through a first-in, first-out queue with one write in flight at a time.
 * Incoming notifications move to the main thread, are stored by BtDataModel.readData, and then go
 * to the listener that matches their first byte.
 */
package com.VALREVIO.ChengHao.BlueVersion.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.VALREVIO.ChengHao.Device.Data.BtDataModel;
import com.VALREVIO.ChengHao.Device.Data.DeviceInfoModel;

import java.util.LinkedList;
import java.util.UUID;

// The GATT link to the device at the model's MAC; frames go out one write at a time.
public class BluetoothManager extends BluetoothGattCallback {

    private static BluetoothManager instance;

    private BluetoothInterface.DeviceNameData deviceNameData;
    private BluetoothInterface.TotalControl totalControl;
    private BluetoothInterface.LampData lampData;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Frames wait here in the order they arrive; only the synchronized write and
     * onCharacteristicWrite touch the queue.
     */
    private final LinkedList<byte[]> frames = new LinkedList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;//写入特征
    /**
     * True from the moment a frame is sent until onCharacteristicWrite reports that it is done.
     */
    private boolean writing;

    /**
     * Expands a 16-bit id into the Bluetooth base UUID, e.g. fff0 gives
     * 0000fff0-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    public static BluetoothManager getInstance() {
        if(instance == null){
            synchronized (BluetoothManager.class) {
                instance = new BluetoothManager();
            }
        }
        return instance;
    }

    public void setDeviceNameData(BluetoothInterface.DeviceNameData deviceNameData) {
        this.deviceNameData = deviceNameData;
    }

    public void setTotalControl(BluetoothInterface.TotalControl totalControl) {
        this.totalControl = totalControl;
    }

    public void setLampData(BluetoothInterface.LampData lampData) {
        this.lampData = lampData;
    }

    public void connect(Context context) {
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(DeviceInfoModel.getInstance().mac)
                .connectGatt(context, false, this);
    }

    public synchronized void write(byte[] frame) {
        frames.add(frame);
        writeNext();
    }

    private void writeNext() {
        // Does nothing while a write is pending or before onDescriptorWrite has set writer, so
        // early frames only wait in the queue.
        if (!writing && writer != null && !frames.isEmpty()) {
            writing = true;
            writer.setValue(frames.poll());
            gatt.writeCharacteristic(writer);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattCharacteristic notify = gatt.getService(uuid("fff0")).getCharacteristic(uuid("fff1"));
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor config = notify.getDescriptor(uuid("2902"));
        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(config);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        writer = gatt.getService(uuid("fff0")).getCharacteristic(uuid("fff2"));
        // The clock frame joins the tail of the queue, so any frames queued before the link was
        // ready go out ahead of it.
        write(DeviceInfoModel.getInstance().getTime());
    }

    @Override
    public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        writing = false;
        writeNext();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        // The model is updated before the listener runs, so listeners read the new values; the
        // listener for each command that can arrive must be set beforehand.
        handler.post(() -> {
            BtDataModel.readData(data);
            if (data[0] == 0x11) deviceNameData.deviceNameData(data);
            if (data[0] == 0x12) deviceNameData.deviceLabelData(data);
            if (data[0] == 0x13) totalControl.totalControl(data);
            if (data[0] == 0x14) lampData.lampData(data);
        });
    }
}
