/*
 * Draws a ColoredTapeView inside a plain activity onto a 240 by 360 bitmap cleared to dark grey,
 * then reads its pixels. barX finds the bar on the middle row. The lock rectangles the view
 * reports bound the bar's top and bottom, where the palette ends are checked. One test registers a
 * proxy listener and taps beside the high lock to see what setLock receives. Another loads custom
 * palettes from a decoded bitmap and from a PNG under the card root, and the last measures a
 * scaled view.
 */
package com.valvatec.modules.coloredtape.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.modules.coloredtape.R;
import com.valvatec.modules.coloredtape.SdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/** The colour tape beside a thermal picture: its palette bar and labels, and a tap that locks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoredTapeViewTest {

    @Test
    public void tapeDrawsThePaletteAndATapOnMaxLocksIt() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ColoredTapeView tape = new ColoredTapeView(host);
        host.setContentView(tape);
        // The screen's listener: only the lock it is told of matters here.
        AtomicReference<Object[]> locked = new AtomicReference<>();
        // A dynamic proxy implements the listener without writing out each method; it keeps only
        // setLock's arguments.
        tape.setColoredTapeListener((ColoredTapeView.OnColoredTapeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ColoredTapeView.OnColoredTapeListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setLock")) {
                        locked.set(args);
                    }
                    return null;
                }));
        tape.setTemperatureRangeLimit(-20, 150, -20, 150);
        tape.setPaletteResIds(new int[]{R.drawable.color_tape_0, R.drawable.color_tape_1});
        tape.setCurrentIndex(1);
        // Both values have two decimals, and the lock assertion below expects them reported with
        // one.
        tape.setLowHight(20.56f, 36.94f);
        Bitmap blackHot = draw(tape, true);
        // The bar: the hot end (top) of black-hot is black, the cold end white; the max label
        // (blue) sits above it.
        int x = barX(blackHot);
        // Sampling four pixels inside the lock rectangles keeps the samples on the bar itself,
        // clear of the lock areas.
        int top = tape.getHighLockBackRect().bottom + 4;
        int bottom = tape.getLowLockBackRect().top - 4;
        assertEquals(0, Color.red(blackHot.getPixel(x, top)), 16);
        assertEquals(255, Color.red(blackHot.getPixel(x, bottom)), 16);
        assertEquals(Color.BLUE, blackHot.getPixel(x, top - 16));
        tape.setCurrentIndex(0);
        Bitmap whiteHot = draw(tape, false);
        assertEquals(255, Color.red(whiteHot.getPixel(x, top)), 16);

        Rect lock = tape.getHighLockBackRect();
        long t = SystemClock.uptimeMillis();
        // A press four pixels right of the high lock's rectangle, at its vertical centre, is the
        // tap that locks.
        tape.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lock.right + 4, lock.centerY(), 0));
        assertTrue(tape.isLock());
        // The arguments arrive high first, then low, each cut to one decimal rather than rounded:
        // 36.94 becomes 36.9 and 20.56 becomes 20.5.
        assertArrayEquals(new Object[]{36.9f, 20.5f}, locked.get());
    }

    @Test
    public void customTapesStayOnScreen() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        ColoredTapeView tape = new ColoredTapeView(host);
        host.setContentView(tape);
        tape.setLowHight(20.56f, 36.94f);
        // The bar column and the top row come from an ordinary draw before any custom palette is
        // set, and both checks below reuse them.
        int x = barX(draw(tape, false));
        int top = tape.getHighLockBackRect().bottom + 4;
        // A decoded picture is handed in as it is: black-hot, black at the top.
        tape.setCustomCurrentIndex(BitmapFactory.decodeResource(host.getResources(), R.drawable.color_tape_1), -1);
        assertEquals(0, Color.red(draw(tape, false).getPixel(x, top)), 16);

        // The custom palette that the palette editor saves, chosen past the ten built-in ones,
        // then every picture reloaded for the other display.
        Bitmap green = BitmapFactory.decodeResource(host.getResources(), R.drawable.color_tape_0)
                .copy(Bitmap.Config.ARGB_8888, true);
        green.eraseColor(Color.GREEN);
        // The PNG path is built from the root directory that SdCardUtil gives for the host.
        File custom = new File(SdCardUtil.getAbsoluteEnvironmentRootPath(host), "Custom/color_tape.png");
        custom.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(custom)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With ten built-in tapes, index 10 is the first one past them. LcdOrLcosChange(true)
        // reloads the pictures, so the green file is picked up before the next draw.
        tape.setColorTapeCount(10);
        tape.setCurrentIndex(10);
        tape.LcdOrLcosChange(true);
        assertEquals(Color.GREEN, draw(tape, false).getPixel(x, top));
    }

    @Test
    public void aScaledDownTapeMeasuresAfterItsLockIconChanges() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ColoredTapeView tape = new ColoredTapeView(host);
        // Scale and lock icon are set before the first measure; with exact specs, the measured
        // height must stay 360.
        tape.setScale(0.5f, 0.5f);
        tape.setLockResId(R.drawable.color_tap_lock);
        tape.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        assertEquals(360, tape.getMeasuredHeight());
    }

    private static Bitmap draw(ColoredTapeView tape, boolean save) throws Exception {
        // Every draw uses the same exact 240 by 360 size, so pixel positions taken from one draw
        // stay valid for the next.
        int w = 240;
        int h = 360;
        tape.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        tape.layout(0, 0, w, h);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.DKGRAY);
        tape.draw(new Canvas(shot));
        // The shot is written out only when save is true and a target-p3core directory exists in
        // the working directory; otherwise no file is written.
        File dir = new File("target-p3core");
        if (save && dir.isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "colored_tape.png"))) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return shot;
    }

    /** The middle column of the bar, found on the middle row of the picture. */
    private static int barX(Bitmap shot) {
        int y = shot.getHeight() / 2;
        int left = 0;
        // Scans right from the left edge past the dark grey background to the first bar column;
        // the scan stops only on a pixel that differs from the background colour.
        while (shot.getPixel(left, y) == Color.DKGRAY) {
            left++;
        }
        int right = left;
        while (shot.getPixel(right + 1, y) != Color.DKGRAY) {
            right++;
        }
        // The midpoint of the first and last bar columns: columns 180 to 199, for example, give
        // 189.
        return (left + right) / 2;
    }
}
