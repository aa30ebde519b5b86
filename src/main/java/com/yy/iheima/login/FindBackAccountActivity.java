package com.yy.iheima.login;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.yy.iheima.settings.BaseWebPageActivity;
import com.yy.iheima.util.HttpHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The web page that finds back an account whose number is lost: the page asks for a picture of
 * the ID card through the "fileOpenApp" bridge; the picked picture is uploaded and its URLs are
 * handed back to the page.
 */
public class FindBackAccountActivity extends BaseWebPageActivity {
    static final String TAG = FindBackAccountActivity.class.getSimpleName();

    /** The page of the account appeal, unless the intent names another. */
    static final String FIND_BACK_URL = "http://m.example/account/findback/index.html";
    /** Where the ID-card picture goes; answers the URL of the picture and of its thumbnail. */
    static final String UPLOAD_URL = "http://upload.example/FileUploadDownload/uploadv2_t.php";

    private static final int REQUEST_PICK_IMAGE = 1;

    private final AsyncHttpClient uploadClient = new AsyncHttpClient();
    MutilWidgetRightTopbar topbar;

    /** The page's bridge for picking the ID-card picture. */
    public class FileOpenApp {
        final Activity activity;

        FileOpenApp(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void getImage() {
            // Bridge methods run on a WebView background thread, so the picker is started on the
            // UI thread.
            activity.runOnUiThread(new ImagePickerRunnable(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before loadWebContent so the appeal page is the default; a URL the caller gave is
        // kept.
        if (getIntent().getStringExtra("tutorial_url") == null) {
            getIntent().putExtra("tutorial_url", FIND_BACK_URL);
        }
        loadWebContent(savedInstanceState);
        // The page calls getImage() on the object named fileOpenApp to ask for the ID-card
        // picture.
        webView.addJavascriptInterface(new FileOpenApp(this), "fileOpenApp");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result without a URI uploads nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uploadImage(data.getData());
        }
    }

    /** Uploads the picked picture; the answer goes to the page. */
    private void uploadImage(Uri uri) {
        String path = pathOf(uri);
        RequestParams params = new RequestParams();
        try {
            // With no file path known, the content is streamed from the resolver under the fixed
            // name "idcard.jpg".
            if (path == null) {
                params.put("file", getContentResolver().openInputStream(uri), "idcard.jpg");
            } else {
                params.put("file", new File(path));
            }
        } catch (FileNotFoundException e) {
            // Either way of opening the picture throws this when it can't be read; nothing is
            // uploaded then.
            BaseLogger.warn(TAG, "picked image unreadable: " + e);
            Toast.makeText(this, R.string.find_back_upload_fail, Toast.LENGTH_LONG).show();
            return;
        }
        // The handler gets the answer and hands it back to the page.
        uploadClient.post(this, UPLOAD_URL, params, new UploadResponseHandler(this));
    }

    /**
     * Returns the path itself for file: URIs, else the MediaStore DATA column of the first row.
     * Returns null when the query fails, finds no row, or the column is empty; the caller then
     * streams the URI.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            BaseLogger.warn(TAG, "no path for " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The URL of the uploaded picture and of its thumbnail, from the upload's answer. */
    static Pair<String, String> parseUploadResult(String result) {
        return HttpHelper.parseUrlPair(result);
    }
}
