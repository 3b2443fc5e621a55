/*
 * Base for reading values out of a frame header that the caller supplies twice: as 16-bit words
 * and as the raw bytes. setY16FrameHead must be called first, because every read works on those
 * stored arrays. checkInvalid then tests the header's first word. A subclass implements
 * parseAllParamLine using two helpers. parseParamLine pulls a bit range out of one word, using a
 * mask that struct16bit builds and parseKeyValue applies. parse32bitValues decodes a 32-bit value
 * that spans two consecutive words. Both helpers address words with the index constants declared
 * here.
 */
package com.valvatec.infrared.temp.parameter;

import com.valvatec.capp.utils.ConvertUtils;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

/**
 * FPGA参数解析规则
 */
public abstract class FPGAParameterParseBaseConfig {

    /**
     * Each PARSE_INDEX constant equals its own number and serves as a word index into the stored
     * short array for parseParamLine, or as the word index num for parse32bitValues.
     */
    protected final int PARSE_INDEX_1 = 1;
    protected final int PARSE_INDEX_2 = 2;
    protected final int PARSE_INDEX_3 = 3;
    protected final int PARSE_INDEX_4 = 4;
    protected final int PARSE_INDEX_5 = 5;
    protected final int PARSE_INDEX_6 = 6;
    protected final int PARSE_INDEX_7 = 7;
    protected final int PARSE_INDEX_8 = 8;
    protected final int PARSE_INDEX_9 = 9;
    protected final int PARSE_INDEX_10 = 10;
    protected final int PARSE_INDEX_11 = 11;
    protected final int PARSE_INDEX_12 = 12;
    protected final int PARSE_INDEX_13 = 13;
    protected final int PARSE_INDEX_14 = 14;
    protected final int PARSE_INDEX_15 = 15;
    protected final int PARSE_INDEX_16 = 16;
    protected final int PARSE_INDEX_17 = 17;
    protected final int PARSE_INDEX_18 = 18;
    protected final int PARSE_INDEX_19 = 19;
    protected final int PARSE_INDEX_20 = 20;
    protected final int PARSE_INDEX_21 = 21;
    protected final int PARSE_INDEX_22 = 22;
    protected final int PARSE_INDEX_23 = 23;
    protected final int PARSE_INDEX_24 = 24;
    protected final int PARSE_INDEX_25 = 25;
    protected final int PARSE_INDEX_26 = 26;
    protected final int PARSE_INDEX_27 = 27;
    protected final int PARSE_INDEX_28 = 28;
    protected final int PARSE_INDEX_29 = 29;
    protected final int PARSE_INDEX_30 = 30;
    protected final int PARSE_INDEX_31 = 31;
    protected final int PARSE_INDEX_32 = 32;
    protected final int PARSE_INDEX_33 = 33;
    protected final int PARSE_INDEX_34 = 34;
    protected final int PARSE_INDEX_35 = 35;
    protected final int PARSE_INDEX_36 = 36;
    protected final int PARSE_INDEX_37 = 37;
    protected final int PARSE_INDEX_38 = 38;
    protected final int PARSE_INDEX_39 = 39;
    protected final int PARSE_INDEX_40 = 40;
    protected final int PARSE_INDEX_41 = 41;
    protected final int PARSE_INDEX_42 = 42;
    protected final int PARSE_INDEX_43 = 43;
    protected final int PARSE_INDEX_44 = 44;
    protected final int PARSE_INDEX_45 = 45;
    protected final int PARSE_INDEX_46 = 46;
    protected final int PARSE_INDEX_47 = 47;
    protected final int PARSE_INDEX_48 = 48;
    protected final int PARSE_INDEX_49 = 49;
    protected final int PARSE_INDEX_50 = 50;
    protected final int PARSE_INDEX_51 = 51;
    protected final int PARSE_INDEX_52 = 52;
    protected final int PARSE_INDEX_53 = 53;
    protected final int PARSE_INDEX_54 = 54;
    protected final int PARSE_INDEX_55 = 55;
    protected final int PARSE_INDEX_56 = 56;
    protected final int PARSE_INDEX_57 = 57;
    protected final int PARSE_INDEX_58 = 58;
    protected final int PARSE_INDEX_59 = 59;
    protected final int PARSE_INDEX_60 = 60;
    protected final int PARSE_INDEX_61 = 61;
    protected final int PARSE_INDEX_62 = 62;
    protected final int PARSE_INDEX_63 = 63;
    protected final int PARSE_INDEX_64 = 64;
    protected final int PARSE_INDEX_65 = 65;
    protected final int PARSE_INDEX_66 = 66;
    protected final int PARSE_INDEX_67 = 67;
    protected final int PARSE_INDEX_68 = 68;
    protected final int PARSE_INDEX_69= 69;
    protected final int PARSE_INDEX_70 = 70;
    protected final int PARSE_INDEX_71 = 71;
    protected final int PARSE_INDEX_72 = 72;
    protected final int PARSE_INDEX_73 = 73;
    protected final int PARSE_INDEX_74 = 74;
    protected final int PARSE_INDEX_75 = 75;
    protected final int PARSE_INDEX_76 = 76;
    protected final int PARSE_INDEX_77 = 77;
    protected final int PARSE_INDEX_78 = 78;
    protected final int PARSE_INDEX_79 = 79;
    protected final int PARSE_INDEX_80 = 80;
    protected final int PARSE_INDEX_81 = 81;
    protected final int PARSE_INDEX_82 = 82;
    protected final int PARSE_INDEX_83 = 83;
    protected final int PARSE_INDEX_84 = 84;
    protected final int PARSE_INDEX_85 = 85;
    protected final int PARSE_INDEX_86 = 86;
    protected final int PARSE_INDEX_87 = 87;
    protected final int PARSE_INDEX_88 = 88;
    protected final int PARSE_INDEX_89 = 89;
    protected final int PARSE_INDEX_90 = 90;
    protected final int PARSE_INDEX_91 = 91;
    protected final int PARSE_INDEX_92 = 92;
    protected final int PARSE_INDEX_93 = 93;
    protected final int PARSE_INDEX_94 = 94;
    protected final int PARSE_INDEX_119 = 119;
    protected final int PARSE_INDEX_120 = 120;
    protected final int PARSE_INDEX_121 = 121;
    protected final int PARSE_INDEX_122 = 122;
    protected final int PARSE_INDEX_123 = 123;
    protected final int PARSE_INDEX_124 = 124;
    protected final int PARSE_INDEX_125 = 125;
    protected final int PARSE_INDEX_126 = 126;
    protected final int PARSE_INDEX_127 = 127;
    protected final int PARSE_INDEX_128 = 128;
    protected final int PARSE_INDEX_129 = 129;
    protected final int PARSE_INDEX_130 = 130;
    protected final int PARSE_INDEX_131 = 131;
    protected final int PARSE_INDEX_132 = 132;
    protected final int PARSE_INDEX_133 = 133;
    protected final int PARSE_INDEX_134 = 134;
    protected final int PARSE_INDEX_135 = 135;
    protected final int PARSE_INDEX_136 = 136;
    protected final int PARSE_INDEX_137 = 137;
    protected final int PARSE_INDEX_138 = 138;
    protected final int PARSE_INDEX_139 = 139;

