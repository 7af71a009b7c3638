/*
 * Turns a post link into a media URL and starts a LoadImageTask that downloads it into the image
 * view. Paste needs a connected network and copies the clipboard's first item into the box. It
 * downloads only if that text passes an http/https URL check. Load downloads whatever the box
 * holds, with no check, then clears the box. When a download ends, LoadImageTask reads the static
 * context, msg and progress bar that onCreate sets. The gallery button and the floating button
 * both open Gallery.
 */
package com.example.instagramdownloader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.apache.commons.validator.routines.UrlValidator;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    private FloatingActionButton fab, fab1, fab2;
    private FrameLayout frame;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private Boolean isFabOpen = false;
    /**
     * Set in onCreate, so getAppContext returns null until the first onCreate has run.
     */
    private static Context context;
    private Toolbar mToolbar;

    EditText box;
    Button load, button, saveimage, reset;
    ImageView imageView;
    /**
     * Static, so LoadImageTask can show this no-network text when a save does not succeed.
     */
    static TextView msg;
    static ProgressBar pbImageLoading;
    ClipboardManager clipboard;
    String pasteData = "";
    String text = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        context = getApplicationContext();
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        fab = findViewById(R.id.fab);
        button = findViewById(R.id.paste);
        msg = findViewById(R.id.msg);
        saveimage = findViewById(R.id.saveimage);
        reset = findViewById(R.id.reset);
        pbImageLoading = findViewById(R.id.pbImageLoading);
        load = findViewById(R.id.load);
        imageView = findViewById(R.id.image);
        box = findViewById(R.id.box);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        button.setOnClickListener(this);
        load.setOnClickListener(this);
        saveimage.setOnClickListener(this);
        reset.setOnClickListener(this);
        fab.setOnClickListener(this);
    }

    public static Context getAppContext() {
        return MainActivity.context;
    }

    public void download() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.load:
                // Load downloads from the box text, whether it was pasted or typed.
                text = box.getText().toString();
                Log.e("value1", "test" + text);
                String fileName = text.substring(text.lastIndexOf("p/") + 1);
                Log.e("value2", "test" + fileName);
                String url = box.getText().toString().replaceAll("\\s+", "") + "media/?size=l";
                Log.e("value3", "value" + url);

                Bundle params = new Bundle();
                params.putString("image_name", url);
                params.putString("full_text", text);
                // The analytics event carries both the built URL and the raw text.
                mFirebaseAnalytics.logEvent("Downolad", params);
                mFirebaseAnalytics.setUserProperty("AppActive", "ON");

                new LoadImageTask(imageView, pbImageLoading).execute(url);
                // falls through: the box is cleared after starting the download
            case R.id.reset:
                box.setText("");
                break;
            case R.id.paste:
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(MainActivity.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                // Only a network reported as connected lets the clipboard be read. Otherwise the
                // no-network text shows and the current image is cleared.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    msg.setVisibility(View.GONE);
                    urlValdation();
                } else{
                    msg.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(null);
                }
                break;
            case R.id.saveimage:
                Intent intent = new Intent(this, Gallery.class);
                startActivity(intent);
                break;
            case R.id.fab:
                Intent intent2 = new Intent(this, Gallery.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Reads only the clipboard's first item. With no clip, a toast asks for a URL. Otherwise the
     * item's text replaces the box contents, and setDataApi decides whether to download.
     */
    public void urlValdation() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            Log.e("value1", "test33" + clip.getItemAt(0));
            ClipData.Item item = clip.getItemAt(0);
            // A clip without text, such as a URI, leaves text null, which setDataApi refuses.
            text = item.getText() == null ? null : item.getText().toString();
            box.setText(text);
            setDataApi();
        } else {
            Toast.makeText(getBaseContext(), "Please Copy URL", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads from the box text. fileName is only logged.
     */
    public void load() {
        Log.e("value1", "test" + text);
        // setDataApi checks text for null before calling here; a null text would make substring
        // throw.
        String fileName = text.substring(text.lastIndexOf("p/") + 1);
        Log.e("value2", "test" + fileName);
        String url = box.getText().toString().replaceAll("\\s+", "") + "media/?size=l";
        Log.e("value3", "value" + url);
        new LoadImageTask(imageView, pbImageLoading).execute(url);
    }

    public boolean setDataApi() {
        boolean isValdate = false;
        String[] schemes = {"http", "https"};
        if (text == null) {
            Log.e("value33", "value" + text);
            Toast.makeText(getBaseContext(), "Enter url", Toast.LENGTH_LONG).show();
        } else {
            UrlValidator urlValidator = new UrlValidator(schemes);
            if (urlValidator.isValid(text)) {
                isValdate = true;
                load();
            } else {
                Toast.makeText(getBaseContext(), "URL does not match", Toast.LENGTH_LONG).show();
                isValdate = false;
            }
        }

        return isValdate;
    }

    /**
     * The first toast tells whether the fixed http address passes; a second appears only if the
     * https one fails.
     */
    public void test() {
        String[] schema = {"https", "http"};
        UrlValidator urlValidator = new UrlValidator(schema);
        if (urlValidator.isValid("http://api.instagram.com/")) {
            Toast.makeText(getBaseContext(), "Enter url Ok", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getBaseContext(), "Enter url not Ok", Toast.LENGTH_LONG).show();

        }
        if (!urlValidator.isValid("https://api.instagram.com/")) {
            Toast.makeText(getBaseContext(), "URL does not match", Toast.LENGTH_LONG).show();

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the search item is handled here; every other item goes to the default handling.
        if (id == R.id.action_search) {
            Toast.makeText(getBaseContext(), "Sample Apps Studio", Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
