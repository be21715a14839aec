/*
 * Three listener types, chosen by a frame's first byte: 0x11 and 0x12 share DeviceNameData, 0x13
 * goes to TotalControl and 0x14 goes to LampData.
 */
package com.VALREVIO.ChengHao.BlueVersion.Bluetooth;

// Listeners for frames from the device, each called once its frame is in the shared model.
public interface BluetoothInterface {

    interface DeviceNameData {
        void deviceNameData(byte[] data);

        void deviceLabelData(byte[] data);
    }

    interface TotalControl {
        void totalControl(byte[] data);
    }

    interface LampData {
        void lampData(byte[] data);
    }
}
