package com.selnotix.driver.data;

/**
 * Saved totals, in ms, of the meter clock and of the waiting clock.
 */
public class MyStatusData {

    /**
     * Both totals stay 0 ms until set, and the setters accept any value, negative included.
     */
    private long meterTime = 0L;
    private long saveTime = 0L;

    public long getmeterTime() {
        return meterTime;
    }

    public void setmeterTime(long meterTime) {
        this.meterTime = meterTime;
    }

    public long getsaveTime() {
        return saveTime;
    }

    public void setsaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
