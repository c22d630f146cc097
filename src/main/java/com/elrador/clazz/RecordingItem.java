/*
 * A recording's file path and its int length, both readable and settable.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class RecordingItem implements Serializable {
    private String filePath;
    private int length;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
}
