/*
 * Activity that, once created, shows one layout and does nothing else; the remaining public
 * methods are independent helpers with no shared fields. Four of them compare consecutive readings
 * of the wall clock and print a message, while others wrap a checked exception, return the current
 * Date or run an empty loop.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerNineteenActivity extends Activity {

    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        // The backward branch can only print if the wall clock is stepped back between the two
        // reads, for example by a system time change, since currentTimeMillis follows wall time
        // rather than a monotonic counter.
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


    public void checkClockOrder3() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public Date currentDate() {
        return new Date();
    }


    public void throwWrappedFailure() {
        try {
            // Thrown and caught within the same try, then rethrown wrapped, so every call ends in
            // a RuntimeException whose cause has the message Failed.
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void spinTenTimes() {
        // Ten iterations with an empty body; the method returns with no effect on any state.
        for (int i=0;i<10;i++) {
            
        }
    }


    public void spinTenTimes2() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void spinTenTimes3() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void checkClockOrder4() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_gstrbt19);
    }



}
