package com.valvatec.infrared.pdf.entity;

/**
 * Capture information of the image on a report page: capture time and file name.
 */
public class GuideMedia {

    /**
     * Capture time in epoch milliseconds.
     */
    private Long date;

    private String name;

    public GuideMedia() {
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
