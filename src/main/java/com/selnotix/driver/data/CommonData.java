package com.selnotix.driver.data;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * State shared by the screens and services.
 */
public class CommonData {

    /**
     * The server's base URL; a request appends its query, e.g. "type=driver_statistics". By
     * default the stand-in server on this machine.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/driver?";
    /**
     * Static fields here live as long as the process and are shared by every screen, service and
     * thread that touches them.
     */
    public static ArrayList<Activity> mActivitylist = new ArrayList<Activity>();
    public static Context sContext;
    public static String current_act = "";
    // Raised by TimerRun while the waiting clock runs; the meter pauses itself on it.
    public static boolean isWaitingRun = false;
    public static boolean iswaitingrunning = false;
    // True until WaitingTimerRun runs, and again once it stops.
    public static boolean speed_waiting_stop = true;
}