    //自定义偏移
    private final int CUSTOMOFFSET = 200;

    /**
     * Adding CUSTOMOFFSET places these values at 361 to 416, for example PARAM_INDEX_161 = 361.
     * That is clear of every PARSE_INDEX value, so the two sets never collide.
     */
    protected final int PARAM_INDEX_161 = 161 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_162 = 162 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_163 = 163 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_164 = 164 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_165 = 165 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_166 = 166 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_167 = 167 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_168 = 168 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_169 = 169 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_170 = 170 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_171 = 171 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_172 = 172 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_173 = 173 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_174 = 174 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_175 = 175 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_176 = 176 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_177 = 177 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_178 = 178 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_179 = 179 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_180 = 180 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_181 = 181 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_182 = 182 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_183 = 183 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_184 = 184 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_185 = 185 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_186 = 186 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_187 = 187 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_188 = 188 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_189 = 189 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_190 = 190 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_194 = 194 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_195 = 195 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_196 = 196 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_197 = 197 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_198 = 198 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_199 = 199 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_200 = 200 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_201 = 201 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_202 = 202 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_203 = 203 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_204 = 204 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_205 = 205 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_206 = 206 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_207 = 207 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_208 = 208 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_209 = 209 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_210 = 210 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_211 = 211 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_215 = 215 + CUSTOMOFFSET;
    protected final int PARAM_INDEX_216 = 216 + CUSTOMOFFSET;

