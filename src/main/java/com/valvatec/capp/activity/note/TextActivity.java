/*
 * Lets the user view and edit a text note stored inside an image file, using one of three readers
 * chosen by file kind. The file path comes from the intent, and openFile sets mIsT664 and mIsTp
 * and loads any existing note into mNote. init then shows that note and starts in edit mode only
 * when it is empty. Edits are written back only from onDestroy, through save(), which picks its
 * branch from the same flags and objects set at open time, so those must not change in between.
 */
package com.valvatec.capp.activity.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.activity.note.view.NoteEditText;
import com.valvatec.capp.base.BaseActivity;
import com.valvatec.capp.utils.MediaUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.image.utils.GuideImage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TextActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "TextActivity";
    private ImageView mImageBack;
    private NoteEditText noteEditText;
    private TextView mDone;
    private ImageView mCleanText;
    public Context mContext;

    private boolean flag = false;

    private InputMethodManager inputManager;

    private String mFilePath;
    private String mNote;
    private ImageParam mImageParam;
    private ImageMeasure mImageMeasure;
    private GuideJniJpegWrapper mGuideJniJpegWrapper;
    private String mContent;
    private GuideImage mGuideImage;

    private boolean mIsTp;
    private boolean mIsT664;
    private T664IrParams t664IrParams;

    /**
     * mContent starts as the note loaded by openFile and stays null when no reader supplied one,
     * which init treats as empty.
     */
    protected void onCreateExt(Bundle savedInstanceState) {
        setContentView(R.layout.activity_note_text);
        mContext = this;
        mFilePath = getIntent().getStringExtra("ifr_full_path");
        openFile();
        mContent = mNote;
    }

    @Override
    protected void init() {
        mImageBack = findViewById(R.id.activity_note_text_back);
        noteEditText = findViewById(R.id.dialog_notes_text_content);
        mDone = findViewById(R.id.note_text_ok);
        mCleanText = findViewById(R.id.iv_clean_text);
        inputManager = (InputMethodManager) noteEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty note opens straight into edit mode: the cursor is shown, and a one-shot Timer
        // asks for the soft keyboard after 500 ms and then cancels itself. Otherwise the note
        // opens read-only, with Done hidden and the clear button shown.
        if (TextUtils.isEmpty(mContent)) {
            noteEditText.setCursorVisible(true);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 在这里可以根据需求执行输入法的弹出操作
                    inputManager.showSoftInput(noteEditText, 0);
                    timer.cancel();
                }
            }, 500); // 延迟时间为500毫秒
        } else {
            noteEditText.setCursorVisible(false);
            mDone.setVisibility(View.GONE);
            mCleanText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mContent)) {
            noteEditText.setText(mContent);
            // Putting the selection at the text length places the cursor at the end, e.g. index 3
            // for "abc".
            noteEditText.setSelection(mContent.length());
        }
        setListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cursor visibility marks edit mode, so saving it lets onRestoreInstanceState bring back
        // the same mode. The text is stored trimmed.
        outState.putBoolean("text_cursor_status", noteEditText.isCursorVisible());
        outState.putString("text_content", noteEditText.getText().toString().trim());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Mirrors the two branches of init, but picks the mode from the saved cursor flag instead
        // of from whether the text is empty.
        if (savedInstanceState.getBoolean("text_cursor_status")) {
            noteEditText.setCursorVisible(true);
            mDone.setVisibility(View.VISIBLE);
            mCleanText.setVisibility(View.GONE);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 在这里可以根据需求执行输入法的弹出操作
                    inputManager.showSoftInput(noteEditText, 0);
                    timer.cancel();
                }
            }, 500); // 延迟时间为500毫秒
        } else {
            noteEditText.setCursorVisible(false);
            mDone.setVisibility(View.GONE);
            mCleanText.setVisibility(View.VISIBLE);
        }

        String str = savedInstanceState.getString("text_content");
        // A non-null saved string replaces the note loaded from the file, so unsaved edits survive
        // the activity being recreated.
        if (str != null) {
            mContent = str;
            noteEditText.setText(mContent);
            noteEditText.setSelection(mContent.length());
        }
    }

    /**
     * 打开文件
     */
    private void openFile() {
        // T664 files are checked first and never opened with GuideImage. Other files go to
        // GuideImage, and those that are not TP files fall through to the JNI wrapper.
        mIsT664 = T664IrParamsUtils.getInstance().isT664File(mFilePath);
        if (mIsT664) {
            mIsTp = false;
            t664IrParams = T664IrParamsUtils.getInstance().openFile(mFilePath);
            // If any link in this chain is null, mNote stays null.
            if (t664IrParams != null && t664IrParams.descriptionData != null && t664IrParams.descriptionData.mark_param != null) {
                mNote = t664IrParams.descriptionData.mark_param.file_note;
            }
        } else {
            mGuideImage = new GuideImage();
            mGuideImage.openFile(mFilePath);
            mIsTp = mGuideImage.isTpFile();
            if (mIsTp) {
                mNote = mGuideImage.getTextNotes();
            } else {
                initJniWrapper(mFilePath);
            }
        }
    }

    private void initJniWrapper(String file) {
        mGuideJniJpegWrapper = new GuideJniJpegWrapper();
        boolean issuccess = mGuideJniJpegWrapper.openFile(file);
        // The note is trimmed on load, matching the trimming done in save.
        if (issuccess) {
            mImageParam = mGuideJniJpegWrapper.getImageParam().imageParam;
            mImageMeasure = mGuideJniJpegWrapper.getImageParam().imageMeasure;
            mNote = mImageParam.file_note.trim();
        } else {
            // The wrapper is set to null so that save, which still runs from onDestroy after
            // finish, skips the JPEG branch. With both flags false, save then writes nothing.
            showToast(R.string.open_photo_faile);
            mGuideJniJpegWrapper = null;
            finish();
        }
    }

    private void save() {
        mContent = noteEditText.getText().toString().trim();
        // mContent is never null here after trim, so noteStr is the trimmed text, and an empty
        // field is saved as "".
        String noteStr = TextUtils.isEmpty(mContent) ? "" : mContent;
        // For T664 files with no description data, nothing is saved: mIsTp is false and the
        // wrapper was never created, so the later branches do not apply either.
        if (mIsT664 && t664IrParams != null && t664IrParams.descriptionData != null) {
            if (t664IrParams.descriptionData.mark_param == null) {
                // Builds a mark holder with importance level 0 and an empty vl_mark list, so the
                // note has somewhere to be stored.
                T664IrDescriptionData.MarkParam markParam = new T664IrDescriptionData.MarkParam();
                markParam.important_level = 0;
                markParam.vl_mark = new ArrayList<>();
                t664IrParams.descriptionData.mark_param = markParam;
            }
            t664IrParams.descriptionData.mark_param.file_note = noteStr;

            // The result is reported through the callback, which only logs the file path for
            // success or failure.
            T664IrParamsUtils.getInstance().saveT664IrParamObj(mFilePath, t664IrParams, new T664SaveCallback() {
                @Override
                public void onSaveSuccess(String filePath) {
                    Log.d("rrrr", "onSaveSuccess    " + filePath);
                }

                @Override
                public void onSaveFail(String filePath) {
                    Log.d("rrrr", "onSaveFail    " + filePath);
                }
            });
        } else if (mIsTp) {
            mGuideImage.setTextNotes(noteStr);
            // The notes are written with saveAll, and then the media scanner is notified so the
            // rewritten file is indexed again.
            mGuideImage.saveAll();
            MediaUtils.noticeMediaScanner(this, mFilePath);
        } else if (mGuideJniJpegWrapper != null) {
            // mImageParam is fetched again if it is null. The existing measurement data is written
            // back unchanged along with the new note, and then the file is closed.
            if (mImageParam == null) mImageParam = mGuideJniJpegWrapper.getImageParam().imageParam;
            mImageParam.file_note = noteStr;
            mGuideJniJpegWrapper.saveImageInfo(mImageParam, mImageMeasure);
            mGuideJniJpegWrapper.closeFile();
        }
    }

    private void setListener() {
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Back closes the screen with a slide-from-left transition. Saving happens in
                // onDestroy.
                overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out);
            }
        });

        noteEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text enters edit mode, swapping the clear button for Done.
                noteEditText.setCursorVisible(true);
                mDone.setVisibility(View.VISIBLE);
                mCleanText.setVisibility(View.GONE);
            }
        });

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done leaves edit mode and hides the keyboard but does not save.
                noteEditText.setCursorVisible(false);
                inputManager.hideSoftInputFromWindow(noteEditText.getWindowToken(), 0); // 隐藏输入法
                mDone.setVisibility(View.GONE);
                mCleanText.setVisibility(View.VISIBLE);
            }
        });

        mCleanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only empties the field. If it is left empty, save writes "" as the note.
                noteEditText.setText("");
            }
        });

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the base class, so Back ends the activity and still
        // triggers the save in onDestroy.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // save runs before super.onDestroy, so the note is written however the activity ends.
        save();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
