/*
 * Contract for a request that gathers named string values and named files to upload, and returns
 * each set as a map.
 */
package com.lanrezo.iwantphoto.volly.upload;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    void addStringUpload(String name, String value);
    void addFileUpload(String param, File file);
    Map<String, String> getStringUploads();
    Map<String, File> getFileUploads();
}
