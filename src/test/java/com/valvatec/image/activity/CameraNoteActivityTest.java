/*
 * Drives the camera note screen in Robolectric against a TP photo file written by TestSupport. It
 * takes a blue phone photo, deletes it through the thumbnail popup and the confirmation dialog,
 * takes a red one and leaves. It then reads the file back with GuideImage to check that the red
 * photo was kept. Last, it opens a new screen on the same path and checks that this screen shows
 * the saved photo.
 */
package com.valvatec.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.ndt.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.image.utils.GuideImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The one phone photo kept in a TP photo file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraNoteActivityTest {

    /**
     * setup() runs create, start and resume, so the views exist and accept clicks as soon as this
     * returns.
     */
    private static ActivityController<CameraNoteActivity> open(String path) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CameraNoteActivity.class).putExtra("ifr_full_path", path);
        return Robolectric.buildActivity(CameraNoteActivity.class, intent).setup();
    }

    @Test
    public void photoIsTakenReplacedAndSavedIntoTheFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IRI_tp.jpg");
        String path = TestSupport.writeTpPhoto(file).getPath();
        CameraNoteActivity screen = open(path).get();
        ImageView shutter = screen.findViewById(R.id.take_camera);
        shutter.performClick();
        TestSupport.takePhonePicture(Color.BLUE);
        // Once a photo is held the shutter stops taking clicks, so the file never gets a second
        // photo on top of the first.
        assertFalse(shutter.isClickable());
        screen.findViewById(R.id.camera_image_iv).performClick();
        // Tapping the thumbnail opens a popup window, and the delete button is reached from there.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        screen.findViewById(R.id.delete_picture_iv).performClick();
        // The delete only happens after OK in the confirmation dialog; after that the shutter
        // works again and the photo area is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        assertTrue(shutter.isClickable());
        assertEquals(View.GONE, screen.findViewById(R.id.camera_image_layout).getVisibility());
        TestSupport.takePhonePicture(Color.RED);
        // Leaving through the back layout is what writes the held photo into the file.
        screen.findViewById(R.id.note_camera_back_layout).performClick();

        GuideImage image = new GuideImage();
        assertTrue(image.openFile(path));
        // The visible picture is stored as a Base64 JPEG. Strong red and little blue at pixel (5,
        // 5) shows that the replacement was saved, not the deleted blue photo.
        byte[] jpeg = Base64.decode(image.getVisPictureData(), Base64.DEFAULT);
        int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(5, 5);
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 50);
        CameraNoteActivity again = open(path).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.camera_image_layout).getVisibility());
        assertNotNull(((ImageView) again.findViewById(R.id.camera_image_iv)).getDrawable());
    }
}
