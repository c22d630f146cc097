/*
 * Posts a reply as a news item addressed to one user. onCreate reads a UaUser from the intent's
 * "data" bundle. The button checks the text, blocks double sends and starts a worker thread that
 * runs send(). send() builds a News from the content, the stored creator and the one-user list,
 * serializes it with Gson and POSTs it. The handler, on the main thread, finishes the screen when
 * the status was 200 and otherwise clears the sending flag and shows an error.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.News;
import com.elrador.hibernate.UaNews;
import com.elrador.hibernate.UaUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ReplyActivity extends BaseActivity {

    private Button btnReply;
    private EditText editText;
    private UaNews uaNews;
    /**
     * Recipient list handed to News; it holds only the user passed in the intent.
     */
    private ArrayList<UaUser> lv;
    private String responseObj = "";
    /**
     * Set by the click listener and cleared by the handler, both on the main thread, so reads and
     * writes stay on one thread.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);

        lv = new ArrayList<>();

        editText = (EditText) findViewById(R.id.news_publish_newscontent);
        btnReply = (Button) findViewById(R.id.btn_reply);

        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString().trim();

                // Text equal to the prompt string shown in the toast counts as empty too.
                if (content.isEmpty() || "请输入回复内容".equals(content)) {
                    Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_LONG).show();
                    return;
                }

                // One send at a time; a failure frees the button, a success closes the screen.
                if (sending) {
                    return;
                }
                sending = true;

                // A new UaNews is built on each send, so send() writes the creator fields into
                // this attempt's object only.
                uaNews = new UaNews();
                uaNews.setContent(content);


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        send();
                    }
                }).start();
            }
        });

        Intent intent = getIntent();
        Bundle bd = intent.getBundleExtra("data");
        // The bundle must carry the user under the key "data"; the cast expects a UaUser.
        UaUser user = (UaUser) bd.getSerializable("data");
        lv.add(user);
    }

    /**
     * The creator id and name come from the "user" preferences and are empty strings if not
     * stored. The body is "param=" followed by the URL-encoded JSON text.
     */
    public void send() {
        responseObj = "";

        SharedPreferences userPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String userId = userPreferences.getString("userId", "");
        String userName = userPreferences.getString("userName", "");

        News news = new News();
        uaNews.setCreatorId(userId);
        uaNews.setCreatorName(userName);
        news.setUaNews(uaNews);
        news.setUserLst(lv);

        // Pretty printing adds newlines and indentation to the JSON, and serializeNulls writes
        // null fields as explicit nulls instead of leaving them out.
        Gson gson = new GsonBuilder().setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        // Encoding keeps characters such as & and = in the content from splitting the form body;
        // for example, "a&b" becomes "a%26b".
        String json = "param=" + Uri.encode(gson.toJson(news));

        HttpURLConnection con = null;
        try {
            URL urlAddress = new URL(Constant.publish_newsUrl);
            con = (HttpURLConnection) urlAddress.openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // After Uri.encode the text is ASCII, so its UTF-8 byte count equals its length and
            // gives the Content-Length.
            byte[] data = json.getBytes("UTF-8");

            con.setRequestProperty("Content-Length", String.valueOf(data.length));

            OutputStream output = con.getOutputStream();
            output.write(data);
            output.flush();
            output.close();
            int responseCode = con.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf8"));
                String str = null;
                while ((str = br.readLine()) != null) {
                    responseObj = responseObj + str;
                }
                br.close();
                // Success depends only on status 200; the body is gathered into responseObj before
                // message 0 is posted.
                handler.sendEmptyMessage(0);

            } else {

                // The handler shows the failure toast on the main thread.
                handler.sendEmptyMessage(1);
                return;
            }

        } catch (MalformedURLException ex) {

            handler.sendEmptyMessage(1);
        } catch (IOException ex) {

            handler.sendEmptyMessage(1);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "消息发布成功！", Toast.LENGTH_LONG).show();
                    ReplyActivity.this.finish();
                    break;


                case 1:
                    sending = false;
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
            }

        }

    };

    public void back(View view) {
        finish();
    }
}
