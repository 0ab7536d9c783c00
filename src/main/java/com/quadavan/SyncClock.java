package com.quadavan;

/**
 * The local and server times of one user info upload.
 */
public class SyncClock {
    private long localTime;
    private long serverTime;

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
