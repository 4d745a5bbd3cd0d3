/*
 * Activity that shows one layout when created and holds no state; five static methods print Hello,
 * while two return a new Date, one compares clock reads and two run empty loops, none being called
 * by onCreate.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerTwelveActivity extends Activity {

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }


    public Date currentDate() {
        return new Date();
    }


    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        // A later read below the stored time means the wall clock was set back, an equal read
        // means the same millisecond, and otherwise time advanced, each test making its own read.
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }


    public Date currentDate2() {
        return new Date();
    }


    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }


    public void spinTenTimes() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void spinTenTimes2() {
        for (int i=0;i<10;i++) {
            
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Base setup runs first, then the layout resource is inflated as the activity's view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_cgeslm12);
    }



}
