/*
 * Mutable locator made of an internal object handle, a cell offset, a block offset and a segment
 * number, each -1 until set. Block offset and segment number are held as doubles while the other
 * two are longs.
 */
package com.ralnetia.eas.ralnetia.defs;

public class LroHandle {
  private long internalObjHndl = -1;
  private long cellOffset = -1;
  private double blockOffset = -1;
  private double segNum = -1;

  public LroHandle() {
  }

  public void setInternalObjectHandle(long internalObjHndl) {
    this.internalObjHndl = internalObjHndl;
  }

  public long getInternalObjectHandle() {
    return this.internalObjHndl;
  }

  public void setCellOffset(long cellOffset) {
    this.cellOffset = cellOffset;
  }

  public long getCellOffset() {
    return this.cellOffset;
  }

  public void setBlockOffset(double blockOffset) {
    this.blockOffset = blockOffset;
  }

  public double getBlockOffset() {
    return this.blockOffset;
  }

  public void setSegmentNumber(double segNum) {
    this.segNum = segNum;
  }

  public double getSegmentNumber() {
    return this.segNum;
  }
}
