/*
 * Wraps one HttpURLConnection request and reports its outcome to a ResponseCallback. The
 * constructor opens the connection, applies 30-second timeouts and sets up either a multipart POST
 * with a fixed boundary and Cache-Control max-age=0, or JSON headers. Headers from setHeader and
 * fields from setParams have to be added before execute. execute writes the multipart body when
 * fields exist, reads the status and passes the body or error stream through dispatchResult, which
 * reads it into a String for text callbacks. execute disconnects the connection when it finishes.
 */
package com.evvenor.nukkadshops.services.http;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class HttpRequest implements PoolSettings {

    /**
     * Set once by openConnection and left null if the URL cannot be parsed or opened, since those
     * exceptions are only printed.
     */
    private HttpURLConnection connection;
    /**
     * Form fields for the multipart body; execute writes them only when this is non-null.
     */
    private ArrayList<NameValuePair> params = null;
    /**
     * The params joined as name=value pairs with &, each side URL-encoded; e.g. pairs (q, "red
     * tea") and (n, "2") give q=red+tea&n=2.
     */
    private String encodedParams;
    private OutputStream outputStream = null;
    /**
     * Created by writeParams over the connection's output stream; writeFormField appends to it, so
     * writeParams has to have run first.
     */
    private PrintWriter writer;
    String charset = "UTF-8";

    public HttpRequest(String path, boolean isPost) {
        openConnection(path);
        // Both values are milliseconds: 30 * 1000 = 30 seconds to connect and 30 seconds between
        // reads.
        setTimeouts(30 * 1000, 30 * 1000);
        if (isPost) {
            configurePost();
        } else {
            setJsonHeaders();
        }
    }


    /**
     * Joins lines with no separator, so a body of the two lines "a" and "b" becomes "ab". Returns
     * null for a null stream or when reading throws, and closes the stream after a full read.
     */
    private String readStream(InputStream inStream) {
        String ret = null;
        if (inStream != null) {
            try {
                InputStreamReader reader = new InputStreamReader(inStream);
                BufferedReader bufferReader = new BufferedReader(reader);
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferReader.close();
                reader.close();
                inStream.close();

                ret = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * For a TextResponseCallback the result has to be an InputStream or null; a null or unreadable
     * stream turns the status into -5, so a 404 with no error stream reaches the callback as -5
     * rather than 404. Other callbacks get the raw stream and status unchanged.
     */
    private void dispatchResult(ResponseCallback callback, int status, Object result) {
        if (callback != null) {
            if (callback instanceof TextResponseCallback) {
                result = readStream((InputStream) result);
                if (result == null) {
                    status = -5;
                }
            } else if (!(callback instanceof ResponseCallback))
                return;
            callback.onResult(status, result);
        }
    }

    private void openConnection(String path) {
        URL url;
        try {
            // Characters in the allow list stay as they are so the scheme, host, query separators
            // and existing %-escapes survive; others, such as a space, become escapes like %20.
            String safeUrl = Uri.encode(path, "@#&=*+-_.,:!?()/~'%");
            url = new URL(safeUrl);
            connection = (HttpURLConnection) url.openConnection();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setJsonHeaders() {
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Connection", "keep-alive");
    }

    private String encodeParams(ArrayList<NameValuePair> params) {
        StringBuilder builder = new StringBuilder();
        try {
            boolean first = true;
            // An empty list gives an empty string; if an encode throws, the loop stops and what
            // was built so far is returned.
            for (NameValuePair pair : params) {
                if (first) {
                    first = false;
                } else {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private void configurePost() {
        try {
            connection.setRequestMethod("POST");
            // This boundary text has to match the one writeFormField and writeParams put before
            // each part and after the last.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------BOUNDARY");
            // setDoOutput has to be true before writeParams asks for the output stream.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            setNoCache();
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    public void setNoCache() {
        connection.addRequestProperty("Cache-Control", "max-age=0");
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
    }

    public void setHeader(String name, String value) {
        // Replaces any earlier value for the same name, and has to run before the connection
        // connects, which happens once execute starts.
        connection.setRequestProperty(name, value);
    }

    public void setParams(ArrayList<NameValuePair> params) {
        this.params = params;
        this.encodedParams = encodeParams(this.params);
    }

    /**
     * Returns true only when a status code was read. The callback then gets that code, with the
     * body stream on 200 and the error stream otherwise. On IOException it gets -2 with the error
     * stream (read into text for a text callback, as dispatchResult does), or -1 with null. The
     * stream is closed after onResult returns, so callbacks must read it before returning. With
     * no form fields set, no body is written.
     */
    public boolean execute(ResponseCallback callback) {
        // The body has to be written before getResponseCode, because reading the status sends the
        // request.
        if (params != null) {
            writeParams(params);
        }
        InputStream inputStream = null;
        try {
            // Connects and sends the request if that has not happened yet; any status other than
            // 200, including 201 or 204, takes the error-stream branch.
            int status = connection.getResponseCode();
            if (status == 200) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }
            dispatchResult(callback, status, inputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();

            // The error stream may still hold a server reply after an IOException; with none, the
            // callback gets -1 and null.
            inputStream = connection.getErrorStream();
            if (callback != null) {
                if (inputStream != null) {
                    dispatchResult(callback, -2, inputStream);
                } else {
                    callback.onResult(-1, null);
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            connection.disconnect();
        }
        return false;
    }

    /**
     * Writes one multipart part: the boundary line, a Content-Disposition line with the field
     * name, a text/plain Content-Type, a blank line, then the value, each ended by CRLF. Name and
     * value go out as given, without escaping.
     */
    public void writeFormField(String name, String value) {
        // Send normal param.
        writer.append("--" + "----------BOUNDARY").append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"").append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public void writeParams(ArrayList<NameValuePair> params) {
        try {
            for (int i = 0; i < params.size(); i++) {
                NameValuePair param = params.get(i);
                // Each pair is also sent as a request header, and this has to happen before
                // getOutputStream connects.
                connection.setRequestProperty(param.getName(), param.getValue());
            }
            outputStream = connection.getOutputStream();
            // Autoflush only acts on println, printf and format, so the explicit flush calls are
            // what push the appended text out.
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                    true);
            for (int i = 0; i < params.size(); i++) {
                NameValuePair param = params.get(i);
                writeFormField(param.getName(), param.getValue());
            }
            // The closing delimiter ends the multipart body.
            writer.append("--" + "----------BOUNDARY" + "--").append("\r\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
