/*
 * Tests the FPGA header parser on a 1024-word Y16 frame head where only the marker word and a few
 * fields are set. setY16FrameHead receives the head both as shorts and as the little-endian bytes
 * from toBytes. The test then reads the fields back through parseAllParamLine. checkInvalid
 * returns true when the marker is present and false for a head with no marker.
 */
package com.valvatec.infrared.temp.parameter.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FPGA parameter header of a Y16 frame, parsed field by field. */
@RunWith(RobolectricTestRunner.class)
public class FPGAParameterParseDefaultTest {

    /**
     * Low byte first: head[11] = 0x012A becomes the bytes 0x2A, 0x01.
     */
    private static byte[] toBytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            bytes[2 * i] = (byte) shorts[i];
            // The signed shift keeps the high byte intact for words such as 0xAA55, because the
            // cast to byte drops the sign-extended bits.
            bytes[2 * i + 1] = (byte) (shorts[i] >> 8);
        }
        return bytes;
    }

    @Test
    public void readsFieldsFromTheirLinesAndBits() {
        short[] head = new short[1024];
        head[0] = (short) 0xAA55;
        head[2] = 1234;                       // histogram max
        head[3] = 321;                        // histogram min
        head[11] = (short) (0x100 | 0x2A);    // time-domain filter on, spatial filter 42
        head[120] = (short) (0x100 | 7);      // lens type 7, lens has a temperature
        FPGAParameterParseDefault parser = new FPGAParameterParseDefault();
        parser.setY16FrameHead(head, toBytes(head));

        // This passes because word 0 carries the marker; headerWithoutMarkerIsInvalid shows the
        // same check returning false without it.
        assertTrue(parser.checkInvalid());
        FPGATransferParameter p = parser.parseAllParamLine("K640");
        assertEquals(1234, p.getHistMax());
        assertEquals(321, p.getHistMin());
        assertEquals(42, p.getSmoothState());
        assertEquals(1, p.getTimeDomainState());
        assertEquals(7, p.getLensType());
        assertEquals(1, p.getLensTempFree());
    }

    @Test
    public void contrastAndBrightnessReadTheirOwnLines() {
        short[] head = new short[1024];
        head[0] = (short) 0xAA55;
        head[4] = 500;                        // Y16 average
        head[6] = 60;                         // contrast
        head[7] = 70;                         // brightness, low part
        head[8] = 80;                         // brightness, high part
        FPGAParameterParseDefault parser = new FPGAParameterParseDefault();
        parser.setY16FrameHead(head, toBytes(head));
        FPGATransferParameter p = parser.parseAllParamLine("K640");
        // Each of these fields comes from its own line, 4, 6, 7 and 8, so a parser that reads a
        // neighbouring line gets 0 or a different set value.
        assertEquals(500, p.getY16Aver());
        assertEquals(60, p.getContrastIn());
        assertEquals(70, p.getBrightInLow());
        assertEquals(80, p.getBrightInHigh());
    }

    @Test
    public void headerWithoutMarkerIsInvalid() {
        FPGAParameterParseDefault parser = new FPGAParameterParseDefault();
        short[] head = new short[1024];
        parser.setY16FrameHead(head, toBytes(head));
        assertFalse(parser.checkInvalid());
    }
}
