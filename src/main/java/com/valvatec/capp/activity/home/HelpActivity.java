package com.valvatec.capp.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.base.BaseActivity;

/**
 * The help screen (home screen's help button, and once after the user agreement when the app's
 * version code has grown): how to connect a camera and use the live view, the album, the
 * analysis, notes, reports and settings. Back returns to the home screen.
 */
public class HelpActivity extends BaseActivity {
    private static final String TAG = "HelpActivity";
    private Context mContext;

    private TextView mBack;
    private TextView mHelpContent;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        mContext = this;
    }

    @Override
    protected void init() {
        mBack = findViewById(R.id.help_back);
        mHelpContent = findViewById(R.id.help_content);
        mHelpContent.setText(R.string.help_content);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_back:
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
