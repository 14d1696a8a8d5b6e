/*
 * Lists the folders and then the files directly inside one directory of external storage, starting
 * at its root, and shows the path and both counts above the list. showFolder clears the shared
 * arrayList, refills it through addItems, and hands it to a FolderListAdapter that is created once
 * and afterwards only notified. Searching passes the query text to the adapter's filter. Going
 * back removes the last name from the adapter's arrayListAddressStack and rebuilds the path from
 * the root, so that stack must hold the folder names below the root in order.
 */
package in.dortetix.folders;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.widget.TextView;

import in.dortetix.folders.bean.FolderItems;

import java.io.File;
import java.util.ArrayList;

/**
 * Browses external storage: lists a folder's folders and files, opens them, and searches by name.
 */
public class FolderActivity extends AppCompatActivity {

    /**
     * The adapter is given this same list object, so it is cleared and refilled in place and never
     * replaced.
     */
    ArrayList<FolderItems> arrayList = new ArrayList<>();
    TextView tvFolderCounter, tvFileCounter, tvFolderPositionIndicator;
    SearchView searchView;
    String sRootFilePath;
    /**
     * True while the folder shown is below the root, as set in onBackPressed.
     */
    boolean fileOpenFlag;
    private TextView tvBottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private RecyclerView recyclerView;
    private FolderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);

        tvFolderCounter = (TextView) findViewById(R.id.tvFolderCounter);
        tvFileCounter = (TextView) findViewById(R.id.tvFileCounter);
        tvFolderPositionIndicator = (TextView) findViewById(R.id.tvFolderPositionIndicator);
        tvBottomSheet = (TextView) findViewById(R.id.tvBottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(tvBottomSheet);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query filters the same way as typing it.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        sRootFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        showFolder(sRootFilePath);
    }

    @Override
    public void onBackPressed() {
        // An empty stack means the root is shown, so back leaves the screen as usual.
        if (adapter.arrayListAddressStack.isEmpty()) {
            super.onBackPressed();
            return;
        }
        adapter.arrayListAddressStack.remove(adapter.arrayListAddressStack.size() - 1);
        fileOpenFlag = !adapter.arrayListAddressStack.isEmpty();
        // Clears any search and closes the search box before the parent folder is listed.
        adapter.getFilter().filter("");
        searchView.onActionViewCollapsed();
        searchView.setIconified(true);
        String path = sRootFilePath;
        // For example, a stack of Docs, Inner becomes Docs and gives root + "/Docs", while an
        // emptied stack gives the root itself.
        if (fileOpenFlag) {
            path += "/" + TextUtils.join("/", adapter.arrayListAddressStack);
        }
        showFolder(path);
    }

    private void showFolder(String path) {
        tvFolderPositionIndicator.setText(path);
        // Clearing first, then adding folders before files, puts every folder ahead of every file
        // in the list.
        arrayList.clear();
        getNumOfFolder(path);
        getNumOfFiles(path);
        loadFolderList();
    }

    void getNumOfFolder(String path) {
        tvFolderCounter.setText("Folders count: " + addItems(path, true));
    }

    void getNumOfFiles(String path) {
        tvFileCounter.setText("Files count: " + addItems(path, false));
    }

    /**
     * Adds the entries of path that are folders, or else files, to arrayList and returns how many.
     */
    private int addItems(String path, boolean folders) {
        int count = 0;
        for (File file : new File(path).listFiles()) {
            if (file.isDirectory() == folders) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                FolderItems item = new FolderItems();
                item.setFolderName(name);
                item.setFolder(folders);
                // Takes the text after the last dot, for folders too: report.pdf gives pdf, Music
                // gives an empty string and .nomedia gives nomedia.
                item.setFileFormat(dot < 0 ? "" : name.substring(dot + 1));
                arrayList.add(item);
                count++;
            }
        }
        return count;
    }

    void loadFolderList() {
        if (adapter == null) {
            adapter = new FolderListAdapter(arrayList, R.layout.item_folder, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    void expandCollapseBottomSheet(String name) {
        tvBottomSheet.setText(name);
        // Any state other than expanded, including collapsed or hidden, expands the sheet.
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }

}
