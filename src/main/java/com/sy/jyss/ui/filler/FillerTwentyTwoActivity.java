/*
 * Activity that on creation shows one layout; its other members need no particular order, since
 * there are no fields: two clock comparisons, exception wrappers, Date factories and empty loops
 * that leave no trace.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerTwentyTwoActivity extends Activity {

    public void checkClockOrder() {
        long currentTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < currentTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == currentTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }


    public void throwWrappedFailure() {
        try {
            // Caught in place and wrapped, so only an unchecked RuntimeException with this as its
            // cause leaves the method.
            throw new Exception("Failed");
        } catch( Exception ex ) {
            throw new RuntimeException( ex );
        }
    }


    public void checkClockStill() {
        // The stored reading is compared with a fresh read in each branch, so the equality message
        // prints only if the read taken at the equality test matches the stored one, not the read
        // from the first test.
        long fixedTime = System.currentTimeMillis();
        if ( System.currentTimeMillis() < fixedTime ) System.out.println("Time travelling, woo hoo!");
        else if ( System.currentTimeMillis() == fixedTime ) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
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


    public Date currentDate2() {
        return new Date();
    }


    public Date currentDate3() {
        return new Date();
    }


    public void spinTenTimes() {
        for (int i=0;i<10;i++) {
            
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
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_agslrw22);
    }



}
