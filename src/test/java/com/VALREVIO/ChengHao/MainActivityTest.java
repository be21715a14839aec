package com.VALREVIO.ChengHao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.VALREVIO.ChengHao.BlueVersion.Bluetooth.BluetoothManager;
import com.VALREVIO.ChengHao.Device.Data.*;
import com.VALREVIO.ChengHao.Device.View.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

// Robolectric's Bluetooth shadows play the device.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String MAC = "00:11:22:33:AA:BB";
    private static final String LABEL_40 = "0123456789".repeat(4);

    private DeviceInfoModel model;
    private ActivityController<MainActivity> controller;
    private HeaderView header;
    private BluetoothGatt gatt;
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff1"), 16, 0);
    private final List<byte[]> written = new ArrayList<>();

    @Before
    public void reset() throws Exception {
        for (Class<?> single : new Class<?>[] {DeviceInfoModel.class, BluetoothManager.class}) {
            var instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        model = DeviceInfoModel.getInstance();
        model.deviceName = "Diffuser";
        model.deviceLabel = "Hall";
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        header = (HeaderView) controller.get().<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    // With the device's MAC: the device offers fff0 and links; frames set to write are kept.
    private void startConnected() {
        model.mac = MAC;
        start();
        BluetoothGattService service = new BluetoothGattService(uuid("fff0"), 0);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), 0));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0) {
            @Override
            public boolean setValue(byte[] value) {
                return written.add(value) && super.setValue(value);
            }
        });
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(MAC);
    }

    private void fromDevice(String frame) {
        notify.setValue(frame.getBytes());
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView view(int id) {
        return header.findViewById(id);
    }

    private int shown(int id) {
        return header.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    @Test
    public void opensWithNameAndLabel() {
        start();
        assertEquals("Diffuser", text(R.id.edit_device_name));
        assertEquals("Hall", text(R.id.edit_device_label));
    }

    @Test
    public void panelFollowsDeviceFlags() {
        model.manyAroma = true;
        start();
        assertEquals(View.GONE, shown(R.id.oil_layout));
        assertEquals(View.GONE, shown(R.id.programar_text));

        model.manyAroma = false;
        model.battery = model.roundBattery = true;
        start();
        assertEquals(View.GONE, shown(R.id.total_switch));
        assertEquals(View.VISIBLE, shown(R.id.oil_layout));

        model.roundBattery = false;
        start();
        assertEquals(View.GONE, shown(R.id.oil_layout));
        assertEquals(View.GONE, header.totalControlView.lampSwitch.getVisibility());
    }

    @Test
    public void renameSendsOnlyChangedFieldsWithinLimits() {
        start();
        view(R.id.edit_device_name).setText("名字太长了吧");
        view(R.id.edit_device_label).setText("Kitchen");
        List<byte[]> frames = header.saveName();
        assertEquals(1, frames.size());
        assertArrayEquals("\u0012\u0000\u0001Kitchen".getBytes(), frames.get(0));
        assertEquals(header.getContext().getString(R.string.longer16), ShadowToast.getTextOfLatestToast());

        view(R.id.edit_device_label).setText(LABEL_40.repeat(4));
        assertTrue(header.saveName().isEmpty());
        assertEquals(header.getContext().getString(R.string.tooLong), ShadowToast.getTextOfLatestToast());
        assertTrue(header.saveName().isEmpty());
    }

    @Test
    public void oilGaugeShowsShareOfTotal() {
        model.oil = true;
        AromaModel aroma = model.getAromaModel(0);
        aroma.remainder = 30;
        aroma.total = 120;
        start();
        OilRoundView gauge = header.findViewById(R.id.oil_round);
        View amount = gauge.findViewById(R.id.view_amount);
        assertEquals("25%", text(R.id.text_percent));
        assertEquals(gauge.getLayoutParams().height / 4, amount.getLayoutParams().height);

        aroma.remainder = 12;
        gauge.setOilAmount(aroma);
        assertEquals(0xFFFF6057, ((ColorDrawable) amount.getBackground()).getColor());
        gauge.setOilAmount(new AromaModel());
        model.battery = true;
        gauge.setOilAmount(new AromaModel());
        assertEquals("10%", text(R.id.text_percent));

        model.roundBattery = true;
        model.batteryAmount = 60;
        gauge.setOilAmount(aroma);
        assertEquals("60%", text(R.id.text_percent));
    }

    @Test
    public void modelCalls() {
        model.blueVersion = 2.0;
        assertEquals(0x02, model.getTime()[0]);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, model.getTime()[1]);

        assertEquals(3, model.getAromaModel(2).index);
        assertEquals(1, model.getAromaModel(0).index);
    }

    @Test
    public void connectsAndSendsClock() {
        startConnected();
        assertEquals(0x21, shadowOf(gatt).getLatestWrittenBytes()[0]);
    }

    @Test
    public void deviceFramesUpdateHeader() {
        model.oil = true;
        startConnected();
        fromDevice("\u0011SA_Lamp");
        assertEquals("Lamp", text(R.id.edit_device_name));
        assertEquals("SA_", model.appendName);
        fromDevice("\u0012\u0000\u0003" + LABEL_40.substring(0, 18));
        fromDevice("\u0012\u0001\u0003" + LABEL_40.substring(18, 36));
        fromDevice("\u0012\u0002\u0003" + LABEL_40.substring(36));
        assertEquals(LABEL_40, text(R.id.edit_device_label));
        fromDevice("\u0013\u0001");
        fromDevice("\u0014\u0003");
        assertTrue(header.oilView.totalControlView.powerSwitch.isChecked());
        assertTrue(header.oilView.totalControlView.lampSwitch.isChecked());
    }

    @Test
    public void leavingWritesEditsToDevice() {
        startConnected();
        view(R.id.edit_device_name).setText("Desk");
        view(R.id.edit_device_label).setText(LABEL_40);
        controller.pause();
        assertEquals(5, written.size());
        assertArrayEquals("\u0011Desk".getBytes(), written.get(1));
        assertArrayEquals("\u0012\u0002\u00036789".getBytes(), shadowOf(gatt).getLatestWrittenBytes());
    }
}
