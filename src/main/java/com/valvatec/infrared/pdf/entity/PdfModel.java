package com.valvatec.infrared.pdf.entity;

import com.valvatec.infrared.pdf.enumeration.PaperType;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything one report page shows: template elements, texts, image paths and table contents.
 * Texts default to "" so that pages whose fields were never filled print nothing.
 */
public class PdfModel {

    /**
     * Paper size; all pages of a file use the first page's.
     */
    private PaperType paperType = PaperType.A4;

    /**
     * Template elements of this page.
     */
    private List<PdfElement> pdfElementList = new ArrayList<>();

    /**
     * Header text (top of the page).
     */
    private String header = "";

    /**
     * Hint shown in the empty header field of the preview.
     */
    private String headerHint = "";

    /**
     * Footer text.
     */
    private String footer = "";

    /**
     * Hint shown in the empty footer field of the preview.
     */
    private String footerHint = "";

    /**
     * Note text.
     */
    private String note = "";

    /**
     * Hint shown in the empty note field of the preview.
     */
    private String noteHint = "";

    /**
     * Page number text, 1-based.
     */
    private String pageNumber = "";

    /**
     * Report title.
     */
    private String headerTitle = "";

    /**
     * Infrared image file.
     */
    private String iriImgPath = "";

    /**
     * Visible-light image file, empty when there is none.
     */
    private String visImgPath = "";

    /**
     * Logo: a file on storage or an asset name; null for no logo.
     */
    private String logoImgPath;

    /**
     * Capture time and name (report-form pages only).
     */
    private GuideMedia guideMedia;

    /**
     * Ambient temperature with unit.
     */
    private String ambientTemperature = "";

    /**
     * Relative humidity with %.
     */
    private String humidity = "";

    /**
     * Emissivity.
     */
    private String emiss = "";

    /**
     * Maximum temperature with unit.
     */
    private String maxT = "";

    /**
     * Minimum temperature with unit.
     */
    private String minT = "";

    /**
     * Rows of the image information table.
     */
    private int baseImgInfoTableRow;

    /**
     * Columns of the image information table.
     */
    private int baseImgInfoTableCol;

    /**
     * Cells of the image information table, row by row.
     */
    private String[] baseImgInfoTableDataArray;

    /**
     * Rows of the analyser table (header row included).
     */
    private int analyserInfoTableRow;

    /**
     * Columns of the analyser table.
     */
    private int analyserInfoTableCol;

    /**
     * Cells of the analyser table, row by row.
     */
    private String[] analyserInfoTableDataArray;

    /**
     * Rows of the report form's top-left table.
     */
    private int pdfModeOneTopLeftInfoTableRow;

    /**
     * Columns of the report form's top-left table.
     */
    private int pdfModeOneTopLeftInfoTableCol;

    /**
     * Cells of the report form's top-left table.
     */
    private String[] pdfModeOneTopLeftInfoTableDataArray;

    /**
     * Rows of the report form's top-right table.
     */
    private int topRightInfoTableRow;

    /**
     * Columns of the report form's top-right table.
     */
    private int topRightInfoTableCol;

    /**
     * Cells of the report form's top-right table.
     */
    private String[] topRightInfoTableDataArray;

    /**
     * Image diagnosis text (typed in the preview).
     */
    private String diagnoseTitle = "";

    /**
     * Advice text (typed in the preview).
     */
    private String adviceTitle = "";

    /**
     * Remark text (typed in the preview).
     */
    private String remarkTitle = "";

    /**
     * Inspector (typed in the preview).
     */
    private String detectionPerson = "";

    /**
     * Auditor (typed in the preview).
     */
    private String audit = "";

    /**
     * Report date (typed in the preview).
     */
    private String date = "";

    /**
     * Inspected device (typed in the preview).
     */
    private String deviceName = "";

    /**
     * Inspection address (typed in the preview).
     */
    private String address = "";

    /**
     * Infrared image description (typed in the preview).
     */
    private String description = "";

    /**
     * Recommendation (typed in the preview).
     */
    private String modeTwoAdvice = "";

    /**
     * Reporter (typed in the preview).
     */
    private String reportPerson = "";

    /**
     * Name and signature (typed in the preview).
     */
    private String signature = "";

    public PaperType getPaperType() {
        return paperType;
    }

    public void setPaperType(PaperType paperType) {
        this.paperType = paperType;
    }

    public List<PdfElement> getPdfElementList() {
        return pdfElementList;
    }

