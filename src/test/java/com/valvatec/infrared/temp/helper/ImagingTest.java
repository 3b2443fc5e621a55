package com.valvatec.infrared.temp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import com.valvatec.capp.utils.ImgUtil;
import com.valvatec.image.EqualLine;
import com.valvatec.ita.BaseITACallback;
import com.valvatec.ita.io.DataITAISPResult;
import com.valvatec.ita.io.EnumITADRTType;
import com.valvatec.ita.io.EnumITAEqualLineType;
import com.valvatec.ita.io.EnumITAPixelFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Y16 to a picture the way the analysis screens render a ZC16 photo: ITAHelper, then ImgUtil. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagingTest {

    private static final int W = 16;
    private static final int H = 12;
    private static final String MODEL = "A320";

    private ITAHelper ita;
    private final byte[] head = new byte[128];
    private final byte[] frame = new byte[W * H * 2];

    @Before
    public void setUp() {
        ita = new ITAHelper(W, H, MODEL, -1, new BaseITACallback() {
        });
        ita.setImageParam(EnumITAPixelFormat.ITA_RGB888, 1.0f, MODEL);
        head[0] = 0x55;
        head[1] = (byte) 0xAA;
        // A ramp from cold (left) to hot (right): 2500 .. 4000.
        for (int i = 0; i < W * H; i++) {
            int y16 = 2500 + (i % W) * 100;
            frame[2 * i] = (byte) y16;
            frame[2 * i + 1] = (byte) (y16 >> 8);
        }
    }

    private Bitmap render(int palette, EnumITADRTType dimming, int maxY16, int minY16, EqualLine line) {
        ita.setImagePalette(palette);
        ita.setDimmingType(dimming, maxY16, minY16);
        ita.setEqualLine(line.type == 1 ? EnumITAEqualLineType.ITA_EQUAL_HIGH : EnumITAEqualLineType.ITA_EQUAL_NONE,
                line.getHighY16(), line.getLowY16(), line.color, line.otherColor);
        assertNotNull(ita.getImageInfo());
        DataITAISPResult result = ita.y16ToImage(head, frame, null, MODEL);
        assertNotNull("no picture: " + result.getResult(), result.getImgDst());
        return ImgUtil.setPixelsToBitmap(result.getImgDst(), W, H, Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void paletteAndLockedRangeChangeThePicture() {
        EqualLine none = new EqualLine();
        Bitmap whiteHot = render(0, EnumITADRTType.ITA_DRT_MIX, 0, 0, none);
        assertEquals(0xFF000000, whiteHot.getPixel(0, 5));
        assertEquals(0xFFFFFFFF, whiteHot.getPixel(W - 1, 5));

        Bitmap blackHot = render(1, EnumITADRTType.ITA_DRT_MIX, 0, 0, none);
        assertEquals(0xFFFFFFFF, blackHot.getPixel(0, 5));
        Bitmap ironRed = render(2, EnumITADRTType.ITA_DRT_MIX, 0, 0, none);
        assertNotEquals(whiteHot.getPixel(8, 5), ironRed.getPixel(8, 5));

        // Locked on 3000..3500: columns 0..5 are all at the bottom, 10.. all at the top.
        Bitmap locked = render(0, EnumITADRTType.ITA_DRT_MANUAL, 3500, 3000, none);
        assertEquals(0xFF000000, locked.getPixel(3, 5));
        assertEquals(0xFFFFFFFF, locked.getPixel(12, 5));
        assertNotEquals(whiteHot.getPixel(3, 5), locked.getPixel(3, 5));
    }

    @Test
    public void isothermPaintsThePixelsAboveItsLine() {
        EqualLine line = new EqualLine();
        line.setType(1);
        line.setColor(0xFFFF0000);
        line.setHighY16((short) 3500);
        Bitmap bitmap = render(0, EnumITADRTType.ITA_DRT_MIX, 0, 0, line);
        assertEquals(0xFFFF0000, bitmap.getPixel(10, 5));
        assertEquals(0xFFFF0000, bitmap.getPixel(W - 1, 5));
        int below = bitmap.getPixel(9, 5);
        assertEquals((below >> 16) & 0xFF, below & 0xFF);
    }
}
