/*
 * Inflates the activity_main layout when the activity is created; onCreate does nothing beyond
 * that.
 */
package in.dortetix.androidpermission;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Main Class where all starts here
 */

public class MainActivity extends AppCompatActivity {

    private CreativePermission creativePermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
