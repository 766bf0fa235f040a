/*
 * Contract for a request that collects named string fields and files for a multipart upload and
 * receives the response text.
 */
package com.valvolor.app.tools;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
    public void addStringUpload(String name, String value);
    public void addFileUpload(String param,File rawData);
    public Map<String, String> getStringUploads();
    public Map<String, File> getFileUploads();
    public void deliverResponse(String response);
}
