/*
 * Plain bean of network readings. intensity and RSSI are ints that read 0 when never set, while
 * BSSID, IP and SSID are strings that read null.
 */
package com.huawei.cv81.bean.hms;

public class HmsNetInfoResult {
  private int intensity;
  /**
   * Accessor names keep the upper-case field spelling, as in getRSSI and setRSSI.
   */
  private int RSSI;
  private String BSSID;
  private String IP;
  private String SSID;
  public int getIntensity() {
    return intensity;
  }

  public void setIntensity(int intensity) {
    this.intensity = intensity;
  }

  public int getRSSI() {
    return RSSI;
  }

  public void setRSSI(int RSSI) {
    this.RSSI = RSSI;
  }

  public String getBSSID() {
    return BSSID;
  }

  public void setBSSID(String BSSID) {
    this.BSSID = BSSID;
  }

  public String getIP() {
    return IP;
  }

  public void setIP(String IP) {
    this.IP = IP;
  }

  public String getSSID() {
    return SSID;
  }

  public void setSSID(String SSID) {
    this.SSID = SSID;
  }
}
