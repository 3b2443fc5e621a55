package com.valvatec.capp.constant;

/**
 * App-wide constants: the keys of the intent extras passed between the album, video, image and
 * PDF screens, and shared numeric limits.
 */
public class Constants {

    /** Extra: name of the album that AlbumDetailActivity shows (String). */
    public static final String ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG = "album_detail_activity_album_name";

    /** Extra: AlbumDetailActivity opened to pick files for an album (boolean). */
    public static final String ALBUM_DETAIL_ACTIVITY_IS_SELECTED_MODE = "album_detail_activity_is_selected_mode";

    /** Extra: full path of the local file a video analysis screen opens (String). */
    public static final String LOCAL_DBFILE = "local_dbfile";

    /** Extra: the image paths a PDF report is built from (ArrayList of String). */
    public static final String PDF_LIST = "pdf_list";

    /** Lowest float temperature: the start value when searching a frame for its maximum. */
    public static final float MIN_FLOAT_TEMP = -Float.MAX_VALUE;
}
