/*
 * Plain holder for one listing entry: its name, creation date text, whether it is a folder, and
 * its file format. The adapter shows the name, picks the icon from getFolder, and shows the format
 * only for files.
 */
package in.dortetix.folders.bean;

public class FolderItems {

    private String folderName;
    String folderCreatedDate;
    /**
     * A boxed Boolean left null until setFolder is called.
     */
    Boolean isFolder;
    String fileFormat;

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderCreatedDate() {
        return folderCreatedDate;
    }

    public void setFolderCreatedDate(String folderCreatedDate) {
        this.folderCreatedDate = folderCreatedDate;
    }

    public Boolean getFolder() {
        return isFolder;
    }

    public void setFolder(Boolean folder) {
        isFolder = folder;
    }
}
