/*
 * Carries a snapshot of host details: CPU type and count, memory and swap figures, swap status and
 * path, operating system name and version, two TimeRecord values and a list of drive entries. It
 * is filled either through the full constructor or field by field through setters, and read back
 * through matching getters. Nothing is computed or validated between them.
 */
package com.ralnetia.eas.ralnetia.api.core;

import java.util.ArrayList;

/**
 * The fields have package access, so other classes in this package can read and write them
 * directly without the accessors.
 */
public class SystemInfo {
    String cpuType;
    int cpuCount;
    /**
     * Total, used and free are stored separately. Nothing here derives one from the others or
     * checks that used plus free equals total.
     */
    int memTotal;
    int memUsed;
    int memFree;
    int swapTotal;
    int swapUsed;
    int swapFree;
    boolean swapStatus;
    String swapPath;
    String osName;
    String osVersion;
    TimeRecord osTimeCurrent;
    TimeRecord osTimeElapsed;
    /**
     * This is a raw ArrayList, so its element type is not checked at compile time and readers must
     * cast each element themselves.
     */
    ArrayList driveInfos;

    /**
     * Strings, TimeRecords and the list stay null, numbers 0 and swapStatus false until they are
     * set.
     */
    public SystemInfo() {
    }

    /**
     * Stores each argument as given, including the list and TimeRecord references. Later changes
     * the caller makes to those objects show through this instance.
     */
    public SystemInfo(String cpuType, int cpuCount, int memTotal, int memUsed, int memFree, int swapTotal, int swapUsed, int swapFree, boolean swapStatus, String swapPath, String osName, String osVersion, TimeRecord osTimeCurrent, TimeRecord osTimeElapsed, ArrayList driveInfos) {
        this.cpuType = cpuType;
        this.cpuCount = cpuCount;
        this.memTotal = memTotal;
        this.memUsed = memUsed;
        this.memFree = memFree;
        this.swapTotal = swapTotal;
        this.swapUsed = swapUsed;
        this.swapFree = swapFree;
        this.swapStatus = swapStatus;
        this.swapPath = swapPath;
        this.osName = osName;
        this.osVersion = osVersion;
        this.osTimeCurrent = osTimeCurrent;
        this.osTimeElapsed = osTimeElapsed;
        this.driveInfos = driveInfos;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public String getCpuType() {
        return this.cpuType;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public int getCpuCount() {
        return this.cpuCount;
    }

    public void setMemTotal(int memTotal) {
        this.memTotal = memTotal;
    }

    public int getMemTotal() {
        return this.memTotal;
    }

    public void setMemUsed(int memUsed) {
        this.memUsed = memUsed;
    }

    public int getMemUsed() {
        return this.memUsed;
    }

    public void setMemFree(int memFree) {
        this.memFree = memFree;
    }

    public int getMemFree() {
        return this.memFree;
    }

    public void setSwapTotal(int swapTotal) {
        this.swapTotal = swapTotal;
    }

    public int getSwapTotal() {
        return this.swapTotal;
    }

    public void setSwapUsed(int swapUsed) {
        this.swapUsed = swapUsed;
    }

    public int getSwapUsed() {
        return this.swapUsed;
    }

    public void setSwapFree(int swapFree) {
        this.swapFree = swapFree;
    }

    public int getSwapFree() {
        return this.swapFree;
    }

    public void setSwapStatus(boolean swapStatus) {
        this.swapStatus = swapStatus;
    }

    public boolean getSwapStatus() {
        return this.swapStatus;
    }

    public void setSwapPath(String swapPath) {
        this.swapPath = swapPath;
    }

    public String getSwapPath() {
        return this.swapPath;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsName() {
        return this.osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsTimeCurrent(TimeRecord osTimeCurrent) {
        this.osTimeCurrent = osTimeCurrent;
    }

    public TimeRecord getOsTimeCurrent() {
        return this.osTimeCurrent;
    }

    public void setOsTimeElapsed(TimeRecord osTimeElapsed) {
        this.osTimeElapsed = osTimeElapsed;
    }

    public TimeRecord getOsTimeElapsed() {
        return this.osTimeElapsed;
    }

    public void setDriveInfos(ArrayList driveInfos) {
        this.driveInfos = driveInfos;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public ArrayList getDriveInfos() {
        return this.driveInfos;
    }
}
