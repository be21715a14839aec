/*
 * Mutable holder for one aroma slot; callers set its fields directly.
 */
package com.VALREVIO.ChengHao.Device.Data;

public class AromaModel {

    public int index;//序号
    public int total;//总量
    public int remainder;//余量
}
