/*
 * Holds string keys for preference session values.
 */
package in.dortetix.folders;

class ConstantClass {

    /**
     * Key under which FolderListAdapter stores the name of the folder last tapped.
     */
    public static final String TEMP_TAKEN_PATH = "tempTakenPath";
    public static final String SOURCE_FILE_FOR_MOVE = "sourceFileForMove";

}