    //位索引
    protected final int BIT_INDEX_0 = 0b0;
    /**
     * Binary literals equal to the bit number in their name, used as bitstart and bitend.
     * struct16bit only marks bits 0 to 15, so an end of 16 or 31 acts like 15, and a start of 16
     * or more gives a zero mask.
     */
    protected final int BIT_INDEX_1 = 0b1;
    protected final int BIT_INDEX_2 = 0b10;
    protected final int BIT_INDEX_3 = 0b11;
    protected final int BIT_INDEX_4 = 0b100;
    protected final int BIT_INDEX_5 = 0b101;
    protected final int BIT_INDEX_6 = 0b110;
    protected final int BIT_INDEX_7 = 0b111;
    protected final int BIT_INDEX_8 = 0b1000;
    protected final int BIT_INDEX_9 = 0b1001;
    protected final int BIT_INDEX_10 = 0b1010;
    protected final int BIT_INDEX_11 = 0b1011;
    protected final int BIT_INDEX_12 = 0b1100;
    protected final int BIT_INDEX_13 = 0b1101;
    protected final int BIT_INDEX_14 = 0b1110;
    protected final int BIT_INDEX_15 = 0b1111;
    protected final int BIT_INDEX_16 = 0b10000;
    protected final int BIT_INDEX_31 = 0b11111;

    /**
     * These arrays are held by reference from setY16FrameHead and are not copied. Changes the
     * caller makes later are seen by every later parse.
     */
    private short[] paramShorts;
    /**
     * Scratch space reused by struct16bit on every call. The contents from one call do not affect
     * the next, because all 16 slots are rewritten before they are read.
     */
    private byte[] byteArray = new byte[16];
    private byte[] paramBytes;

    /**
     * This object is created together with the parser, so it is non-null before any parse call.
     */
    protected FPGATransferParameter fpgTransferParameter = new FPGATransferParameter();


    /**
     * Reads word line and returns bits bitstart through bitend, inclusive, shifted down to bit 0.
     * It throws if setY16FrameHead was not called first or if line is past the end of the array.
     */
    protected int parseParamLine(int line, int bitstart, int bitend) {
        short value = paramShorts[line];
        return parseKeyValue(value, bitstart, bitend);
    }

    /**
     * The short is widened with its sign, then masked, cast back to short and shifted
     * arithmetically. A range that includes bit 15 therefore comes back negative when that bit is
     * set. For example, with start 0, end 15 and value -1, the mask is 65535 and the result is -1.
     * If start is greater than end, the mask is 0 and the result is 0.
     */
    private int parseKeyValue(short value, int bitstart, int bitend) {
        // Worked example with value 0x1234, start 4 and end 7. The mask string is
        // "0000000011110000", which is 240. Then 0x1234 & 240 = 0x30, and shifting right by 4
        // gives 3.
        short result = (short) (value & Integer.parseInt(struct16bit(bitstart, bitend), 2));
        result = (short) (result >> bitstart);
        return result;
    }

    /**
     * 设置开始 和结束位获取 对应的二进制
     *
     * @return String
     */
    private String struct16bit(int start, int end) {
        StringBuilder stringBuilder = new StringBuilder();
        // Walks from bit 15 down to bit 0, so the first character of the string is the most
        // significant bit. Integer.parseInt with radix 2 can then read the string directly as a
        // mask.
        for (int i = 15; i >= 0; i--) {
            // A slot is set exactly when start <= i <= end. For start 4 and end 7, only slots 4 to
            // 7 become 1.
            if (i > start - 1 && i < end + 1) {
                byteArray[i] = 1;
            } else {
                byteArray[i] = 0;
            }
            stringBuilder.append(byteArray[i]);
        }
        return stringBuilder.toString();
    }

    /**
     * Word n in shorts corresponds to byte offset 2n in bytes in parse32bitValues. Passing both
     * arrays lets one header be addressed by the same index in either method.
     */
    public void setY16FrameHead(short[] shorts, byte[] bytes) {
        paramShorts = shorts;
        paramBytes = bytes;
    }

    // 帧头首个值须为 0xAA55
    public boolean checkInvalid() {
        // As a signed short, 0xAA55 is 43605 - 65536 = -21931. The method returns true only when
        // the array is non-null, non-empty and starts with that word. A null or empty array gives
        // false instead of an exception.
        return paramShorts != null && paramShorts.length != 0 && paramShorts[0] == -21931;
    }


    /**
     * num is a word index. Bytes 2*num through 2*num+3, which cover words num and num+1, are
     * copied and decoded by ConvertUtils.byteArray2Int. For example, num 10 reads bytes 20 to 23.
     * The copy throws if fewer than 4 bytes remain from that offset, or if no byte array has been
     * set.
     */
    public int parse32bitValues(int num) {
        byte[] splitArray = new byte[4];
        System.arraycopy(paramBytes, num * 2, splitArray, 0, 4);
        return ConvertUtils.byteArray2Int(splitArray, 0);
    }


    /**
     * Subclasses fill the result from the stored header using type. Their helpers read the arrays
     * set by setY16FrameHead, so this must run after that call.
     */
    protected abstract FPGATransferParameter parseAllParamLine(String type);
}
