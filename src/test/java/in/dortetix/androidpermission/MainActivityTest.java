/*
 * Starts MainActivity under Robolectric and checks that its layout is the single child of the
 * content view and that the action bar shows the app title.
 */
package in.dortetix.androidpermission;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsLayoutAndActionBar() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals("Android Permission", activity.getSupportActionBar().getTitle());
    }
}
