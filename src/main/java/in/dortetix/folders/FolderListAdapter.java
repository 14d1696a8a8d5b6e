/*
 * Shows one folder's entries in a RecyclerView and drives navigation through the owning
 * FolderActivity, whose fields and methods it reads and calls directly. Tapping a folder pushes
 * its name on arrayListAddressStack, joins the stack into a path below act.sRootFilePath, and asks
 * the activity to recount and reload act.arrayList. Tapping a file starts an ACTION_VIEW intent
 * from a background AsyncTask. The search filter always matches against act.arrayList, swaps the
 * result into folderItemArrayList and rewrites the activity's folder and file counters.
 */
package in.dortetix.folders;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.dortetix.folders.bean.FolderItems;

import java.util.ArrayList;

class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.ViewHolder> implements Filterable {

    /**
     * The list actually displayed; starts as the constructor's list, and each filter result
     * replaces it.
     */
    public ArrayList<FolderItems> folderItemArrayList;
    /**
     * Names of the folders entered below the root, outermost first; joined with "/" to form the
     * current relative path.
     */
    public ArrayList<String> arrayListAddressStack;
    private int folder_layout;
    private Context context;
    private FolderActivity act;
    private Pref _pref;
    /**
     * Shared by binding and both click listeners; each click overwrites it with the clicked
     * holder's position before reading it.
     */
    private int pPosition;
    private Filter filter;

    FolderListAdapter(ArrayList<FolderItems> folderItemArrayList, int folder_layout, Context context) {
        this.folderItemArrayList = folderItemArrayList;
        this.arrayListAddressStack = new ArrayList<>();
        this.folder_layout = folder_layout;
        this.context = context;
        // The context must be a FolderActivity, or this cast throws ClassCastException.
        this.act = (FolderActivity) context;
        _pref = new Pref(context);
        pPosition = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(folder_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        pPosition = position;

        holder.tvFolderTitle.setText(folderItemArrayList.get(position).getFolderName());


        // getFolder returns a Boolean, so an entry whose folder flag was never set throws
        // NullPointerException here on unboxing.
        if (folderItemArrayList.get(position).getFolder()) {
            holder.imgFileOrFolder.setImageResource(R.drawable.ic_folder);
            holder.tvFileFormat.setVisibility(View.GONE);
        } else {
            holder.imgFileOrFolder.setImageResource(R.drawable.ic_insert_drive_file);
            holder.tvFileFormat.setVisibility(View.VISIBLE);
            holder.tvFileFormat.setText(folderItemArrayList.get(position).getFileFormat());
        }
    }

    @Override
    public int getItemCount() {
        return folderItemArrayList.size();
    }

    @Override
    public Filter getFilter() {

        // Created on first request and reused for every later search.
        if (filter == null) {
            filter = new RecordFilter();
        }
        return filter;
    }

    private class RecordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                results.values = act.arrayList;
                results.count = act.arrayList.size();
            } else {
                // We perform filtering operation
                ArrayList<FolderItems> fRecords = new ArrayList<>();

                // Scans the activity's full listing, not the currently shown list, so each new
                // query filters all entries of the folder again.
                for (FolderItems s : act.arrayList) {

                    // Case-insensitive substring match with both sides trimmed; for example the
                    // query " doc" becomes "DOC", which is found in "MYDOCS", so "MyDocs" is kept.
                    if (s.getFolderName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim()))
                        fRecords.add(s);
                }
                results.values = fRecords;
                results.count = fRecords.size();

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Now we have to inform the adapter about the new list filtered
            int folderCount = 0, fileCount = 0;
            // With an empty query this is the same list object as act.arrayList, so a later
            // act.arrayList.clear() also empties what the adapter shows.
            folderItemArrayList = (ArrayList<FolderItems>) results.values;

            // Counts come from the filtered list, so the counters describe only the entries
            // currently visible.
            for (int p = 0; p < folderItemArrayList.size(); p++) {
                if (folderItemArrayList.get(p).getFolder())
                    folderCount += 1;
                else
                    fileCount += 1;
            }
            act.tvFolderCounter.setText("Folders count: " + folderCount);
            act.tvFileCounter.setText("Files count: " + fileCount);


            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFolderTitle, tvFileFormat;
        private ImageView imgFileOrFolder;

