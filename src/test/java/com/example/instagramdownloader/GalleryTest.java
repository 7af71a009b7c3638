/*
 * Checks Gallery through Robolectric against PNG files written to the external "Insta Downloader"
 * folder. Each saved file gets its own width, so a cell's caption can be matched to the bitmap it
 * decoded. The tap test follows one entry from the grid to the enlarged view and back.
 */
package com.example.instagramdownloader;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Writes a blank PNG three pixels high, and the width is the only thing that tells the files
     * apart. mkdirs creates the folder on first use.
     */
    private void save(String name, int width) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Insta Downloader");
        folder.mkdirs();
        ImageIO.write(new BufferedImage(width, 3, BufferedImage.TYPE_INT_RGB), "png", new File(folder, name));
    }

    private static int width(ImageView view) {
        // Assumes the view holds a BitmapDrawable, which is what setImageBitmap gives.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void listsEverySavedImageInTwoColumnsOrShowsNoRecords() throws IOException {
        // Built before any file is saved, so there are no images and the empty state must show.
        Gallery empty = Robolectric.buildActivity(Gallery.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.norecords).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        save("InstaImage1.png", 5);
        save("InstaImage2.png", 7);
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getChildCount());
        // Collected as a set because the folder's listing order is not fixed. Each entry pairs a
        // title with a width, for example "InstaImage2.png:7".
        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.add(((TextView) item.findViewById(R.id.title)).getText() + ":" + width((ImageView) item.findViewById(R.id.img)));
        }
        assertEquals(new HashSet<>(Arrays.asList("InstaImage1.png:5", "InstaImage2.png:7")), shown);
        assertEquals(View.GONE, gallery.findViewById(R.id.norecords).getVisibility());
    }

    @Test
    public void tapShowsThePictureEnlargedAndTapOnItHidesIt() throws IOException {
        save("InstaImage1.png", 5);
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        ((RecyclerView) gallery.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // After the tap, image2 and frame must show the 5-pixel-wide bitmap of the only entry.
        ImageView enlarged = gallery.findViewById(R.id.image2);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.frame).getVisibility());
        assertEquals(View.VISIBLE, enlarged.getVisibility());
        assertEquals(5, width(enlarged));

        // A tap on the enlarged picture goes to Gallery's own listener, which must hide both
        // views.
        enlarged.performClick();
        assertEquals(View.GONE, enlarged.getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.frame).getVisibility());
    }
}
