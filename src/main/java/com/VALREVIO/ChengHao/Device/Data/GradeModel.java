package com.VALREVIO.ChengHao.Device.Data;

// Only listed by DeviceInfoModel here.
public class GradeModel {
}
