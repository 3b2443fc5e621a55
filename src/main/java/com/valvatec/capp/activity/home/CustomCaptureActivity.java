package com.valvatec.capp.activity.home;

import android.view.View;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.valvatec.capp.R;

/**
 * The QR scan screen the live view hands to {@code IntentIntegrator.setCaptureActivity}: the
 * phone camera's scanner with a title row and a Back button. The library's capture handling
 * returns the scanned text to the live view.
 */
public class CustomCaptureActivity extends CaptureActivity {

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_custom_capture);
        TextView back = (TextView) findViewById(R.id.capture_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without a result reads as a cancelled scan.
                finish();
            }
        });
        return (DecoratedBarcodeView) findViewById(R.id.capture_scanner_view);
    }
}
