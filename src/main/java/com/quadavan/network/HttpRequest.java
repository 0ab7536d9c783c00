/*
 * Mutable description of one HTTP call that HttpConnector reads: URL, headers, a method code and
 * body sources. It also carries a response-type code that ResponseHandler uses to decode the
 * result, and an id and tag that are echoed back to the listener.
 */
package com.quadavan.network;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpRequest {
    /**
     * 0 is GET, 1 a URL-encoded POST of postParams, 2 a multipart POST of uploadFile and
     * formFields.
     */
    public int requestType;
    /**
     * 0 decodes a Bitmap from the raw stream, 2 and 4 read text and check it for success, 5 parses
     * XML into maps; any other value gives no callback when the call succeeds.
     */
    public int responseType;
    public String url;
    /**
     * encoding and contentType are set on the response entity only and are not sent to the server.
     */
    public String encoding;
    public String contentType;
    public Map<String, String> headers = new HashMap<String, String>();
    public List<NameValuePair> postParams = new ArrayList<NameValuePair>();
    public Map<String, String> extras = new HashMap<String, String>();
    public File uploadFile;
    public String fileName;
    /**
     * requestId and tag are not sent; they come back unchanged in every callback so the caller can
     * match responses to requests.
     */
    public int requestId;
    public String tag;
    public HashMap<String, String> formFields = new HashMap<String, String>();

    public String getContentType() {
        return contentType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFormFields(HashMap<String, String> formFields) {
        this.formFields = formFields;
    }

    public void setPostParams(List<NameValuePair> postParams) {
        this.postParams = postParams;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public List<NameValuePair> getPostParams() {
        return postParams;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getResponseType() {
        return responseType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getFileName() {
        return fileName;
    }

    public HashMap<String, String> getFormFields() {
        return formFields;
    }

    public File getUploadFile() {
        return uploadFile;
    }
}
