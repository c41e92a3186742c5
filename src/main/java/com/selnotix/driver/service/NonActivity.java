package com.selnotix.driver.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the on-shift location service from any screen.
 */
public class NonActivity {

    /**
     * Starting it again creates no second instance; the running service gets another start
     * request.
     */
    public void startServicefromNonActivity(Context mContext) {
        mContext.startService(new Intent(mContext, LocationUpdate.class));
    }

    public void stopServicefromNonActivity(Context mContext) {
        mContext.stopService(new Intent(mContext, LocationUpdate.class));
    }
}
