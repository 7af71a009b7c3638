/*
 * Drives MainActivity through Robolectric against a local PostServer that serves files from a
 * temporary folder. Tests paste a post URL or type it and click load, then wait for the background
 * download. They then check the file saved in the external "Insta Downloader" folder, the media
 * scan, the shown image and the toasts. They also check the progress bar and message views, which
 * the activity exposes as static fields.
 */
package com.example.instagramdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import postserver.PostServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder posts = new TemporaryFolder();
    private PostServer server;
    private MainActivity activity;
    private File folder;

    @Before
    public void setUp() throws IOException {
        // The post "ABC" is a 6 by 4 PNG, so a width of 6 later proves that this very file was
        // fetched, saved and shown.
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", posts.newFile("ABC"));
        server = new PostServer(posts.getRoot());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is where the app is expected to save. It is not created here, so folder.list()
        // gives null until a download succeeds.
        folder = new File(Environment.getExternalStorageDirectory(), "Insta Downloader");
    }

    @After
    public void tearDown() {
        // Stops the server so each test's port is released.
        server.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void paste(String text) {
        // The paste button reads the primary clip, so the text goes there before the click.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        click(R.id.paste);
    }

    /** Lets the download's background work and onPostExecute run, for at most ten seconds. */
    private void awaitDownload() throws InterruptedException {
        // Polls every 10 ms at most 1000 times, about ten seconds in all. Idling the main looper
        // runs posted results such as onPostExecute, and the loop ends once the progress bar is no
        // longer visible.
        for (int i = 0; i < 1000 && MainActivity.pbImageLoading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Bitmap shownImage() {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // Null when the image view holds no drawable, which the failure tests rely on.
        return drawable == null ? null : drawable.getBitmap();
    }

    private String boxText() {
        return ((EditText) activity.findViewById(R.id.box)).getText().toString();
    }

    @Test
    public void startShowsToolbarMenuAndControls() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(toolbar.getMenu().findItem(R.id.action_search));
        for (int id : new int[] {R.id.box, R.id.paste, R.id.load, R.id.reset, R.id.saveimage, R.id.fab, R.id.image}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.pbImageLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.msg).getVisibility());
    }

    @Test
    public void pasteDownloadsSavesScansAndShowsTheImage() throws Exception {
        // Pasting alone starts the download, with no load click needed.
        paste(server.postUrl("ABC"));
        assertEquals(server.postUrl("ABC"), boxText());
        awaitDownload();
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        // The pattern allows a minus sign after InstaImage, so a negative number in the name also
        // passes.
        assertTrue(saved[0], saved[0].matches("InstaImage-?\\d+\\.png"));
        assertEquals(6, ImageIO.read(new File(folder, saved[0])).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, saved[0]).toString()));
        assertEquals(6, shownImage().getWidth());
        assertEquals(View.GONE, MainActivity.pbImageLoading.getVisibility());
        assertEquals(View.GONE, MainActivity.msg.getVisibility());
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteRefusesAnEmptyClipboardTextThatIsNoUrlAndNoNetwork() {
        // Three refusals, each recognised by its toast: no clip at all, a clip holding a URI but
        // no text, and text that is not a URL.
        click(R.id.paste);
        assertEquals("Please Copy URL", ShadowToast.getTextOfLatestToast());

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("image", Uri.parse("content://media/1")));
        click(R.id.paste);
        assertEquals("Enter url", ShadowToast.getTextOfLatestToast());

        paste("not a link");
        assertEquals("URL does not match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, MainActivity.pbImageLoading.getVisibility());

        ((ImageView) activity.findViewById(R.id.image)).setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // With no active network, msg shows, nothing is downloaded and the folder is never
        // created.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        paste(server.postUrl("ABC"));
        assertEquals(View.VISIBLE, MainActivity.msg.getVisibility());
        assertNull(shownImage());
        assertEquals(View.GONE, MainActivity.pbImageLoading.getVisibility());
        assertNull(folder.list());
    }

    @Test
    public void loadDownloadsTheTypedUrlReportsItAndClearsTheBoxAsResetDoes() throws Exception {
        ((EditText) activity.findViewById(R.id.box)).setText(server.postUrl("ABC"));
        click(R.id.load);
        // The box is already empty right after the click, before the download has finished.
        assertEquals("", boxText());
        awaitDownload();
        assertEquals(1, folder.list().length);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());
        // The analytics calls reach the log through the FirebaseAnalytics class on the test
        // classpath, which writes each call under that tag.
        String reported = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(reported, reported.contains("logEvent Downolad"));
        assertTrue(reported, reported.contains("setUserProperty AppActive=ON"));

        ((EditText) activity.findViewById(R.id.box)).setText("typed");
        click(R.id.reset);
        assertEquals("", boxText());
    }

    @Test
    public void failedDownloadShowsTheMessageClearsTheImageAndHidesTheBar() throws Exception {
        ((ImageView) activity.findViewById(R.id.image)).setImageBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // MISSING has no file in the posts folder, so the server answers 404 and the download
        // fails. The bitmap set above must then be cleared.
        paste(server.postUrl("MISSING"));
        awaitDownload();
        assertEquals(View.GONE, MainActivity.pbImageLoading.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.msg.getVisibility());
        assertNull(shownImage());
        assertNull(folder.list());
    }

    @Test
    public void saveImageAndFabOpenTheGalleryAndTheMenuItemToasts() {
        click(R.id.saveimage);
        // getNextStartedActivity removes the intent it returns, so the fab check sees only its own
        // start.
        assertEquals(Gallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.fab);
        assertEquals(Gallery.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("Sample Apps Studio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testChecksTheValidatorOnItsTwoUrls() {
        // A shown-toast count of 1 means test() raises a single toast for its two URLs, not one
        // per URL.
        activity.test();
        assertEquals("Enter url Ok", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
