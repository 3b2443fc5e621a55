/*
 * Defines the kinds of element a PDF report layout can hold, each tied to a fixed integer code,
 * and converts between the constant and its code in both directions. getType reads the code stored
 * at construction, and getPdfElementType maps a code back through a hand-written switch. The two
 * directions agree only while every constant has a matching case with the same number.
 */
package com.valvatec.infrared.pdf.enumeration;

public enum PdfElementType {

    /**
     * Codes are set explicitly rather than taken from ordinal(), so reordering or inserting
     * constants does not change the number any constant reports.
     */
    LOGO(0),
    HEADER(1),
    HEADERLINE(2),
    INFRARED_IMG(3),
    VISABLE_IMG(4),
    BASE_IMG_INFO_TABLE(5),
    ANALYSER_INFO_TABLE(6),
    FOOTER(7),
    FOOTERLINE(8),
    NOTE(9),
    PAGE_NUMBER(10),
    BASE_INFO_LEFT_TABLE(11),
    BASE_INFO_RIGHT_TABLE(12),
    IMAGE_ANALYSER_TITLE(13),
    ANALYSER_INFO_TITLE(14),
    IMAGE_DIAGNOSE_TITLE(15),
    IMAGE_DIAGNOSE_NOTE(16),
    ADVISE_IDEA_TITLE(17),
    ADVISE_IDEA_NOTE(18),
    REMARK_TITLE(19),
    REMARK_NOTE(20),
    DETECTION_PERSON_TITLE(21),
    DETECTION_PERSON_NOTE(22),
    AUDIT_TITLE(23),
    AUDIT_NOTE(24),
    DATE_TITLE(25),
    DATE_NOTE(26),
    /**
     * Numbering jumps from 26 to 30 here, so codes 27 to 29 belong to no constant and decode to
     * LOGO.
     */
    HEADER_TITLE(30),
    PDF_TWO_MODEL_DEVICE(31),
    PDF_TWO_MODEL_DATE(32),
    PDF_TWO_MODEL_ADDRESS(33),
    PDF_TWO_MODEL_TIME(34),
    PDF_TWO_MODEL_FILE_NAME(35),
    PDF_TWO_MODEL_EMISS(36),
    PDF_TWO_MODEL_HUMIDITY(37),
    PDF_TWO_MODEL_AMBIENT_TEMP(38),
    PDF_TWO_MODEL_MAX_TEMP(39),
    PDF_TWO_MODEL_MIN_TEMP(40),
    PDF_TWO_MODEL_IRI_CONTENT(41),
    PDF_TWO_MODEL_VIS_CONTENT(42),
    PDF_TWO_MODEL_MATTER(43),
    PDF_TWO_MODEL_REMARK(44),
    PDF_TWO_MODEL_IRI_DESCRIPTION(45),
    PDF_TWO_MODEL_RECOMMEND(46),
    PDF_TWO_MODEL_REPORT_PERSON(47),
    PDF_TWO_MODEL_NAME_AND_SIGNATURE_INPUT(48),
    PDF_TWO_MODEL_NAME_AND_SIGNATURE_TITLE(49),
    PDF_TWO_MODEL_MATTER_ONE(50),
    PDF_TWO_MODEL_MATTER_TWO(51),
    PDF_TWO_MODEL_MATTER_THREE(52),
    PDF_TWO_MODEL_MATTER_FOUR(53);

    /**
     * Holds the integer code passed to the constructor; nothing in this enum changes it
     * afterwards.
     */
    private int mType;

    PdfElementType(int type) {
        mType = type;
    }

    /**
     * Returns the code given in the constant's declaration, for example 31 for
     * PDF_TWO_MODEL_DEVICE and 0 for LOGO.
     */
    public int getType() {
        return mType;
    }

