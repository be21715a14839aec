/*
 * Holds the power flag, which frame 0x13 sets true for any nonzero value.
 */
package com.VALREVIO.ChengHao.Device.Data;

public class TotalControlModel {

    public boolean onOff;//总开关
}
