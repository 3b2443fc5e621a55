package com.valvatec.capp.activity.map.guidemap;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.map.BaseMapActivity;

/**
 * The built-in map of the album detail's photos (extra "dbfile_bean_list", their paths), opened
 * when the map setting is "Guide". The map service can't be had here, so the positions are shown
 * on the plain stand-in map of {@link BaseMapActivity}.
 */
public class GuideMapActivity extends BaseMapActivity {

    @Override
    protected int getMapTitleId() {
        return R.string.map_guide_title;
    }
}
