package com.valvatec.capp.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.base.BaseActivity;

/**
 * Shows the text of a scanned QR code, handed over by the live view in the extra
 * "str_current_code". The text can be selected and copied; Back returns to the live view.
 */
public class ScanResultActivity extends BaseActivity {
    private static final String TAG = "ScanResultActivity";
    private Context mContext;

    private TextView mBack;
    private TextView mResultContent;
    private String mCurrentCode;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_result);
        mContext = this;
        mCurrentCode = getIntent().getStringExtra("str_current_code");
    }

    @Override
    protected void init() {
        mBack = findViewById(R.id.scan_result_back);
        mResultContent = findViewById(R.id.scan_result_content);
        mResultContent.setText(TextUtils.isEmpty(mCurrentCode) ? getString(R.string.scan_result_empty) : mCurrentCode);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_result_back:
                finish();
                break;
        }
    }
}
