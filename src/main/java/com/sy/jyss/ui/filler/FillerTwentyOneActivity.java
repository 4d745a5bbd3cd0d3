/*
 * Activity that sets a single layout on creation and has no fields; the other public methods are
 * separate helpers that print Hello, compare clock reads, return new Date objects, throw a wrapped
 * exception or run empty loops, and onCreate calls none of them.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerTwentyOneActivity extends Activity {

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        // Comparisons always use the first stored read; a stored 2000 with a next read of 1999
        // prints the time-travel message, which requires the wall clock to have been set back.
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public Date currentDate() {
        // Each call makes a separate Date, so changing one returned value does not affect another.
        return new Date();
    }



    public Date currentDate2() {
        return new Date();
    }


    public void checkClockOrder2() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public Date currentDate3() {
        return new Date();
    }


    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_derenv21);
    }



}
