/*
 * Holds one shared device state that Bluetooth and UI code read and write through public fields.
 * It also builds the time-sync packet, grows the aroma list on demand and splits a name prefix off
 * device names.
 */
package com.VALREVIO.ChengHao.Device.Data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceInfoModel {

    private static DeviceInfoModel instance;

    public TotalControlModel controlModel;

    public String iotId;
    public String productKey;

    public String productName;
    public String deviceType = "";//设备类型
    public String deviceName = "";//设备名称
    public String appendName = "";//字母名称
    public String deviceLabel = "";//设备标签
    public String deviceImage;//设备图片
    public String mac;//蓝牙MAC

    public String PCBVersion = "";//电路版本号
    public String equipmentVersion = "";//外观结构版本

    public int maxGrade = 0;//最大档位

    public String oilUI;//香精界面
    public LampModel lampModel;//灯带

    public boolean reply;//是否需要回复
    public boolean fan;//风扇
    public boolean custom;//定时
    public boolean battery;
    public boolean roundBattery;
    public boolean oil;
    public boolean manyAroma;//多芯
    public boolean hidVersion;//16芯外观


    public int customOnMin;
    public int customOnMax;
    public int customOffMin;
    public int customOffMax;

    public int batteryAmount;

    public List<AromaModel> aromaModelList = new ArrayList<>();
    public List<GradeModel> gradeModelList = new ArrayList<>();
    public double blueVersion;

    public static String pairCode = "MO01";


    /**
     * Creates the instance on the first call and returns that same object on later calls, so every
     * caller shares its fields.
     */
    public static DeviceInfoModel getInstance() {
        if(instance == null){
            synchronized (DeviceInfoModel.class) {
                instance = new DeviceInfoModel();
            }
        }
        return instance;
    }

    /**
     * Builds an 8-byte packet: a header byte, the weekday, then two-digit year, month, day, hour,
     * minute and second as plain binary values, e.g. 14:05:09 gives 14, 5, 9 in the last three
     * bytes.
     */
    public byte[] getTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String dateString = sdf.format(new Date());//精确到秒的时间

        byte[] time = new byte[8];
        // The header is 0x02 only when blueVersion is exactly 2.0; any other value gives 0x21.
        time[0] = (byte) (blueVersion == 2.0 ? 0x02 : 0x21);
        // Calendar counts Sunday as 1, so this gives 0 for Sunday up to 6 for Saturday.
        time[1] = (byte) (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        time[2] = (byte)Integer.parseInt(dateString.substring(0,2));
        time[3] = (byte)Integer.parseInt(dateString.substring(2,4));
        time[4] = (byte)Integer.parseInt(dateString.substring(4,6));
        time[5] = (byte)Integer.parseInt(dateString.substring(6,8));
        time[6] = (byte)Integer.parseInt(dateString.substring(8,10));
        time[7] = (byte)Integer.parseInt(dateString.substring(10,12));

        return time;
    }

    /**
     * Pads the list with new models until the slot exists, so a caller can ask for any
     * non-negative position; a negative position adds nothing and get throws.
     */
    public AromaModel getAromaModel(int position){
        while (aromaModelList.size() <= position){
            AromaModel oilModel = new AromaModel();
            aromaModelList.add(oilModel);
            // The index is set after add, so it is 1-based: from an empty list, position 2 creates
            // models with index 1, 2 and 3 and returns the last of them.
            oilModel.index = aromaModelList.size();
        }
        return aromaModelList.get(position);
    }

    public void setDeviceName(String deviceName){
        // A leading SA_ or SE_ moves to appendName, e.g. SA_Hall stores appendName SA_ and
        // deviceName Hall; any other name clears appendName.
        if(deviceName.startsWith("SA_") || deviceName.startsWith("SE_")){
            this.appendName = deviceName.substring(0, 3);
            this.deviceName = deviceName.substring(3);
        }else {
            this.appendName = "";
            this.deviceName = deviceName;
        }
    }
}
