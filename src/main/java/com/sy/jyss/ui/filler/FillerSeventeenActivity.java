/*
 * Activity whose onCreate sets one layout; the other members are independent: static methods that
 * print Hello and ignore their argument array, a method that throws a wrapped exception, clock
 * comparisons, Date factories and an empty loop. There are no fields, so no state links these
 * calls.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerSeventeenActivity extends Activity {

    /**
     * Static, so it can be called without an activity instance; args may be null or empty since it
     * is never read.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }


    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public Date currentDate() {
        // Each call allocates a new Date set to the current time.
        return new Date();
    }


    public Date currentDate2() {
        return new Date();
    }


    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public Date currentDate3() {
        return new Date();
    }


    public void spinTenTimes() {
        for (int i=0;i<10;i++) {
            
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_gcdsfr17);
    }



}
