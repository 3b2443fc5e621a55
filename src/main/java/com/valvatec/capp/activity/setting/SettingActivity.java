/*
 * Shows and edits the app's stored settings. init finds every control, then showSettings loads
 * each stored value into its control, and only after that are the listeners attached. Each later
 * change is mapped from the control's id to an index or constant and written at once: most through
 * AppSettingManager, the three isotherm colours through XmlSettingUtils. The report header and
 * footer are edited in a DialogInputText. mInputDialog keeps the latest dialog so its OK callback
 * can read the text and onDestroy can close it.
 */
package com.valvatec.capp.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.setting.dialog.DialogInputText;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.utils.XmlSettingUtils;

/**
 * The settings screen (home screen's settings button): units, analyser marks, the centre
 * temperature, the map, the recording format, the isotherm colours and the PDF report's template,
 * header and footer. Every control writes its value at once, under the key its readers use
 * ({@link AppSettingManager}, {@link XmlSettingUtils}).
 */
public class SettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SettingActivity";
    /**
     * This activity, set in onCreateExt. Every settings read and write in this screen is passed
     * this context.
     */
    private Context mContext;

    private TextView mBack;
    private RadioGroup mTempUnitGroup;
    private RadioGroup mDistanceUnitGroup;
    private Switch mAnalyzeStatus;
    private CheckBox mMaxStatus, mMinStatus, mAvgStatus;
    private Switch mCentreTStatus;
    private RadioGroup mMapCategoryGroup;
    private RadioGroup mVideoTypeGroup;
    private Spinner mHighIsothermColor, mMiddleIsothermColor, mLowIsothermColor;
    private RadioGroup mPdfTemplateGroup;
    private LinearLayout mPdfHeadLayout, mPdfTailLayout;
    private TextView mPdfHeadTv, mPdfTailTv;
    /**
     * Replaced each time a header or footer is edited. It may be null if no dialog was ever
     * opened.
     */
    private DialogInputText mInputDialog;

    @Override
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        mContext = this;
    }

    @Override
    protected void init() {
        mBack = findViewById(R.id.setting_back);
        mTempUnitGroup = findViewById(R.id.setting_temp_unit);
        mDistanceUnitGroup = findViewById(R.id.setting_distance_unit);
        mAnalyzeStatus = findViewById(R.id.setting_analyze_status);
        mMaxStatus = findViewById(R.id.setting_max_status);
        mMinStatus = findViewById(R.id.setting_min_status);
        mAvgStatus = findViewById(R.id.setting_avg_status);
        mCentreTStatus = findViewById(R.id.setting_centre_t);
        mMapCategoryGroup = findViewById(R.id.setting_map_category);
        mVideoTypeGroup = findViewById(R.id.setting_video_type);
        mHighIsothermColor = findViewById(R.id.setting_high_isotherm_color);
        mMiddleIsothermColor = findViewById(R.id.setting_middle_isotherm_color);
        mLowIsothermColor = findViewById(R.id.setting_low_isotherm_color);
        mPdfTemplateGroup = findViewById(R.id.setting_pdf_template);
        mPdfHeadLayout = findViewById(R.id.setting_pdf_head_layout);
        mPdfTailLayout = findViewById(R.id.setting_pdf_tail_layout);
        mPdfHeadTv = findViewById(R.id.setting_pdf_head_tv);
        mPdfTailTv = findViewById(R.id.setting_pdf_tail_tv);

        // The stored values are shown first; the listeners are set afterwards so that showing
        // them writes nothing.
        showSettings();

        mBack.setOnClickListener(this);
        mPdfHeadLayout.setOnClickListener(this);
        mPdfTailLayout.setOnClickListener(this);
        mTempUnitGroup.setOnCheckedChangeListener(this);
        mDistanceUnitGroup.setOnCheckedChangeListener(this);
        mMapCategoryGroup.setOnCheckedChangeListener(this);
        mVideoTypeGroup.setOnCheckedChangeListener(this);
        mPdfTemplateGroup.setOnCheckedChangeListener(this);
        mAnalyzeStatus.setOnCheckedChangeListener(this);
        mMaxStatus.setOnCheckedChangeListener(this);
        mMinStatus.setOnCheckedChangeListener(this);
        mAvgStatus.setOnCheckedChangeListener(this);
        mCentreTStatus.setOnCheckedChangeListener(this);
        setIsothermColorListener(mHighIsothermColor, XmlSettingUtils.HIGHT_ISOTHERM_COLOR);
        setIsothermColorListener(mMiddleIsothermColor, XmlSettingUtils.MIDDLE_ISOTHERM_COLOR);
        setIsothermColorListener(mLowIsothermColor, XmlSettingUtils.LOW_ISOTHERM_COLOR);
    }

    /**
     * Puts every stored value on its control. The isotherm defaults (0 red, 2 yellow, 3 green)
     * are the ones the live view and the analysis screens read with.
     */
    private void showSettings() {
        // Stored index 1 shows Fahrenheit (feet for the distance group below); any other stored
        // value shows Celsius (metres).
        mTempUnitGroup.check(AppSettingManager.getTemperatureUnitIndex(mContext) == 1
                ? R.id.setting_temp_unit_f : R.id.setting_temp_unit_c);
        mDistanceUnitGroup.check(AppSettingManager.getDistanceUnitIndex(mContext) == 1
                ? R.id.setting_distance_unit_ft : R.id.setting_distance_unit_m);

        boolean analyzeStatus = AppSettingManager.getAnalyzeStatus(mContext);
        // The switch's value also enables or disables the max, min and avg boxes, as
        // setMarkTypeEnabled does when the switch is toggled.
        mAnalyzeStatus.setChecked(analyzeStatus);
        mMaxStatus.setChecked(AppSettingManager.getMaxAnalyzeStatus(mContext));
        mMinStatus.setChecked(AppSettingManager.getMinAnalyzeStatus(mContext));
        mAvgStatus.setChecked(AppSettingManager.getAvgAnalyzeStatus(mContext));
        setMarkTypeEnabled(analyzeStatus);
        mCentreTStatus.setChecked(AppSettingManager.getCentreTStatus(mContext));

        // Only the guide constant checks the guide button; any other stored value, including an
        // unknown one, checks Google.
        mMapCategoryGroup.check(AppSettingManager.MAP_CATEGORY_GUIDE.equals(AppSettingManager.getMapCategory(mContext))
                ? R.id.setting_map_guide : R.id.setting_map_google);
        // The IRGD button is checked only for VIDEO_TYPE_IRGD; anything else shows MP4.
        mVideoTypeGroup.check(AppSettingManager.getVideoType(mContext) == AppSettingManager.VIDEO_TYPE_IRGD
                ? R.id.setting_video_irgd : R.id.setting_video_mp4);

        // The isotherm colours are read from XmlSettingUtils, not AppSettingManager, under the
        // same keys their listeners write.
        XmlSettingUtils xmlSettingUtils = getXmlSettingInstance();
        initIsothermColorSpinner(mHighIsothermColor, xmlSettingUtils.getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0));
        initIsothermColorSpinner(mMiddleIsothermColor, xmlSettingUtils.getInt(XmlSettingUtils.MIDDLE_ISOTHERM_COLOR, 2));
        initIsothermColorSpinner(mLowIsothermColor, xmlSettingUtils.getInt(XmlSettingUtils.LOW_ISOTHERM_COLOR, 3));

        // Stored index 1 checks the second template and 2 the third; 0 or any other value checks
        // the first.
        switch (AppSettingManager.getPdfTemplateIndex(mContext)) {
            case 1:
                mPdfTemplateGroup.check(R.id.setting_pdf_template_2);
                break;
            case 2:
                mPdfTemplateGroup.check(R.id.setting_pdf_template_3);
                break;
            default:
                mPdfTemplateGroup.check(R.id.setting_pdf_template_1);
                break;
        }
        // An empty or null stored text is shown as "None" by showPdfText.
        showPdfText(mPdfHeadTv, AppSettingManager.getPDFHeadString(mContext));
        showPdfText(mPdfTailTv, AppSettingManager.getPDFTailString(mContext));
    }

    private void initIsothermColorSpinner(Spinner spinner, int index) {
        // Each spinner gets its own adapter over the same colour array, so list positions and
        // stored indexes share one numbering.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,
                R.array.setting_isotherm_colors, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The readers index a 10-colour array, so a stored value outside it falls back to 0.
        spinner.setSelection(index >= 0 && index < adapter.getCount() ? index : 0);
    }

    private void setIsothermColorListener(Spinner spinner, final String key) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list position is stored as the colour index, with the same numbering
                // initIsothermColorSpinner uses to select it.
                getXmlSettingInstance().putInt(key, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** An empty text shows "None"; the report then shows its own hint in that place. */
    private void showPdfText(TextView textView, String text) {
        // TextUtils.isEmpty is true for both null and "", so both show the "None" label.
        textView.setText(TextUtils.isEmpty(text) ? getString(R.string.setting_pdf_text_none) : text);
    }

    /** The max / min / avg choices only matter while new analysers are marked. */
    private void setMarkTypeEnabled(boolean enabled) {
        // Disabling only greys the boxes out. Their stored values stay unchanged and come back
        // when the switch is on again.
        mMaxStatus.setEnabled(enabled);
        mMinStatus.setEnabled(enabled);
        mAvgStatus.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each group writes the value that matches its checked button, mirroring how showSettings
        // reads it back.
        switch (group.getId()) {
            case R.id.setting_temp_unit:
                // Example: checking the Fahrenheit button stores 1, and any other button in the
                // group stores 0.
                AppSettingManager.putTemperatureUnitIndex(mContext, checkedId == R.id.setting_temp_unit_f ? 1 : 0);
                break;
            case R.id.setting_distance_unit:
                AppSettingManager.putDistanceUnitIndex(mContext, checkedId == R.id.setting_distance_unit_ft ? 1 : 0);
                break;
            case R.id.setting_map_category:
                AppSettingManager.putMapCategory(mContext, checkedId == R.id.setting_map_guide
                        ? AppSettingManager.MAP_CATEGORY_GUIDE : AppSettingManager.MAP_CATEGORY_GOOGLE);
                break;
            case R.id.setting_video_type:
                AppSettingManager.putVideoType(mContext, checkedId == R.id.setting_video_irgd
                        ? AppSettingManager.VIDEO_TYPE_IRGD : AppSettingManager.VIDEO_TYPE_MP4);
                break;
            case R.id.setting_pdf_template:
                // Stays 0 for the first template; the second gives 1 and the third gives 2, the
                // same indexes showSettings maps back.
                int index = 0;
                if (checkedId == R.id.setting_pdf_template_2) {
                    index = 1;
                } else if (checkedId == R.id.setting_pdf_template_3) {
                    index = 2;
                }
                AppSettingManager.putPdfTemplateIndex(mContext, index);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_analyze_status:
                // Stores the switch and updates the three mark boxes' enabled state at the same
                // time, so screen and stored value match.
                AppSettingManager.putAnalyzeStatus(mContext, isChecked);
                setMarkTypeEnabled(isChecked);
                break;
            case R.id.setting_max_status:
                AppSettingManager.putMaxAnalyzeStatus(mContext, isChecked);
                break;
            case R.id.setting_min_status:
                AppSettingManager.putMinAnalyzeStatus(mContext, isChecked);
                break;
            case R.id.setting_avg_status:
                AppSettingManager.putAvgAnalyzeStatus(mContext, isChecked);
                break;
            case R.id.setting_centre_t:
                AppSettingManager.putCentreTStatus(mContext, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_back:
                finish();
                // Called right after finish so the screen slides out the same way as with the
                // system back key.
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
                break;
            case R.id.setting_pdf_head_layout:
                showInputDialog(true);
                break;
            case R.id.setting_pdf_tail_layout:
                showInputDialog(false);
                break;
        }
    }

    /**
     * Asks for the report's header (isHead) or footer text. An empty text is stored as "", which
     * leaves the report's hint in its place.
     */
    private void showInputDialog(final boolean isHead) {
        // Fills the dialog with the text stored now, so an edit starts from the current header or
        // footer.
        String text = isHead ? AppSettingManager.getPDFHeadString(mContext) : AppSettingManager.getPDFTailString(mContext);
        // A new dialog is built on each tap, and the field then points to it.
        mInputDialog = new DialogInputText(getString(isHead ? R.string.setting_pdf_head : R.string.setting_pdf_tail),
                getString(R.string.setting_pdf_text_tip), text, mContext);
        mInputDialog.show(new DialogInputText.DialogInputTextClickListener() {
            @Override
            public void onDialogInputTextOkBtnClick() {
                // The text is read when OK is pressed. It is stored as typed, even if empty, and
                // the label is updated through showPdfText.
                String input = mInputDialog.getText();
                if (isHead) {
                    AppSettingManager.putPDFHeadString(mContext, input);
                    showPdfText(mPdfHeadTv, input);
                } else {
                    AppSettingManager.putPDFTailString(mContext, input);
                    showPdfText(mPdfTailTv, input);
                }
                mInputDialog.dismiss();
            }

            @Override
            public void onDialogInputTextCancelBtnClick() {
            }
        });
        // The hint is set after show, on the dialog that is now showing.
        mInputDialog.setHint(getString(R.string.setting_pdf_text_hint));
    }

    @Override
    protected void onDestroy() {
        // A dialog still on screen is closed together with the activity.
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same slide animation as the on-screen back button.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
    }
}
