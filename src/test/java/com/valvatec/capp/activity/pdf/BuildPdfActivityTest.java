/*
 * Covers the PDF report screen, from the photo paths it is given to the PDF it writes and the
 * viewer it starts. Tests build the screen with paths under Constants.PDF_LIST, or through the
 * edit hub's pdf button, tap create, take the data path of the started viewer intent and open that
 * file with PdfReader to check its page count, extracted text or embedded images. The photos come
 * from several writers (described T664, TP, a JPEG with Y16 data from the native wrapper, a text
 * file under a .jpg name), so different ways of reading a photo are reached.
 */
package com.valvatec.capp.activity.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import GuideProto.ZGKJIMAGE;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.utils.ConvertDataTypeUtils;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.image.activity.TPImageEditActivity;
import com.valvatec.image.utils.GuideImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The PDF report: previews, the header typed in, the file it writes and the viewer it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildPdfActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String photo(String name) throws Exception {
        // Resolves the name inside the app's photo folder for the current storage type and writes
        // a described P256V photo there.
        File file = new File(SdCardUtils.getGuideFullPath(app, SdCardUtils.TYPE_PHOTO, name,
                MainApp.getMainApp().getStorageType()));
        return TestSupport.writeDescribedT664Photo(file, "P256V").getPath();
    }

    /**
     * Depth-first search of the view tree for the first EditText whose hint equals the text; it
     * returns null when none matches, and the caller's setText then fails with a
     * NullPointerException.
     */
    private static EditText withHint(View view, String hint) {
        // String.valueOf turns a missing hint into the text "null", so the comparison does not
        // throw.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = withHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void twoPhotosMakeATwoPageReportWithTheHeaderTypedIn() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("IRI_first.jpg"));
        paths.add(photo("IRI_second.jpg"));
        Intent intent = new Intent(app, BuildPdfActivity.class).putStringArrayListExtra(Constants.PDF_LIST, paths);
        BuildPdfActivity build = Robolectric.buildActivity(BuildPdfActivity.class, intent).setup().get();
        TextView title = build.findViewById(R.id.centre_textview);
        ViewPager pager = build.findViewById(R.id.build_pdf_viewpager);
        // One preview page per path.
        assertEquals(2, pager.getAdapter().getCount());
        // The title shows the current page as 1 of 2 through the pdf_page_edit format.
        assertEquals(app.getString(R.string.pdf_page_edit, 1, 2), title.getText().toString());
        // The header field lives inside the page views, so it is found by its hint within the
        // pager.
        withHint(pager, app.getString(R.string.header_input_tip)).setText("Substation 7 survey");
        // Turning the page updates the title to 2 of 2.
        pager.setCurrentItem(1);
        assertEquals(app.getString(R.string.pdf_page_edit, 2, 2), title.getText().toString());
        build.findViewById(R.id.create_textview).performClick();

        Intent view = shadowOf(build).getNextStartedActivity();
        assertEquals(BrowsePdfActivity.class.getName(), view.getComponent().getClassName());
        // The viewer intent carries ACTION_VIEW with the PDF file as its data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File pdf = new File(view.getData().getPath());
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(2, reader.getNumberOfPages());
        String page1 = new PdfTextExtractor(reader).getTextFromPage(1);
        // Page 1 must carry the typed header, the first photo's name and the temperatures with one
        // decimal and °C.
        assertTrue(page1, page1.contains("Substation 7 survey") && page1.contains("IRI_first")
                && page1.contains("40.0°C") && page1.contains("20.0°C"));
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(2).contains("IRI_second"));
        // The viewer titles itself with the PDF's file name.
        BrowsePdfActivity browse = Robolectric.buildActivity(BrowsePdfActivity.class, view).setup().get();
        assertEquals(pdf.getName(), ((TextView) browse.findViewById(R.id.browse_pdf_title)).getText().toString());
    }

    @Test
    public void theReportCarriesTheLogoTheHomeScreenInstalled() throws Exception {
        // Turns off the user-agreement prompt so the home screen goes on to set up the logo, whose
        // path the wait below expects.
        SharedPrefsUtils.putBooleanValue(app, "isShowUserAgreement", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> AppSettingManager.getLogoPicPath(app) != null));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("IRI_logo.jpg"));
        Intent intent = new Intent(app, BuildPdfActivity.class).putStringArrayListExtra(Constants.PDF_LIST, paths);
        BuildPdfActivity build = Robolectric.buildActivity(BuildPdfActivity.class, intent).setup().get();
        build.findViewById(R.id.create_textview).performClick();
        PdfReader reader = new PdfReader(shadowOf(build).getNextStartedActivity().getData().getPath());
        // Walks the cross-reference table from 1, as object 0 is not a real object, and sets the
        // flag when an image has the logo's size.
        boolean logo = false;
        // The default logo is a 360 x 120 picture.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject o = reader.getPdfObject(i);
            if (o instanceof PdfDictionary && PdfName.IMAGE.equals(((PdfDictionary) o).get(PdfName.SUBTYPE))) {
                PdfDictionary image = (PdfDictionary) o;
                // The |= keeps the flag once set, since the photo is an image too and must not
                // clear it.
                logo |= image.getAsNumber(PdfName.WIDTH).intValue() == 360 && image.getAsNumber(PdfName.HEIGHT).intValue() == 120;
            }
        }
        assertTrue(logo);
    }

    @Test
    public void theHubsPathThatIsNotAnIrImageIsReportedAndStillPreviewed() throws Exception {
        // Text bytes under a .jpg name reach the report through the hub's pdf button; the builder
        // shows the open-failure toast yet keeps one preview page and writes a one-page PDF.
        File plain = new File(app.getFilesDir(), "IRI_notes.jpg");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write("not an image".getBytes());
        }
        Intent hubIntent = new Intent(app, TPImageEditActivity.class).putExtra("ifr_full_path", plain.getPath());
        TPImageEditActivity hub = Robolectric.buildActivity(TPImageEditActivity.class, hubIntent).setup().get();
        hub.findViewById(R.id.pdf_layout).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        BuildPdfActivity build = Robolectric.buildActivity(BuildPdfActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.open_photo_faile), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) build.findViewById(R.id.build_pdf_viewpager)).getAdapter().getCount());
        build.findViewById(R.id.create_textview).performClick();
        File pdf = new File(shadowOf(build).getNextStartedActivity().getData().getPath());
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    /** Builds the report for the paths and returns the text of its first page. */
    private String reportPage1(ArrayList<String> paths) throws Exception {
        Intent intent = new Intent(app, BuildPdfActivity.class).putStringArrayListExtra(Constants.PDF_LIST, paths);
        BuildPdfActivity build = Robolectric.buildActivity(BuildPdfActivity.class, intent).setup().get();
        build.findViewById(R.id.create_textview).performClick();
        PdfReader reader = new PdfReader(shadowOf(build).getNextStartedActivity().getData().getPath());
        return new PdfTextExtractor(reader).getTextFromPage(1);
    }

    @Test
    public void aTpPhotosAnalyserTemperaturesArePrintedInDegrees() throws Exception {
        // Writes a TP photo, then stores one analyser with 367, 305 and 331 as its maximum,
        // minimum and average and saves them into the file.
        File file = TestSupport.writeTpPhoto(new File(app.getExternalFilesDir(null), "IRI_tools.jpg"));
        GuideImage image = new GuideImage();
        assertTrue(image.openFile(file.getPath()));
        // Analyser temperatures are stored in tenths, as the TP analysis screen writes them.
        image.setAnalyserListList(Collections.singletonList(ZGKJIMAGE.GuideIrAnalyser.newBuilder()
                .setName("R0").setAnalyserType(2).setAnalyserCursor(7)
                .setAnalyserMaxTemp(367).setAnalyserMinTemp(305).setTavg(331).build()));
        assertTrue(image.saveAll());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        String page1 = reportPage1(paths);
        // The report divides the stored values by ten: 367, 305 and 331 print as 36.7, 30.5 and
        // 33.1.
        assertTrue(page1, page1.contains("36.7") && page1.contains("30.5") && page1.contains("33.1"));
    }

    @Test
    public void anIrImagesCentreIsItsMiddlePixel() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "IRI_centre.jpg");
        // An 8 by 6 JPEG to which the native wrapper then adds Y16 data.
        ImageUtils.save(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), file, Bitmap.CompressFormat.JPEG);
        short[] y16 = new short[8 * 6];
        for (int i = 0; i < y16.length; i++) {
            // Each row rises by 400 per column from 4000, so column 4 holds 5600.
            y16[i] = (short) (4000 + 400 * (i % 8));  // warmer to the right
        }
        ImageMeasure measure = new ImageMeasure();
        measure.image_width = 8;
        measure.image_height = 6;
        GuideJniJpegWrapper image = new GuideJniJpegWrapper();
        assertTrue(image.saveAll(file.getPath(), null, null, null, y16, measure, null, null, null, null, null));
        // The centre is index 3 * 8 + 4 = 28, row 3 and column 4, value 5600; it is converted
        // through the wrapper and printed with one decimal, and page 1 must show it followed by
        // °C.
        String centre = ConvertDataTypeUtils.float2StrWithOneDecimal(image.getTemperatureWithY16(y16[3 * 8 + 4]));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        String page1 = reportPage1(paths);
        assertTrue(centre + " in " + page1, page1.contains(centre + "°C"));
    }

    @Test
    public void aT664PhotoOfAnotherDeviceFirstInTheListIsReported() throws Exception {
        // An X100 photo first in the list and a P256V photo after it; page 1 must still report the
        // first.
        File file = new File(SdCardUtils.getGuideFullPath(app, SdCardUtils.TYPE_PHOTO, "IRI_other.jpg",
                MainApp.getMainApp().getStorageType()));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(TestSupport.writeDescribedT664Photo(file, "X100").getPath());
        paths.add(photo("IRI_after.jpg"));
        String page1 = reportPage1(paths);
        assertTrue(page1, page1.contains("IRI_other"));
    }
}