    public void setPdfElementList(List<PdfElement> pdfElementList) {
        this.pdfElementList = pdfElementList;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeaderHint() {
        return headerHint;
    }

    public void setHeaderHint(String headerHint) {
        this.headerHint = headerHint;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooterHint() {
        return footerHint;
    }

    public void setFooterHint(String footerHint) {
        this.footerHint = footerHint;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNoteHint() {
        return noteHint;
    }

    public void setNoteHint(String noteHint) {
        this.noteHint = noteHint;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getIriImgPath() {
        return iriImgPath;
    }

    public void setIriImgPath(String iriImgPath) {
        this.iriImgPath = iriImgPath;
    }

    public String getVisImgPath() {
        return visImgPath;
    }

    public void setVisImgPath(String visImgPath) {
        this.visImgPath = visImgPath;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    public GuideMedia getGuideMedia() {
        return guideMedia;
    }

    public void setGuideMedia(GuideMedia guideMedia) {
        this.guideMedia = guideMedia;
    }

    public String getAmbientTemperature() {
        return ambientTemperature;
    }

    public void setAmbientTemperature(String ambientTemperature) {
        this.ambientTemperature = ambientTemperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getEmiss() {
        return emiss;
    }

    public void setEmiss(String emiss) {
        this.emiss = emiss;
    }

    public String getMaxT() {
        return maxT;
    }

    public void setMaxT(String maxT) {
        this.maxT = maxT;
    }

    public String getMinT() {
        return minT;
    }

    public void setMinT(String minT) {
        this.minT = minT;
    }

    public int getBaseImgInfoTableRow() {
        return baseImgInfoTableRow;
    }

    public void setBaseImgInfoTableRow(int baseImgInfoTableRow) {
        this.baseImgInfoTableRow = baseImgInfoTableRow;
    }

    public int getBaseImgInfoTableCol() {
        return baseImgInfoTableCol;
    }

    public void setBaseImgInfoTableCol(int baseImgInfoTableCol) {
        this.baseImgInfoTableCol = baseImgInfoTableCol;
    }

    public String[] getBaseImgInfoTableDataArray() {
        return baseImgInfoTableDataArray;
    }

    public void setBaseImgInfoTableDataArray(String[] baseImgInfoTableDataArray) {
        this.baseImgInfoTableDataArray = baseImgInfoTableDataArray;
    }

    public int getAnalyserInfoTableRow() {
        return analyserInfoTableRow;
    }

    public void setAnalyserInfoTableRow(int analyserInfoTableRow) {
        this.analyserInfoTableRow = analyserInfoTableRow;
    }

    public int getAnalyserInfoTableCol() {
        return analyserInfoTableCol;
    }

    public void setAnalyserInfoTableCol(int analyserInfoTableCol) {
        this.analyserInfoTableCol = analyserInfoTableCol;
    }

    public String[] getAnalyserInfoTableDataArray() {
        return analyserInfoTableDataArray;
    }

    public void setAnalyserInfoTableDataArray(String[] analyserInfoTableDataArray) {
        this.analyserInfoTableDataArray = analyserInfoTableDataArray;
    }

    public int getPdfModeOneTopLeftInfoTableRow() {
        return pdfModeOneTopLeftInfoTableRow;
    }

    public void setPdfModeOneTopLeftInfoTableRow(int pdfModeOneTopLeftInfoTableRow) {
        this.pdfModeOneTopLeftInfoTableRow = pdfModeOneTopLeftInfoTableRow;
    }

    public int getPdfModeOneTopLeftInfoTableCol() {
        return pdfModeOneTopLeftInfoTableCol;
    }

    public void setPdfModeOneTopLeftInfoTableCol(int pdfModeOneTopLeftInfoTableCol) {
        this.pdfModeOneTopLeftInfoTableCol = pdfModeOneTopLeftInfoTableCol;
    }

    public String[] getPdfModeOneTopLeftInfoTableDataArray() {
        return pdfModeOneTopLeftInfoTableDataArray;
    }

    public void setPdfModeOneTopLeftInfoTableDataArray(String[] pdfModeOneTopLeftInfoTableDataArray) {
        this.pdfModeOneTopLeftInfoTableDataArray = pdfModeOneTopLeftInfoTableDataArray;
    }

    public int getTopRightInfoTableRow() {
        return topRightInfoTableRow;
    }

    public void setTopRightInfoTableRow(int topRightInfoTableRow) {
        this.topRightInfoTableRow = topRightInfoTableRow;
    }

    public int getTopRightInfoTableCol() {
        return topRightInfoTableCol;
    }

    public void setTopRightInfoTableCol(int topRightInfoTableCol) {
        this.topRightInfoTableCol = topRightInfoTableCol;
    }

    public String[] getTopRightInfoTableDataArray() {
        return topRightInfoTableDataArray;
    }

    public void setTopRightInfoTableDataArray(String[] topRightInfoTableDataArray) {
        this.topRightInfoTableDataArray = topRightInfoTableDataArray;
    }

    public String getDiagnoseTitle() {
        return diagnoseTitle;
    }

    public void setDiagnoseTitle(String diagnoseTitle) {
        this.diagnoseTitle = diagnoseTitle;
    }

    public String getAdviceTitle() {
        return adviceTitle;
    }

    public void setAdviceTitle(String adviceTitle) {
        this.adviceTitle = adviceTitle;
    }

    public String getRemarkTitle() {
        return remarkTitle;
    }

    public void setRemarkTitle(String remarkTitle) {
        this.remarkTitle = remarkTitle;
    }

    public String getDetectionPerson() {
        return detectionPerson;
    }

    public void setDetectionPerson(String detectionPerson) {
        this.detectionPerson = detectionPerson;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModeTwoAdvice() {
        return modeTwoAdvice;
    }

    public void setModeTwoAdvice(String modeTwoAdvice) {
        this.modeTwoAdvice = modeTwoAdvice;
    }

    public String getReportPerson() {
        return reportPerson;
    }

    public void setReportPerson(String reportPerson) {
        this.reportPerson = reportPerson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
