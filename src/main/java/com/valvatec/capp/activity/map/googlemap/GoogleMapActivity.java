package com.valvatec.capp.activity.map.googlemap;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.map.BaseMapActivity;

/**
 * The Google map of the album detail's photos (extra "dbfile_bean_list", their paths), opened
 * when the map setting is not "Guide". The map service can't be had here, so the positions are
 * shown on the plain stand-in map of {@link BaseMapActivity}.
 */
public class GoogleMapActivity extends BaseMapActivity {

    @Override
    protected int getMapTitleId() {
        return R.string.map_google_title;
    }
}
