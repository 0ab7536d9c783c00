/*
 * Performs one HTTP call for an HttpRequest with HttpURLConnection. execute and executeForStream
 * both open the connection with fixed timeouts and copy the request's headers. They then let
 * configureMethod pick the method and write any body, and only after that read the response code.
 * Headers have to be in place before the body is written, because writing connects. execute wraps
 * the status and body in an Apache HttpResponse whose content stream stays open for the caller,
 * while executeForStream returns the raw input stream.
 */
package com.quadavan.network;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

class HttpConnector {

    private HttpRequest request;

    public HttpConnector(HttpRequest request) {
        this.request = request;
    }

    /**
     * Builds a URL-encoded form body: [(a, "1 2"), (b, "x&y")] gives "a=1+2&b=x%26y", and an empty
     * list gives "". The first flag keeps the separator off the front.
     */
    private String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first) first = false;
            else result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(),"UTF-8"));
        }
        return result.toString();
    }

    /**
     * HttpURLConnection throws from getInputStream for error statuses such as 404, so the error
     * body is used instead; it can be null when the server sent none. The length is -1 when
     * unknown, and the encoding and type are taken from the request rather than from the response
     * headers.
     */
    private HttpEntity buildEntity(final HttpURLConnection con) {
        BasicHttpEntity en = new BasicHttpEntity();
        InputStream in = null;
        try {
            in = con.getInputStream();
        } catch (IOException ex) {
            in = con.getErrorStream();
        }
        en.setContent(in);
        en.setContentLength(con.getContentLength());
        en.setContentEncoding(request.getEncoding());
        en.setContentType(request.getContentType());
        return en;
    }

    private HttpURLConnection setupConnection(final URL url) throws IOException {
        final HttpURLConnection urlConnection = createConnection(url);
        // 15-second connect and read limits; a stalled server ends in a SocketTimeoutException,
        // which reaches the caller as an IOException.
        urlConnection.setConnectTimeout(15 * 1000);
        urlConnection.setReadTimeout(15 * 1000);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        return urlConnection;
    }

    private void configureMethod(final HttpURLConnection connection) throws IOException {

        // 0 is a GET, 1 a URL-encoded form POST, 2 a multipart file upload; any other value sends
        // no body and keeps the connection's default method, GET.
        switch (request.getRequestType()) {
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeFormBody(connection);
                break;

            case 2:
                connection.setRequestMethod("POST");
                writeMultipartBody(connection);
                break;
            default:
                break;
        }
    }
    private static final String crlf = "\r\n";
    private static final String twoHyphens = "--";
    private static final String boundary =  "AaB03x87yxdkjnxvi7";
    private void writeMultipartBody(final HttpURLConnection connection) throws IOException
    {




        FileInputStream fileInputStream = null;
        DataOutputStream outputStream = null;

        try {
            fileInputStream = new FileInputStream(request.getUploadFile());

            // Each part starts with a line of "--" plus the boundary, and the final boundary line
            // also ends with "--".
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            connection.setDoOutput(true);
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + crlf );
            // The file part uses fileName both as the form field name and as the file name.
            String header = "Content-Disposition: form-data; name=\"" + request.getFileName() + "\"; filename=\""+ request.getFileName() + "\"" + crlf;
            outputStream.writeBytes(header);
            outputStream.writeBytes(crlf);
            // at most 20KB, at least one byte so an empty file still reaches end of stream
            int bufferSize = Math.max(1, Math.min((int) request.getUploadFile().length(), 4096 * 5));
            // A 100-byte file gets a 100-byte buffer, a 1 MB file gets 20480 bytes and an empty
            // file gets 1 byte.
            byte[] buffer = new byte[bufferSize];


            int bytesRead = -1;

            // read file and write it into form...
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, bytesRead);
            }
            // Form fields follow the file part; each leading CRLF ends the previous part. Values
            // are sent as UTF-8.
            for(String key:request.getFormFields().keySet()){
                // Fields are written in HashMap iteration order, not in the order they were added.
                outputStream.writeBytes(crlf);
                outputStream.writeBytes(twoHyphens + boundary + crlf);
                outputStream.writeBytes("Content-Disposition: form-data; name=\""+ key + "\"" + crlf);
                outputStream.writeBytes(crlf);
                outputStream.write(request.getFormFields().get(key).getBytes("UTF-8"));

            }


            // Ends the last part, whether file or field, and writes the closing line
            // "--AaB03x87yxdkjnxvi7--".
            outputStream.writeBytes(crlf);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
            outputStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }catch (IOException e) {
            e.printStackTrace();
            // The request fails instead of going on with a cut body.
            throw e;
        }finally {
            // Both streams are closed even after a failure; closing the output stream completes
            // the request body.
            if(fileInputStream != null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        }


    /**
     * Writes the encoded post params as UTF-8 and closes the stream, which finishes the body
     * before the response code is read.
     */
    private void writeFormBody(final HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        OutputStream os = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "UTF-8"));
        writer.write(encodeParams(request.getPostParams()));
        writer.flush();
        writer.close();
        os.close();

    }

    /**
     * Subclasses can override this to supply their own connection; both execute paths open
     * connections only through it.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public HttpResponse execute() throws IOException {
        String url = request.getUrl();
        final HttpURLConnection connection = setupConnection(new URL(url));
        // addRequestProperty adds rather than replaces. For multipart requests, configureMethod
        // later sets Content-Type with setRequestProperty, which replaces any Content-Type given
        // here.
        if (request.getHeaders() != null && request.getHeaders().size() > 0) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.putAll(request.getHeaders());
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        }
        configureMethod(connection);
        // HTTP/1.1 is written into the status line whatever version the server used.
        final ProtocolVersion protocolVersion =
                new ProtocolVersion("HTTP", 1, 1);

        // getResponseCode connects if nothing has done so yet and returns -1 when no status can be
        // read; the second call below returns the same cached code.
        final int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        final BasicStatusLine responseStatus =
                new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
        final BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        // The entity holds the open stream, which the caller has to read and close.
        response.setEntity(buildEntity(connection));
        return response;
    }

    public InputStream executeForStream() throws IOException {
        String url = request.getUrl();
        final HttpURLConnection connection = setupConnection(new URL(url));
        if (request.getHeaders() != null && request.getHeaders().size() > 0) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.putAll(request.getHeaders());
            for (String key : headers.keySet()) {
                connection.addRequestProperty(key, headers.get(key));
            }
        }
        configureMethod(connection);
        final int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // For statuses of 400 and above, getInputStream throws an IOException, so on this path an
        // error status surfaces as an exception rather than a stream.
        return connection.getInputStream();
    }

}
