package com.valvatec.infrared.temp.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Y16 to temperatures, and the radiometric photo file, through the app's temperature core. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureCoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hotterY16ReadsHotter() {
        ITAHelper ita = new ITAHelper(8, 6, "K640", 0);
        float cool = ita.getTempByY16((short) 2500);
        float warm = ita.getTempByY16((short) 3000);
        float hot = ita.getTempByY16((short) 4200);
        assertTrue(cool < warm && warm < hot);
        // The Y16 of a temperature reads back as that temperature.
        assertEquals(warm, ita.getTempByY16((short) ita.getY16ByTemp(warm)), 0.5f);
    }

    @Test
    public void lowerEmissivityRaisesAHotObject() {
        ITAHelper ita = new ITAHelper(2, 1, "K640", 0);
        float[] temps = {80f, 80f};
        float atFull = ita.getSecondTempMatrix(temps.clone(), 100, 50, 100, 10, 250, 250)[0];
        float atHalf = ita.getSecondTempMatrix(temps.clone(), 50, 50, 100, 10, 250, 250)[0];
        assertTrue(atFull + " vs " + atHalf, atHalf > atFull);
    }

    @Test
    public void photoTrailerIsWrittenAndReadBack() throws Exception {
        File photo = folder.newFile("IRI_test.jpg");
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        T664IrParamsUtils utils = T664IrParamsUtils.getInstance();
        assertFalse(utils.isT664File(photo.getPath()));

        T664IrParams params = new T664IrParams();
        params.irWidth = 4;
        params.irHeight = 3;
        params.emiss = 0.95f;
        params.distance = 3;
        params.humidity = 60;
        params.reflectTemp = 22.5f;
        params.productorStr = "maker";
        params.productorType = "K640";
        params.serialNum = "SN1";
        params.dateTime = "20261216120000";
        ByteBuffer temps = ByteBuffer.allocate(12 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 12; i++) {
            temps.putFloat(20f + i);
        }
        params.temperatureDataByteArr = temps.array();
        CountDownLatch saved = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        utils.saveT664IrParamObj(photo.getPath(), params, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String path) {
                ok.set(true);
                saved.countDown();
            }

            @Override
            public void onSaveFail(String path) {
                saved.countDown();
            }
        });
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        assertTrue(ok.get());

        assertTrue(utils.isT664File(photo.getPath()));
        T664IrParams read = utils.openFile(photo.getPath());
        assertEquals(4, read.getIrWidth());
        assertEquals(3, read.getIrHeight());
        assertEquals(0.95f, read.getEmiss(), 1e-4);
        assertEquals(3, read.getDistance());
        assertEquals(60, read.getHumidity());
        assertEquals(22.5f, read.getReflectTemp(), 1e-4);
        float[] back = read.getTemperatureDataByteArr();
        assertArrayEquals(new float[]{20f, 21f, 31f}, new float[]{back[0], back[1], back[11]}, 1e-4f);
    }
}
