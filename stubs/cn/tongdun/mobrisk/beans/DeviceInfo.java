// Stand-in for TongDun's DeviceInfo (SDK not served): the device facts collected for the blackbox, read field by field.
package cn.tongdun.mobrisk.beans;

/** Plain fields; the device detail is built from every declared field by reflection. */
public class DeviceInfo {
    public String androidId;
    public String identifier;
    public String vbmetaDigest;
    public boolean root;
    public boolean magisk;
    public int debug;
    public String hook;
    public boolean xposed;
    public boolean emulator;
    public String filesAbsolutePath;
    public String packageName;
    public String screenResolution;
    public double screenSize;
    public boolean harmonyOs;
    public String cpuCoreCount;
    public String cpuAbi;
    public String cpuHardware;
    public String cpuProcessor;
    public String batteryHealth;
    public String batteryStatus;
    public int batteryLevel;
    public int batteryTemperature;
    public String batteryCapacity;
    public String language;
    public String country;
    public String timeZone;
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
}