        ViewHolder(View itemView) {
            super(itemView);

            tvFolderTitle = (TextView) itemView.findViewById(R.id.tvFolderTitle);
            tvFileFormat = (TextView) itemView.findViewById(R.id.tvFileFormat);
            imgFileOrFolder = (ImageView) itemView.findViewById(R.id.imgFileOrFolder);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns -1 while the item is being removed or laid out;
                    // the get below then throws, and the outer catch shows the toast.
                    pPosition = getAdapterPosition();

                    try {
                        if (folderItemArrayList.get(pPosition).getFolder()) {

                            // Clears any active search and collapses the search view so the folder
                            // is entered with an unfiltered list.
                            getFilter().filter("");
                            act.searchView.onActionViewCollapsed();
                            act.searchView.setIconified(true);
                            // The name is pushed before the path is joined, so the join already
                            // includes the tapped folder.
                            arrayListAddressStack.add(folderItemArrayList.get(pPosition).getFolderName());

                            // Only the folder's name is stored, not its full path.
                            _pref.setSession(ConstantClass.TEMP_TAKEN_PATH, folderItemArrayList.get(pPosition).getFolderName());

                            try {

                                // Joins the stack into a relative path. For example, [A, B]
                                // becomes "A/B".
                                String sTakenPath = TextUtils.join("/", arrayListAddressStack);

                                act.tvFolderPositionIndicator.setText(act.sRootFilePath + "/" + sTakenPath);
                                act.fileOpenFlag = true;
                                act.arrayList.clear();
                                act.getNumOfFolder(act.sRootFilePath + "/" + sTakenPath);
                                act.getNumOfFiles(act.sRootFilePath + "/" + sTakenPath);
                                act.loadFolderList();
                            } catch (Exception e) {
                                // If the reload throws (the folder can't be listed), its name is
                                // popped again, and the current folder's counts and listing reload.
                                arrayListAddressStack.remove(arrayListAddressStack.size() - 1);

                                String sTakenPath = TextUtils.join("/", arrayListAddressStack);

                                act.tvFolderPositionIndicator.setText(act.sRootFilePath + "/" + sTakenPath);
                                act.fileOpenFlag = true;
                                act.arrayList.clear();
                                e.printStackTrace();
                                act.getNumOfFolder(act.sRootFilePath + "/" + sTakenPath);
                                act.getNumOfFiles(act.sRootFilePath + "/" + sTakenPath);
                                act.loadFolderList();
                            }
                        } else {
                            // For example root "/sdcard", stack [A] and file "x.pdf" give
                            // "/sdcard/A/x.pdf"; at the root the stack is empty, the join is "",
                            // and the path becomes "/sdcard//x.pdf".
                            String sTakenPath = TextUtils.join("/", arrayListAddressStack);

                            String sFilePath = act.sRootFilePath + "/" + sTakenPath + "/" + folderItemArrayList.get(pPosition).getFolderName();
                            try {
                                new MyFileOpenAsync().execute(sFilePath);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure in the click handling, including a -1 position, ends here
                        // and shows the current list size.
                        Toast.makeText(context, "Array Size : " + folderItemArrayList.size(), Toast.LENGTH_SHORT).show();
                    }


                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    pPosition = getAdapterPosition();
                    // Hands the entry's name to the activity's bottom sheet, then clears the
                    // search; returning true consumes the long press so no click also fires.
                    act.expandCollapseBottomSheet(folderItemArrayList.get(pPosition).getFolderName());
                    getFilter().filter("");
                    act.searchView.onActionViewCollapsed();
                    act.searchView.setIconified(true);

                    return true;
                }
            });

        }
    }

    private void viewFile(String filePath, String title) {
        Uri uri = Uri.parse("file://" + filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = getIntentDataAndType(filePath);
        intent.setDataAndType(uri, type);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // resolveActivity returns null when no installed app handles this data and type, so
        // startActivity would otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }else{
            // viewFile runs on MyFileOpenAsync's worker thread, where a toast can't be made.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "No Application found", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private String getIntentDataAndType(String fileName) {
        String exten = "";

        int index = fileName.lastIndexOf('.');
        if (index > 0) {
            exten = fileName.substring(index + 1);
        }
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(exten);

        if (type == null) {
            type = "*/*";
        }
        return type;
    }

    /**
     * Only doInBackground does work; the pre and post hooks just call the base class.
     */
    private class MyFileOpenAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the full file path built in the click listener.
            viewFile(params[0], "Open File");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
