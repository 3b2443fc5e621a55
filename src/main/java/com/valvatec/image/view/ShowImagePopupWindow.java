/*
 * Shows a bitmap in a full-screen, focusable popup that holds a RotateClickableView and draws the
 * ImageView it exposes. Tapping the image dismisses the popup. A delete request from the rotate
 * view is passed to the OnDelectListener registered by the host, if one is set.
 */
package com.valvatec.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.valvatec.capp.activity.note.view.RotateClickableView;
import com.ndt.capp.R;

/**
 * @brief 该控件为全屏显示图片界面
 */
public class ShowImagePopupWindow extends PopupWindow {

    /**
     * @brief 旋转可点击控件
     */
    private RotateClickableView rotateClickableView;
    /**
     * @brief 图像控件
     */
    private ImageView imageView;

    /**
     * @brief 删除自定义事件
     */
    private OnDelectListener mListener;

    /**
     * May be set before or after showing. Delete events are dropped while it is null.
     */
    public void setOnDelectListener(OnDelectListener listener) {
        this.mListener = listener;
    }

    /**
     * @brief 删除回调
     */
    public interface OnDelectListener {
        void onDelect();
    }

    /**
     * @param context ：应用上下文
     * @brief 创建全屏显示图像的弹窗
     */
    public ShowImagePopupWindow(Context context) {
        super(context);
        // Inflated without a parent because the popup supplies its own size, set to full screen
        // below.
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_show_image, null);
        rotateClickableView = (RotateClickableView) popView.findViewById(R.id.cmaeraView);
        // The image is drawn in the rotate view's own ImageView, so showBitmap and the
        // tap-to-close handler both act on that child.
        imageView = rotateClickableView.getImageView();
        setContentView(popView);
        // Focus and outside touch let the back key and outside taps close the popup. The black
        // drawable fills the full-screen area behind the image.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_color)));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setListener();
    }

    /**
     * @param bitmap ：图像
     * @brief 显示图像
     */
    public void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * @brief 设置监听
     */
    private void setListener() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image closes the popup. The bitmap stays set on the view for the
                // next show.
                dismiss();
            }
        });
        rotateClickableView.setOnDelectListener(new RotateClickableView.OnDelectListener() {
            @Override
            public void onDelect() {
                // Forwards the rotate view's delete request unchanged. Orientation changes are
                // received but ignored.
                if (mListener != null) {
                    mListener.onDelect();
                }
            }

            @Override
            public void onOrientationListenChange(int ori) {

            }
        });
    }

}
