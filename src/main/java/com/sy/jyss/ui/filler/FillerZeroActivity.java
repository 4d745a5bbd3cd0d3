/*
 * Activity that only inflates one layout during creation; besides onCreate it holds a static Hello
 * printer, two Date factories, one exception wrapper, one clock comparison and five empty loops,
 * all independent and sharing no state.
 */
package com.sy.jyss.ui.filler;

import android.app.Activity;
import android.os.Bundle;

import com.sy.jyss.R;

import java.util.Date;

public class FillerZeroActivity extends Activity {

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }


    public Date currentDate() {
        return new Date();
    }


    public void throwWrappedFailure() {
        try {
            // The checked Exception never leaves the method directly; it becomes the cause of the
            // RuntimeException that every call throws.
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


    public Date currentDate2() {
        return new Date();
    }


    public void spinTenTimes() {
        // The loop variable is local and the body is empty, so ten passes change nothing.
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


    public void spinTenTimes4() {
        for (int i=0;i<10;i++) {
            
        }
    }


    public void spinTenTimes5() {
        for (int i=0;i<10;i++) {
            
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Superclass initialisation must run before the view is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyss_com_sy_jyss_ui_ciblqd3_activity_gfkita0);
    }



}
