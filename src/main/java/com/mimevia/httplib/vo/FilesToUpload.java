package com.mimevia.httplib.vo;

import java.io.File;

/**
 * This entity class keeps the information of the file to be uploaded.
 */

public class FilesToUpload {

    private File mFile;
    private String mFilePath;
    private String mUploadName;

    public FilesToUpload() {
    }

    /**
     * Constructor
     *
     * @param file The path of the file
     * @param uploadName The uploaded name of this file
     */
    public FilesToUpload(String file, String uploadName) {
        // This constructor sets only the path, so getFile() returns null until setFile is called.
        mFilePath = file;
        mUploadName = uploadName;
    }

    public FilesToUpload(File file, String uploadName) {
        // Only the File is kept here, so getFilePath() returns null unless setFilePath is called.
        mFile = file;
        mUploadName = uploadName;
    }

    public final File getFile() {
        return mFile;
    }

    public final void setFile(File file) {
        this.mFile = file;
    }

    public final String getFilePath() {
        return mFilePath;
    }

    public final void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public final String getUploadName() {
        return mUploadName;
    }

    public final void setUploadName(String uploadName) {
        this.mUploadName = uploadName;
    }


}
