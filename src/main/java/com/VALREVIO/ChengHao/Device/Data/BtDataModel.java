/*
 * Builds outgoing frames from DeviceInfoModel and parses incoming frames back into it. A name goes
 * out in one frame, while a label goes out in pieces of up to 18 bytes. readData joins label
 * pieces in a static buffer across calls, so the pieces must arrive in order, starting from index
 * 0.
 */
package com.VALREVIO.ChengHao.Device.Data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Frames both ways: command, then value. 0x11 name, 0x12 label piece (index from 0, count,
// at most 18 bytes), 0x13 power, 0x14 lamp.
public class BtDataModel {

    /**
     * Holds label bytes between calls until the last piece arrives; it is cleared only when the
     * next index 0 arrives, not after a label completes.
     */
    private static final ByteArrayOutputStream labelPieces = new ByteArrayOutputStream();

    public static byte[] writeDeviceName() {
        byte[] name = DeviceInfoModel.getInstance().deviceName.getBytes(StandardCharsets.UTF_8);
        // Example: the name Lamp becomes five bytes, 0x11 followed by its four UTF-8 bytes; no
        // length check is made here.
        return ByteBuffer.allocate(name.length + 1).put((byte) 0x11).put(name).array();
    }

    public static List<byte[]> writeDeviceLabel() {
        byte[] label = DeviceInfoModel.getInstance().deviceLabel.getBytes(StandardCharsets.UTF_8);
        // Rounds up: 40 bytes gives 3 pieces, 18 gives 1 and 19 gives 2.
        int count = Math.max(1, (label.length + 17) / 18);//空标签也发一帧
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The last piece holds the rest; for 40 bytes that is 40 - 36 = 4, so a 7-byte frame.
            int length = Math.min(18, label.length - i * 18);
            frames.add(ByteBuffer.allocate(length + 3).put((byte) 0x12).put((byte) i).put((byte) count)
                    .put(label, i * 18, length).array());
        }
        return frames;
    }

    // Stores a frame from the device in the shared model; the label once its last piece is in.
    public static void readData(byte[] data) {
        DeviceInfoModel deviceInfoModel = DeviceInfoModel.getInstance();
        switch (data[0]) {
            case 0x11:
                deviceInfoModel.setDeviceName(new String(data, 1, data.length - 1, StandardCharsets.UTF_8));
                break;
            case 0x12:
                if (data[1] == 0) labelPieces.reset();
                labelPieces.write(data, 3, data.length - 3);
                // An index equal to count minus 1 marks the last piece, e.g. index 2 of 3.
                if (data[1] == data[2] - 1) {
                    deviceInfoModel.deviceLabel = new String(labelPieces.toByteArray(), StandardCharsets.UTF_8);
                }
                break;
            case 0x13:
                if (deviceInfoModel.controlModel == null) deviceInfoModel.controlModel = new TotalControlModel();
                deviceInfoModel.controlModel.onOff = data[1] != 0;
                break;
            case 0x14:
                if (deviceInfoModel.lampModel == null) deviceInfoModel.lampModel = new LampModel();
                deviceInfoModel.lampModel.state = data[1] & 0xFF;
                break;
        }
    }
}