    /**
     * Reverses getType: for each constant, getPdfElementType(c.getType()) returns c, so HEADER
     * gives 1, which maps back to HEADER. Any other int, including negatives, 27 to 29 and values
     * above 53, reaches the return after the switch.
     */
    public static PdfElementType getPdfElementType(int type) {
        // Each case returns directly, so there is no fall-through between cases. A constant added
        // to the enum without a case here still has its own getType value, but that code decodes
        // to LOGO.
        switch (type) {
            case 0:
                return LOGO;
            case 1:
                return HEADER;
            case 2:
                return HEADERLINE;
            case 3:
                return INFRARED_IMG;
            case 4:
                return VISABLE_IMG;
            case 5:
                return BASE_IMG_INFO_TABLE;
            case 6:
                return ANALYSER_INFO_TABLE;
            case 7:
                return FOOTER;
            case 8:
                return FOOTERLINE;
            case 9:
                return NOTE;
            case 10:
                return PAGE_NUMBER;
            case 11:
                return BASE_INFO_LEFT_TABLE;
            case 12:
                return BASE_INFO_RIGHT_TABLE;
            case 13:
                return IMAGE_ANALYSER_TITLE;
            case 14:
                return ANALYSER_INFO_TITLE;
            case 15:
                return IMAGE_DIAGNOSE_TITLE;
            case 16:
                return IMAGE_DIAGNOSE_NOTE;
            case 17:
                return ADVISE_IDEA_TITLE;
            case 18:
                return ADVISE_IDEA_NOTE;
            case 19:
                return REMARK_TITLE;
            case 20:
                return REMARK_NOTE;
            case 21:
                return DETECTION_PERSON_TITLE;
            case 22:
                return DETECTION_PERSON_NOTE;
            case 23:
                return AUDIT_TITLE;
            case 24:
                return AUDIT_NOTE;
            case 25:
                return DATE_TITLE;
            case 26:
                return DATE_NOTE;
            // The case list skips from 26 to 30, matching the gap in the declared codes.
            case 30:
                return HEADER_TITLE;
            case 31:
                return PDF_TWO_MODEL_DEVICE;
            case 32:
                return PDF_TWO_MODEL_DATE;
            case 33:
                return PDF_TWO_MODEL_ADDRESS;
            case 34:
                return PDF_TWO_MODEL_TIME;
            case 35:
                return PDF_TWO_MODEL_FILE_NAME;
            case 36:
                return PDF_TWO_MODEL_EMISS;
            case 37:
                return PDF_TWO_MODEL_HUMIDITY;
            case 38:
                return PDF_TWO_MODEL_AMBIENT_TEMP;
            case 39:
                return PDF_TWO_MODEL_MAX_TEMP;
            case 40:
                return PDF_TWO_MODEL_MIN_TEMP;
            case 41:
                return PDF_TWO_MODEL_IRI_CONTENT;
            case 42:
                return PDF_TWO_MODEL_VIS_CONTENT;
            case 43:
                return PDF_TWO_MODEL_MATTER;
            case 44:
                return PDF_TWO_MODEL_REMARK;
            case 45:
                return PDF_TWO_MODEL_IRI_DESCRIPTION;
            case 46:
                return PDF_TWO_MODEL_RECOMMEND;
            case 47:
                return PDF_TWO_MODEL_REPORT_PERSON;
            case 48:
                return PDF_TWO_MODEL_NAME_AND_SIGNATURE_INPUT;
            case 49:
                return PDF_TWO_MODEL_NAME_AND_SIGNATURE_TITLE;
            case 50:
                return PDF_TWO_MODEL_MATTER_ONE;
            case 51:
                return PDF_TWO_MODEL_MATTER_TWO;
            case 52:
                return PDF_TWO_MODEL_MATTER_THREE;
            // 53 is the highest code with a case; 54 and above have none.
            case 53:
                return PDF_TWO_MODEL_MATTER_FOUR;
        }
        // unknown values fall back to LOGO
        return LOGO;
    }

}
