/*
 * Activity that inflates a single layout in onCreate and otherwise exposes stand-alone helpers:
 * clock-order checks that print to standard output, methods returning a new Date, an exception
 * wrapper and empty loops. No fields are declared, so calls leave nothing behind on the instance
 * and their order among themselves does not matter.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerOneActivity extends Activity {

    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        // Up to three clock reads occur: one stored, one in the first test and, if that fails, one
        // in the equality test; a stored 500 followed by reads of 501 and 501 fails both tests and
        // prints the forward message.
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public Date currentDate() {
        return new Date();
    }


    public void checkClockOrder2() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public Date currentDate2() {
        return new Date();
    }


    public void spinTenTimes() {
        // The counter goes from 0 to 9 and the body is empty, so nothing is computed.
        for (int i=0;i<10;i++) {
            
        }
    }


    public Date currentDate3() {
        return new Date();
    }


    public void checkClockOrder3() {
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


    public void spinTenTimes2() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void spinTenTimes3() {
        for (int i=0;i<10;i++) {
            
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_guvlub1);
    }



}
