package com.example.instagramdownloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

/**
 * Fetches one image URL on a background thread, saves it as a PNG in "Insta Downloader", then
 * shows it in the given view.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

 public static final int MEDIA_TYPE_IMAGE = 1;
 public static final int MEDIA_TYPE_VIDEO = 2;
 private ImageView imageView;
 private Bitmap image;
 private ProgressBar progressBar;
 Context context;
 String success;

    public LoadImageTask(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
        // The bar is shown at construction, before execute. onPostExecute hides it, whether the
        // download was saved or failed.
        progressBar.setVisibility(View.VISIBLE);
    }
    public LoadImageTask(Context context) {
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        String urldisplay = args[0];
        try {
            //saves an image to your device when it's been downloaded
            InputStream in = new URL(urldisplay).openStream();
            image = BitmapFactory.decodeStream(in);
            in.close();
            // Math.abs leaves Integer.MIN_VALUE negative, so a name can rarely carry a minus sign.
            // A repeated number replaces the earlier file, because SaveImage deletes it first.
            String filename = "InstaImage"+ Math.abs((new Random()).nextInt());
            SaveImage(image,filename);
        } catch (Exception e) {
            // Any failure while opening or decoding ends here with a null image. Save errors are
            // caught inside SaveImage.
            image = null;
        }
        return image;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(Bitmap image) {
                progressBar.setVisibility(View.GONE);
                // success is set only in SaveImage, once the PNG is written and closed. In every
                // other case the no-network message is shown and the view is cleared.
                if(success == "ok"){
                    if (image != null){
                    imageView.setImageBitmap(image);
                    Toast.makeText(MainActivity.getAppContext(), "Download Complete", Toast.LENGTH_SHORT).show();
                }
        }else {
            MainActivity.msg.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(null);
        }
    }
    //SAVE IMAGE
    private void SaveImage(Bitmap finalBitmap, String filename) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Insta Downloader");
        myDir.mkdirs();
        File file = new File(myDir, filename + ".png");
        Log.e("file", "testing" + myDir);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Log.e("file", "testing1");
            FileOutputStream out = new FileOutputStream(file);
            Log.e("file", "testing2");
            // PNG is lossless, so the quality value of 100 has no effect. A null bitmap writes
            // nothing, and the stream is still closed.
            boolean written = finalBitmap != null && finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Only a file that is written and closed counts as saved and is scanned. A failed one
            // is removed.
            if (written) {
                scanFile(file.toString());
                success = "ok";
            } else {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //scanFile
    private void scanFile(String path) {
        // Uses the application context kept by MainActivity, because this task may hold no context
        // of its own.
        MediaScannerConnection.scanFile(MainActivity.getAppContext(),
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }
 }
