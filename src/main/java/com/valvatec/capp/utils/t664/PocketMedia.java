package com.valvatec.capp.utils.t664;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Capture facts of a photo kept in its T664 description: when it was taken (milliseconds) and a
 * name made from that time.
 */
public class PocketMedia {
    private Long date;
    private String name;

    /** Sets the capture time; the name follows it ("IR_yyyyMMdd_HHmmss") unless one is kept. */
    public void setDate(long date) {
        this.date = date;
        if (name == null) {
            name = "IR_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(date));
        }
    }

    /** Capture time in milliseconds, or null when unknown. */
    public Long getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
}
