/*
 * Shows the details of one material. onCreate takes the material id from the launching intent and
 * starts a worker thread that runs get, which POSTs the id to Constant.materialUrl and appends the
 * response body to responseObj. get then signals the main-thread handler: message 0 means the body
 * is ready to be parsed as JSON into the text views, and message 1 means the request failed.
 * responseObj is the only state shared between the two threads, and it is written fully before
 * message 0 is sent.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialDetail extends BaseActivity {
    private String responseObj = "";
    private String materialId;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_detail);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Precondition: the launching intent must carry extras holding a materialId string,
        // because getExtras returns null when there are none.
        materialId = b.getString("materialId");
        // Android forbids network calls on the main thread, so get runs on a separate thread and
        // reports back only through the handler.
        new Thread(new Runnable(){
            @Override
            public void run() {
                get();
            }
        }).start();
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, which
     * is the main thread, so handleMessage may touch views.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 0:
                    try {
                        // getString throws JSONException for a missing key, which ends the handler
                        // early: views already set keep their values and the remaining ones stay
                        // unchanged.
                        JSONObject obj = new JSONObject(responseObj);
                        ((TextView) findViewById(R.id.mt_mcode)).setText(obj.getString("materialCode"));
                        ((TextView) findViewById(R.id.mt_name)).setText(obj.getString("materialTypeName"));
                        ((TextView) findViewById(R.id.mt_count)).setText(obj.getString("materialCount"));
                        ((TextView) findViewById(R.id.mt_unit)).setText(obj.getString("materialSpecification"));
                        ((TextView) findViewById(R.id.mt_spec)).setText(obj.getString("unit"));
                        ((TextView) findViewById(R.id.mt_assistunit)).setText(obj.getString("assistunit"));
                        ((TextView) findViewById(R.id.mt_assistunitCount)).setText(obj.getString("assistunitcount"));
                        
                        TextView mt_assistunitSpecification = (TextView) findViewById(R.id.mt_assistunitSpecification);
                        // This key is optional, so a substring check on the raw text keeps its
                        // absence from throwing. Every other key read here is required.
                        if (responseObj.contains("assistunitspecification")){
                        	mt_assistunitSpecification.setText(obj.getString("assistunitspecification"));
                        }
                        
                        ((TextView) findViewById(R.id.mt_manyunitCount)).setText(obj.getString("manyunitcount"));
                        ((TextView) findViewById(R.id.mt_date)).setText(obj.getString("szmaterialProductDate"));
                        ((TextView) findViewById(R.id.mt_main)).setText(obj.getString("materialMainCycle"));
                        ((TextView) findViewById(R.id.mt_des)).setText(obj.getString("materialExpiration"));
                        ((TextView) findViewById(R.id.mt_storeaddress)).setText(obj.getString("storeAddress"));
                        ((TextView) findViewById(R.id.mt_source)).setText(obj.getString("materialSource"));
                    } catch (JSONException e) {
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！",Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public void get(){
        URL url;
        HttpURLConnection connection = null;
        OutputStream wr = null;
        BufferedReader reader = null;
        try {
            url = new URL(Constant.materialUrl);
            connection = (HttpURLConnection)url.openConnection();
            // The body is form-encoded with a single field, so id 42 becomes "param=42".
            String urlParameters = "param="+ materialId;
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] postData = urlParameters.getBytes("UTF-8");
            // Content-Length is the UTF-8 byte count, not the character count. For "param=42" that
            // is 8.
            connection.setRequestProperty( "Content-Length", String.valueOf(postData.length));
            wr = connection.getOutputStream();
            wr.write(postData);
            wr.flush();
            // getResponseCode finishes sending the request and blocks until the status arrives.
            // Only 200 is treated as success.
            int status = connection.getResponseCode();
            if(status!=HttpURLConnection.HTTP_OK)  {
                // The handler shows the failure toast on the main thread.
                handler.sendEmptyMessage(1);
            }else{
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf8"));
                String line;
                System.out.println("Output from Server:\n");
                // readLine drops line terminators, so the lines are joined with no newlines, which
                // JSON parsing tolerates.
                while((line=reader.readLine())!=null)
                {
                    System.out.println(line);
                    responseObj+=line;
                }
                // Sent only after the whole body has been read, so the handler never parses a
                // partial string.
                handler.sendEmptyMessage(0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        } finally {
            // Runs whether the request succeeded or threw. Streams that were never opened are
            // still null, and closeQuietly skips them.
            closeQuietly(wr);
            closeQuietly(reader);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Close errors are printed and not rethrown, so one failed close cannot stop the rest of the
     * cleanup in get.
     */
    private void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The View parameter gives this the signature of a click handler. It ends the activity.
     */
    public void back(View v){
        this.finish();
    }
}
