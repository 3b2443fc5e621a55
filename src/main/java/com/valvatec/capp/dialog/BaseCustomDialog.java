package com.valvatec.capp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvatec.capp.R;

/**
 * Base of the builder-style dialogs: a title, a message, an optional body supplied by the
 * subclass, and a left (negative) and right (positive) button. The {@code buildXxx} methods return
 * the dialog itself, so calls can be chained; {@link #build()} applies them and returns the
 * dialog. A button without text stays hidden. Either button closes the dialog and then tells the
 * {@link OnButtonClickListener}.
 *
 * @param <T> the concrete dialog type, returned by the builder methods
 */
public abstract class BaseCustomDialog<T extends BaseCustomDialog<T>> extends Dialog {

    protected final Context mContext;
    protected final TextView mTitleTv;
    protected final TextView mContentTv;
    protected final Button mNegativeBtn;
    protected final Button mPositiveBtn;
    protected final FrameLayout mBodyLayout;

    private String mTitleStr;
    private String mContentStr;
    private String mNegativeStr;
    private String mPositiveStr;
    private int mPositiveColorRes;
    private OnButtonClickListener mCallBack;

    protected BaseCustomDialog(Context context) {
        super(context, R.style.WidgetsDialog);
        mContext = context;
        setContentView(R.layout.dialog_base_custom);
        setCanceledOnTouchOutside(false);
        mTitleTv = (TextView) findViewById(R.id.base_custom_title);
        mContentTv = (TextView) findViewById(R.id.base_custom_content);
        mNegativeBtn = (Button) findViewById(R.id.base_custom_negative);
        mPositiveBtn = (Button) findViewById(R.id.base_custom_positive);
        mBodyLayout = (FrameLayout) findViewById(R.id.base_custom_body);
        int bodyLayout = getBodyLayoutId();
        if (bodyLayout != 0) {
            LayoutInflater.from(context).inflate(bodyLayout, mBodyLayout, true);
            mBodyLayout.setVisibility(View.VISIBLE);
        }
        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onLeftClick();
                }
            }
        });
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onRightClick();
                }
            }
        });
        applyTexts();
    }

    /** Layout inflated between the message and the buttons, or 0 for none. */
    protected int getBodyLayoutId() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T buildTitle(String title) {
        mTitleStr = title;
        return self();
    }

    public T buildContent(String content) {
        mContentStr = content;
        return self();
    }

    public T buildNegativeStr(String negative) {
        mNegativeStr = negative;
        return self();
    }

    public T buildPositiveStr(String positive) {
        mPositiveStr = positive;
        return self();
    }

    /** Colour resource for the text of the right button. */
    public T buildPositiveColor(int colorRes) {
        mPositiveColorRes = colorRes;
        return self();
    }

    public T buildCallBack(OnButtonClickListener callBack) {
        mCallBack = callBack;
        return self();
    }

    /** Applies what was built and returns the dialog, ready to show. */
    public T build() {
        applyTexts();
        return self();
    }

    @Override
    public void show() {
        applyTexts();
        super.show();
    }

    public void setmTitleStr(String title) {
        mTitleStr = title;
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setmContentStr(String content) {
        mContentStr = content;
        mContentTv.setText(content);
        mContentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    private void applyTexts() {
        setmTitleStr(mTitleStr);
        setmContentStr(mContentStr);
        mNegativeBtn.setText(mNegativeStr);
        mNegativeBtn.setVisibility(TextUtils.isEmpty(mNegativeStr) ? View.GONE : View.VISIBLE);
        mPositiveBtn.setText(mPositiveStr);
        mPositiveBtn.setVisibility(TextUtils.isEmpty(mPositiveStr) ? View.GONE : View.VISIBLE);
        if (mPositiveColorRes != 0) {
            mPositiveBtn.setTextColor(mContext.getResources().getColor(mPositiveColorRes));
        }
    }

    /** The two buttons: left is the negative one, right the positive one. */
    public interface OnButtonClickListener {
        void onRightClick();

        void onLeftClick();
    }
}
