/*
 * Passes image dimensions, a byte buffer, two double arrays and an int to a native routine in the
 * imageutilities library, which is loaded at class initialization.
 */
package com.huawei.imageutilities;

public class ColorManager {
    public void adaptColorTemperature(int width, int rows, int channels, byte[] data, double[] wb, double[] gk, int warm) {
        adaptColorTemperatureIntern(width, rows, channels, data, wb, gk, warm);
    }
    private native void adaptColorTemperatureIntern(int width, int rows, int channels, byte[] data, double[] wb, double[] gk, int warm);
    static {
        System.loadLibrary("imageutilities");
    }
}
