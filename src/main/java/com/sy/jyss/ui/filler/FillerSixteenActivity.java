/*
 * Activity that only sets its layout when created; the rest are unrelated public helpers with no
 * shared fields. Five static methods each print Hello and ignore their argument, four instance
 * methods each end by throwing a wrapped exception, and one method prints how successive clock
 * reads compare.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

public class FillerSixteenActivity extends Activity {

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello6(String[] args) {
        // Writes one line to System.out; the args array is not read, so a null argument is
        // accepted.
        System.out.println("Hello");
    }


    public void throwWrappedFailure() {
        try {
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


    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void throwWrappedFailure4() {
        try {
            // The new Exception is thrown and caught immediately, so the RuntimeException that
            // escapes always carries it as its cause.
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


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before setContentView so the base Activity finishes its own setup first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_bcmdaq16);
    }



}
