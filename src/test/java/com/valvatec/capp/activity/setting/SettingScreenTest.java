/*
 * Drives the settings screen the way a user reaches it from the home screen, then reads each
 * changed value back through the helpers the rest of the app calls (AppUnitManager,
 * XmlSettingUtils, AppSettingManager) rather than through the screen's own views. The
 * user-agreement flag is stored as false before the home screen is built, and the settings screen
 * is built from the intent that home actually started. A second settings screen built at the end
 * checks that stored values appear when it opens and that its setup writes nothing back. The steps
 * share state only through the stored settings.
 */
package com.valvatec.capp.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.AppUnitManager;
import com.valvatec.capp.R;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.XmlSettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: each control is stored where the code that reads it looks. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    /** Opens the header dialog, types the text and presses OK; gives the dialog. */
    private static Dialog enterHeader(SettingActivity screen, String text) {
        // The header row's click opens the input dialog, and getLatestDialog finds it because it
        // is the dialog shown most recently.
        screen.findViewById(R.id.setting_pdf_head_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_text_edit)).setText(text);
        // Pressing OK is what stores the text; the dialog is returned so the caller can check
        // whether it closed.
        dialog.findViewById(R.id.dialog_input_text_ok).performClick();
        return dialog;
    }

    @Test
    public void changedSettingsAreReadBack() {
        SharedPrefsUtils.putBooleanValue(RuntimeEnvironment.getApplication(), "isShowUserAgreement", false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_setting).performClick();
        // The intent is taken from what home started rather than built by hand, so the settings
        // screen gets the same extras home passes.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        // Celsius is expected before any click, so the stored unit must be at its default in a
        // fresh test application.
        assertEquals("\u00B0C", AppUnitManager.getTemperatureUnit(screen));
        ((RadioButton) screen.findViewById(R.id.setting_temp_unit_f)).performClick();
        assertEquals("\u00B0F", AppUnitManager.getTemperatureUnit(screen));
        // Worked example: 30 °C × 9/5 + 32 = 86 °F, within 0.01, which shows the conversion
        // follows the newly stored unit.
        assertEquals(86f, AppUnitManager.convertCByAppUnit(screen, 30f), 0.01f);

        // The high isotherm colour, an index into the live view's and analysers' colour list.
        ((Spinner) screen.findViewById(R.id.setting_high_isotherm_color)).setSelection(5);
        // The spinner's selection callback is delivered through the main looper, so the looper
        // must be idled before the stored index can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, XmlSettingUtils.getInstance().getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0));

        // The report header: a text, then an empty field, which the report fills with its hint.
        enterHeader(screen, "Plant 2, line A");
        assertEquals("Plant 2, line A", AppSettingManager.getPDFHeadString(screen));
        // Three spaces count as empty: the dialog closes, an empty string is stored and the row
        // falls back to the setting_pdf_text_none text.
        Dialog dialog = enterHeader(screen, "   ");
        assertFalse(dialog.isShowing());
        assertEquals("", AppSettingManager.getPDFHeadString(screen));
        assertEquals(screen.getString(R.string.setting_pdf_text_none),
                ((TextView) screen.findViewById(R.id.setting_pdf_head_tv)).getText().toString());

        // A new screen shows what is stored, and showing it changes nothing.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idled again so that any spinner callback from the new screen's own setup has run before
        // the check that index 5 was not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) again.findViewById(R.id.setting_temp_unit_f)).isChecked());
        assertEquals(5, ((Spinner) again.findViewById(R.id.setting_high_isotherm_color)).getSelectedItemPosition());
        assertEquals(5, XmlSettingUtils.getInstance().getInt(XmlSettingUtils.HIGHT_ISOTHERM_COLOR, 0));
    }
}
