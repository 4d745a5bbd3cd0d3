/*
 * Activity that sets a single layout during creation and declares no fields; its other methods
 * neither touch that layout nor call one another. They print Hello, throw a RuntimeException
 * wrapping a checked Exception, loop ten times without effect, or print whether the clock went
 * back, stood still or moved on between reads.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

public class FillerSixActivity extends Activity {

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
            // Because the checked Exception is caught in the same method, only the unchecked
            // wrapper escapes; getCause on it returns the original with message Failed.
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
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


    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        // The stored value is the baseline; when a later read equals it the reads fell in the same
        // millisecond, and when it is smaller the wall clock was set back.
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public void checkClockOrder2() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_fgvrzg6);
    }



}
