/*
 * Activity that sets one layout in onCreate; no fields exist, and the other members stand alone:
 * two static Hello printers, five methods that each throw a wrapped exception, a method returning
 * the current Date and two empty loops.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerThreeActivity extends Activity {

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }


    public void throwWrappedFailure() {
        try {
            // Every call ends in a RuntimeException, so a caller must catch it or let it
            // propagate; there is no normal return path.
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


    public Date currentDate() {
        return new Date();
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
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void spinTenTimes() {
        // Runs i from 0 through 9 with an empty body and then returns.
        for (int i=0;i<10;i++) {
            
        }
    }


    public void spinTenTimes2() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is attached only after the superclass call has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_camlpd3);
    }



}
