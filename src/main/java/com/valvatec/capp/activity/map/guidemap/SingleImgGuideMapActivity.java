package com.valvatec.capp.activity.map.guidemap;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.map.BaseMapActivity;

/**
 * The built-in map of one photo from the image viewer (extras "ifr_full_path", and "latitude" /
 * "longtitude" for T664 files), opened when the map setting is "Guide". The map service can't be
 * had here, so the position is shown on the plain stand-in map of {@link BaseMapActivity}.
 */
public class SingleImgGuideMapActivity extends BaseMapActivity {

    @Override
    protected int getMapTitleId() {
        return R.string.map_guide_title;
    }
}
