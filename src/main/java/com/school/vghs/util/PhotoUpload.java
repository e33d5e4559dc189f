/*
 * Uploads one local image, plus extra form fields, to the server as a multipart POST on a
 * background thread, then hands the reply text to a callback. The caller builds the task with a
 * callback, a context, a URL and an image Uri, sets the fields with setParams, and then calls
 * startExecution. uploadFile resolves the Uri to a file path, builds the body, sends it through a
 * client from getNewHttpClient and turns every outcome into a string. onPostExecute then passes
 * that string to IImageUpload on the main thread. The client's TLS context checks server
 * certificates against the platform's default trust store and uses strict hostname matching.
 */
package com.school.vghs.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUpload extends AsyncTask<Void, Integer, String> {

    /**
     * Every key in this object becomes a text part. It must be set before execution, because
     * uploadFile iterates it without a null check.
     */
    private JSONObject mParams;
    private String type, id;
    private String url;
    private Uri mImageUri;
    private Context mContext;
    IImageUpload mUpload;

    public void setType(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public void setParams(JSONObject mParams) {
        this.mParams = mParams;
    }

    /**
     * AsyncTask allows execute only once per instance, so a second call throws
     * IllegalStateException and a new PhotoUpload is needed for each upload.
     */
    public void startExecution() {
        this.execute();
    }

    public PhotoUpload(IImageUpload mUpload, Context mContext, String url, Uri mImageUri) {
        this.mImageUri = mImageUri;
        this.mContext = mContext;
        this.url = url;
        this.mUpload = mUpload;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... voids) {
        // Runs on a worker thread; the string it returns becomes the argument of onPostExecute.
        return uploadFile();
    }

    private String uploadFile() {

        // A new client is built for each upload and its connection manager is shut down in the
        // finally block, so no connections outlive the call.
        HttpClient httpclient = getNewHttpClient();
        HttpPost httppost = new HttpPost(url);

        System.out.println("url==>"+url);
        String responseString = null;
        HttpEntity r_entity = null;
        try {

            // Byte counts are discarded here, and publishProgress is never called, so
            // onProgressUpdate receives nothing.
            AndroidMultipartEntity entity = new AndroidMultipartEntity(new AndroidMultipartEntity.ProgressListener() {

                @Override
                public void transferred(long num) {
                }
            });
            // Turns the content Uri into a filesystem path so that FileBody can read the image
            // from disk.
            String mPath = StaticUtils.getPath(mContext, mImageUri);
            System.out.println("mPath==>"+mPath);
            File imagePath=new File(mPath);
            System.out.println("imagePath==>"+imagePath);
            
            // The server receives the image under the form field name upload_files[].
            entity.addPart("upload_files[]", new FileBody(imagePath));


            // A key whose value cannot be read is skipped instead of ending the upload; every
            // other value is sent as its string form through the concatenation with "".
            Iterator<String> iterator = mParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                try {
                    Object value = mParams.get(key);
                    entity.addPart(key, new StringBody("" + value));
                } catch (JSONException exx) {
                }
            }
            // This goes out as an ordinary text part named Content-type; the request's real
            // Content-Type header and boundary come from the entity itself.
            entity.addPart("Content-type", new StringBody("multipart/form-data; boundary=ARCFormBoundarymy3972j8gk6s9k9"));
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);

            System.out.println("response==>" + response);
            r_entity = response.getEntity();
            System.out.println("r_entity==>" + r_entity);

            // Only 200 counts as success; any other code, including other 2xx codes, leads to the
            // error-string branch.
            int statusCode = response.getStatusLine().getStatusCode();
            System.out.println("statusCode==>" + statusCode);

            if (statusCode == 200) {
                try {
                    responseString = EntityUtils.toString(r_entity);

                    // strip a UTF-8 byte order mark that was decoded as single-byte characters
                    if (responseString.contains("ï»¿")) {
                        responseString = responseString.replace("ï»¿", "");
                    }

                    // The body must parse as a JSON object. If it does not, the general catch
                    // below only prints the trace, and the caller receives the raw body text.
                    JSONObject jsonResult = new JSONObject(responseString);
                    // A reply of {} has length 0 and is replaced by the fixed error message; any
                    // non-empty object is re-serialized and returned.
                    if (jsonResult.length() != 0) {
                        responseString = jsonResult.toString();
                    } else {
                        responseString = "Error, Image have not been uploaded, Please try again.";
                    }

                } catch (IOException e) {
                    // An I/O failure while reading the body becomes the exception's text, which is
                    // handed to the callback like any other result.
                    responseString = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The body is read and then overwritten, so a 500 reply yields "Error occurred!
                // Http Status Code: 500" and the server's message is lost.
                responseString = EntityUtils.toString(r_entity);
                responseString = "Error occurred! Http Status Code: "
                        + statusCode;
            }

        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so this catch has to come
            // before the next one; both turn the failure into the exception's text.
            responseString = e.toString();
        } catch (IOException e) {
            responseString = e.toString();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return responseString;

    }

    /**
     * This stays empty because no progress is ever published for this task.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the toast and the callback may touch the UI
        // directly. The success toast appears only when the marker sequence is still in the
        // result.
        if (result.contains("ï»¿")) {
            result = result.replace("ï»¿", "");
            ToastUtil.getInstance().showToast(mContext, " Successfully uploaded");
        }
        // Without a callback, the result is simply dropped after the optional toast.
        if (mUpload != null) {
            mUpload.onImageUpload(result);
        }
    }

    /**
     * Queries the MediaStore DATA column for the Uri. It returns null when the resolver gives no
     * cursor, and the finally block closes the cursor on every other path.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Receives the server's reply JSON, or an error text, on the main thread.
     */
    public interface IImageUpload {
        void onImageUpload(String result);
    }

    /**
     * A non-static inner class, so it can only be built through a PhotoUpload instance, which
     * getNewHttpClient supplies. Both socket-creation paths go through its own SSLContext, so the
     * trust manager defined below governs every HTTPS connection this client makes.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * getInstance may throw NoSuchAlgorithmException during field initialization, which is why
         * the constructor declares it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        /**
         * The keystore passed to the superclass only satisfies its constructor; the trust
         * decisions come from the SSLContext set up below.
         */
        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Passing a null keystore to init loads the platform's default certificate
            // authorities, and the first manager returned is used as the X509 one.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            final X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // validate the chain against the platform's trusted certificate authorities
                    try {
                        defaultTrustManager.checkServerTrusted(chain, authType);
                    } catch (Exception e) {
                        // Any failure from the default check is rethrown as a single
                        // CertificateException, which aborts the TLS handshake.
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };

            // No key managers are given, so no client certificate is offered, and a null random
            // source makes the context use the default one.
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an existing connected socket for the given host and port, closing
            // that socket with this one when autoClose is true.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

    }

    public HttpClient getNewHttpClient() {
        try {
            // Loading with a null stream creates an empty keystore, which is only used to
            // construct the factory.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            // Strict matching lets a wildcard certificate cover just one subdomain level of the
            // requested host.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Plain requests use port 80 and TLS requests use port 443 through the custom factory.
            registry.register(new Scheme("https", sf, 443));

            // uploadFile's finally block shuts this manager down after the single request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If any setup step throws, a default client is returned instead, using the library's
            // standard socket factories and not the custom trust manager.
            return new DefaultHttpClient();
        }
    }
}
