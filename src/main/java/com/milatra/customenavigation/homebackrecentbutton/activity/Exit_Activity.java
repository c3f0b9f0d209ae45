/*
 * Shows the exit layout, then two seconds later sends the task to the back and ends the app's own
 * process with killProcess on its pid and then System.exit.
 */
package com.milatra.customenavigation.homebackrecentbutton.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.milatra.customenavigation.homebackrecentbutton.R;

public class Exit_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_);
        Handler handler = new Handler();
        // The Handler is created on the main thread, so this Runnable runs there 2000 ms after
        // onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
               android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                finish();
            }
        }, 2000);

    }

}
