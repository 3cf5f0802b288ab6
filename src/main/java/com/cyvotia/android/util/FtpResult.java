/*
 * Mutable holder for the outcome of an FTP transfer: a success flag, a path, a message, and the
 * bytes sent and milliseconds taken.
 */
package com.cyvotia.android.util;

public class FtpResult {
    private static final String TAG = "FTPResult";
    private String message;
    private boolean success;
    private String path;
    private long size;//bytes sent
    private long time;//milliseconds taken

    public FtpResult(){

    }

    /**
     * Leaves success false, so a result made from a message alone reports failure.
     */
    public FtpResult(String message){
        this.message=message;
    }

    /**
     * size and time stay 0 until their setters are called.
     */
    public FtpResult(boolean success,String path,String message){
        this.success=success;
        this.path=path;
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
