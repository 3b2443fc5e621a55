package com.valvatec.capp.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valvatec.capp.utils.XmlSettingUtils;

/**
 * Base of the app's screens: {@link #onCreate} hands over to {@link #onCreateExt} (the subclass
 * sets its content view there) and then to {@link #init} (the subclass finds its views there).
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateExt(savedInstanceState);
        init();
    }

    protected abstract void onCreateExt(Bundle savedInstanceState);

    protected abstract void init();

    /** Subclasses that register themselves as click listener override this. */
    @Override
    public void onClick(View v) {
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public XmlSettingUtils getXmlSettingInstance() {
        return XmlSettingUtils.getInstance();
    }
}
