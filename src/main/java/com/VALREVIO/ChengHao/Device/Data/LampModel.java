/*
 * Holds the lamp state from frame 0x14, read unsigned as 0 to 255.
 */
package com.VALREVIO.ChengHao.Device.Data;

public class LampModel {

    public int state;//灯带状态
}
