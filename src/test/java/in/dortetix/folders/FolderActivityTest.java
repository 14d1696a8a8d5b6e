/*
 * Runs FolderActivity under Robolectric against a small tree made on the emulated external
 * storage: folders Docs, Docs/Inner and Music, plus files report.pdf and Docs/notes.txt. Helpers
 * lay the list out, read each row as title|format, tap rows by title and wait for background work.
 * The tests then check listing, navigation, opening files, search, the bottom sheet and back.
 */
package in.dortetix.folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    private String root;
    private FolderActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // mkdirs and createNewFile return false when the path already exists, so these assertions
        // need an empty storage root at the start of each test.
        assertTrue(new File(root, "Docs/Inner").mkdirs());
        assertTrue(new File(root, "Music").mkdirs());
        assertTrue(new File(root, "report.pdf").createNewFile());
        assertTrue(new File(root, "Docs/notes.txt").createNewFile());
        activity = Robolectric.setupActivity(FolderActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    /** Lets the filter's and AsyncTask's worker threads finish and runs what they post. */
    private void settle() throws InterruptedException {
        // Waits about half a second in 20 ms steps, idling the main looper each time so that
        // results posted from other threads get run.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> shown() {
        // A tall layout makes the list create a row for every item, and the names are sorted
        // because listFiles gives no fixed order.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvFolderTitle)).getText().toString()
                    + "|" + ((TextView) list.getChildAt(i).findViewById(R.id.tvFileFormat)).getText());
        }
        Collections.sort(names);
        return names;
    }

    private void assertScreen(String path, String folders, String files) {
        assertEquals(path, activity.tvFolderPositionIndicator.getText().toString());
        assertEquals("Folders count: " + folders, activity.tvFolderCounter.getText().toString());
        assertEquals("Files count: " + files, activity.tvFileCounter.getText().toString());
    }

    private void tap(String name) throws InterruptedException {
        // Lays the list out first so the rows exist to be searched.
        shown();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvFolderTitle);
            if (title.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        // Fails the test when no row has that exact title.
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void startListsTheRootFoldersAndFiles() {
        // The root holds two folders and one file, and folders show an empty format.
        assertScreen(root, "2", "1");
        assertEquals("[Docs|, Music|, report.pdf|pdf]", shown().toString());
    }

    @Test
    public void tappingFoldersOpensThemTwoDeep() throws Exception {
        tap("Docs");
        assertScreen(root + "/Docs", "1", "1");
        assertEquals("[Inner|, notes.txt|txt]", shown().toString());
        tap("Inner");
        // Inner is empty, so both counts are zero and no rows are shown.
        assertScreen(root + "/Docs/Inner", "0", "0");
        assertEquals("[]", shown().toString());
        // Opening a folder is expected to store its name under this key.
        assertEquals("Inner", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(ConstantClass.TEMP_TAKEN_PATH, null));
    }

    @Test
    public void tappingAFileOpensItsViewerOrToastsWithoutOne() throws Exception {
        tap("Docs");
        tap("notes.txt");
        // No app can view the file yet, so nothing starts and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Application found", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.parse("file://" + root + "/Docs/notes.txt"), "text/plain");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        // Registers a viewer for exactly this file URI and type so the second tap can resolve it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, viewer);
        tap("notes.txt");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("file://" + root + "/Docs/notes.txt", started.getDataString());
        assertEquals("text/plain", started.getType());
    }

    @Test
    public void searchFiltersCaseInsensitivelyAndEmptyShowsAll() throws Exception {
        // The leading space and mixed case are expected to match Music, and the counts are
        // expected to follow the filtered list.
        activity.searchView.setQuery(" mUs", false);
        settle();
        assertEquals("[Music|]", shown().toString());
        assertScreen(root, "1", "0");
        activity.searchView.setQuery("", false);
        settle();
        // An empty query restores all three rows and the original counts.
        assertEquals(3, shown().size());
        assertScreen(root, "2", "1");
    }

    @Test
    public void longPressTogglesTheSheetWithTheName() throws Exception {
        shown();
        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.tvBottomSheet));
        // The first long press expands the sheet and shows the pressed row's title, and the second
        // collapses it again.
        list.getChildAt(0).performLongClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tvFolderTitle)).getText().toString();
        assertEquals(name, ((TextView) activity.findViewById(R.id.tvBottomSheet)).getText().toString());
        list.getChildAt(0).performLongClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void backGoesUpThenLeavesAtTheRoot() throws Exception {
        tap("Docs");
        tap("Inner");
        activity.onBackPressed();
        settle();
        assertScreen(root + "/Docs", "1", "1");
        assertEquals("[Inner|, notes.txt|txt]", shown().toString());
        // Back from Docs returns to the root without finishing, and a further back at the root
        // finishes the activity.
        activity.onBackPressed();
        settle();
        assertScreen(root, "2", "1");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
