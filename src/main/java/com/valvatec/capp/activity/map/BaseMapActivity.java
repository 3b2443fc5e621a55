package com.valvatec.capp.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.map.view.MapPositionView;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map screens' common part: it shows where photos were taken, on a {@link MapPositionView}
 * with a numbered list of the positions below. The photos come from the album detail (extra
 * "dbfile_bean_list", their paths) or from the image viewer (extra "ifr_full_path", with
 * "latitude" / "longtitude" for T664 files); a photo without coordinates in the extras gets the
 * ones recorded with it in the file database. A position at (0, 0) counts as none, as in the
 * album.
 */
public abstract class BaseMapActivity extends BaseActivity {
    protected Context mContext;

    private TextView mBack;
    private TextView mTitle;
    private TextView mInfo;
    private MapPositionView mMapView;
    private final List<MapPositionView.Position> mPositions = new ArrayList<>();

    /** The title of the screen (which map it is). */
    protected abstract int getMapTitleId();

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        mContext = this;
        loadPositions(getIntent());
    }

    @Override
    protected void init() {
        mBack = findViewById(R.id.map_back);
        mTitle = findViewById(R.id.map_title);
        mInfo = findViewById(R.id.map_info);
        mMapView = findViewById(R.id.map_position_view);
        mTitle.setText(getMapTitleId());
        mMapView.setEmptyText(getString(R.string.no_gps_info));
        mMapView.setPositions(mPositions);
        mInfo.setText(buildInfoText());
        mBack.setOnClickListener(this);
    }

    private void loadPositions(Intent intent) {
        ArrayList<String> pathList = intent.getStringArrayListExtra("dbfile_bean_list");
        if (pathList != null) {
            for (String path : pathList) {
                addPositionFromDb(path);
            }
            return;
        }
        String path = intent.getStringExtra("ifr_full_path");
        Double latitude = getDoubleExtra(intent, "latitude");
        Double longitude = getDoubleExtra(intent, "longtitude");
        if (latitude != null && longitude != null) {
            addPosition(latitude, longitude, path);
        } else {
            addPositionFromDb(path);
        }
    }

    /** A coordinate extra given either as a double or as a Double object; null when absent. */
    private static Double getDoubleExtra(Intent intent, String key) {
        Bundle extras = intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    private void addPositionFromDb(String path) {
        if (path == null) {
            return;
        }
        List<DbFile> files = FileHelper.getInstance().getFileByPath(path);
        if (!files.isEmpty()) {
            addPosition(files.get(0).getLatitude(), files.get(0).getLongtitude(), path);
        }
    }

    private void addPosition(Double latitude, Double longitude, String path) {
        if (latitude == null || longitude == null || (latitude == 0 && longitude == 0)
                || Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return;
        }
        String name = path == null ? "" : FileUtil.getFileName(path);
        mPositions.add(new MapPositionView.Position(latitude, longitude, name));
    }

    /** "1. name  lat, lon" per line, numbered like the dots on the map. */
    private String buildInfoText() {
        if (mPositions.isEmpty()) {
            return getString(R.string.no_gps_info);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mPositions.size(); i++) {
            MapPositionView.Position p = mPositions.get(i);
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(String.format(Locale.US, "%d. %s  %.6f, %.6f", i + 1, p.name, p.latitude, p.longitude));
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_back:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
    }
}
