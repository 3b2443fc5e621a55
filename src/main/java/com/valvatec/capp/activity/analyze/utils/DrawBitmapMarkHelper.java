/*
 * Builds a marked-up image by layering cursor markers, analyser overlays and an optional
 * colour-tape bar onto a source bitmap through a CompoundBitmapHelper, then returns that helper's
 * final bitmap. drawMarkOnIrBitmap is the entry point. It stores the camera config, sizes and
 * colours the three cursors per device model, and draws them. It then passes each analyser view to
 * drawAnalyser and finally renders the colour tape. Both overlay stages temporarily change the
 * on-screen views' sizes, selection and matrix so they render at the bitmap's resolution, then
 * write the saved values back. Device-specific sizes are chosen either by enum constant or by the
 * enum's ordinal.
 */
package com.valvatec.capp.activity.analyze.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

import com.valvatec.capp.model.CursorInfo;
import com.valvatec.capp.model.CursorsInfo;
import com.valvatec.capp.utils.ScreenUtils;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.modules.analyser.BaseImageView;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.analyserimageshow.utils.DensityUtils;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import java.util.ArrayList;

public class DrawBitmapMarkHelper {

    private static final String TAG = "DrawBitmapMark";
    /**
     * The three cursors are reassigned on every call to drawMarkOnIrBitmap and are only used
     * within that call.
     */
    private CursorInfo highCursor;
    private CursorInfo lowCursor;
    private CursorInfo centreCursor;
    /**
     * Assigned at the start of drawMarkOnIrBitmap and read by drawAnalyser, so drawAnalyser must
     * run after that assignment or it sees a stale or null config.
     */
    private GuideCameraConfig guideCameraConfig;
    /**
     * Used both to build the CompoundBitmapHelper and for dp-to-pixel conversion of analyser
     * sizes.
     */
    private Context ctx;
    public DrawBitmapMarkHelper(Context context) {
        ctx = context;
    }

    /**
     * 绘制光标、分析器和色带
     * @param bitmap      原始图像
     * @param cursorsInfo 带标尺的图像的所有光标信息
     * @param analysers   图像上所有分析器
     * @return 绘制完成的图像
     */
    public Bitmap drawMarkOnIrBitmap(Bitmap bitmap, CursorsInfo cursorsInfo
            , ArrayList<AnalysersInterface> analysers, ArrayList<String> strs, ColoredTapeView coloredTapeView, GuideCameraConfig guideCameraConfig) {
        //绘制分析器后新生成的图像与原图参数相同
        int sw = bitmap.getWidth();
        // Each analyser snapshot is created at these source dimensions, and the tape is positioned
        // from them, so the overlays line up with the image.
        int sh = bitmap.getHeight();
        this.guideCameraConfig=guideCameraConfig;
        highCursor = cursorsInfo.getHighCursor();
        lowCursor = cursorsInfo.getLowCursor();
        centreCursor = cursorsInfo.getCentreCursor();
        CompoundBitmapHelper compoundBitmapHelper;

        //绘制标尺
        compoundBitmapHelper = new CompoundBitmapHelper(ctx, bitmap);
        // Versions absent from every group keep whatever radius, stroke width and text size the
        // cursors already carry; only the colours below are applied to them.
        switch (guideCameraConfig.getVersion()) {
            case VERSION_C1024:
            case VERSION_PT850:
            case VERSION_K1024:
            case VERSION_K1280:
            case VERSION_PT870:
                // Within each group all three cursors get identical radius, stroke width and pixel
                // text size, so a group's look is changed by editing all nine setter calls
                // together.
                highCursor.setCursorRadius(20);
                highCursor.setCursorStrokeWidth(6);
                highCursor.setTextSizePxVal(40);
                lowCursor.setCursorRadius(20);
                lowCursor.setCursorStrokeWidth(6);
                lowCursor.setTextSizePxVal(40);
                centreCursor.setCursorRadius(20);
                centreCursor.setCursorStrokeWidth(6);
                centreCursor.setTextSizePxVal(40);
                break;
            case VERSION_A640:
            case VERSION_A640_Z:
            case VERSION_C640P:
            case VERSION_C640T:
            case VERSION_C640:
            case VERSION_A640EA:
            case VERSION_PL630:
            case VERSION_PL630_Z:
            case VERSION_PL630EA:
            case VERSION_H6:
            case VERSION_C800:
            case VERSION_C800P:
            case VERSION_PS640:
            case VERSION_PT650:
            case VERSION_K640:
            case VERSION_PS600:
            case VERSION_PS610:
            case VERSION_PR610:
            case VERSION_PR610_Z:
            case VERSION_F640:
            case VERSION_F640_Z:
            case VERSION_Z_F751:
            case VERSION_Z_F751_Z:
            case VERSION_S640:
            case VERSION_C400:
                highCursor.setCursorRadius(14);
                highCursor.setCursorStrokeWidth(3);
                highCursor.setTextSizePxVal(14);
                lowCursor.setCursorRadius(14);
                lowCursor.setCursorStrokeWidth(3);
                lowCursor.setTextSizePxVal(14);
                centreCursor.setCursorRadius(14);
                centreCursor.setCursorStrokeWidth(3);
                centreCursor.setTextSizePxVal(14);
                break;
            case VERSION_PV400:
            case VERSION_C400M:
            case VERSION_B320V:
            case VERSION_P256V:
            case VERSION_A320:
            case VERSION_A320_Z:
            case VERSION_A320EA:
            case VERSION_H3:
            case VERSION_PL410:
            case VERSION_PL410_Z:
            case VERSION_PL410EA:
            case VERSION_Z_F495:
            case VERSION_Z_F495_Z:
            case VERSION_B256V:
            case VERSION_H2:
            case VERSION_PL210:
            case VERSION_PL210_Z:
            case VERSION_PL210EA:
            case VERSION_A256:
            case VERSION_PL430EA:
            case VERSION_PL430_Z:
            case VERSION_PL430:
            case VERSION_A256_Z:
            case VERSION_A256EA:
            case VERSION_C384:
            case VERSION_D384A:
            case VERSION_A480:
            case VERSION_D384M:
            case VERSION_D384F:
            case VERSION_PS400:
            case VERSION_PS384:
            case VERSION_H3_ADD:
            case VERSION_PR410:
            case VERSION_PR410_Z:
            case VERSION_F384:
            case VERSION_F384_Z:
            case VERSION_A384:
            case VERSION_A384_Z:
            case VERSION_A384EA:
            case VERSION_S480:
            case VERSION_A480_Z:
            case VERSION_A480EA:
            case VERSION_PL610:
            case VERSION_PL610_Z:
            case VERSION_PL610EA:
            case VERSION_H4:
            case VERSION_D400:
            case VERSION_D400P:
            case VERSION_D192F:
            case VERSION_D192M:
                highCursor.setCursorRadius(8);
                highCursor.setCursorStrokeWidth(1);
                highCursor.setTextSizePxVal(6);
                lowCursor.setCursorRadius(8);
                lowCursor.setCursorStrokeWidth(1);
                lowCursor.setTextSizePxVal(6);
                centreCursor.setCursorRadius(8);
                centreCursor.setCursorStrokeWidth(1);
                centreCursor.setTextSizePxVal(6);
                break;
            case VERSION_UTi120T:
            case VERSION_P120V:
            case VERSION_B160V:
            case VERSION_D160:
            case VERSION_D160P:
            case VERSION_T120V:
                highCursor.setCursorRadius(6);
                highCursor.setCursorStrokeWidth(1);
                highCursor.setTextSizePxVal(8);
                lowCursor.setCursorRadius(6);
                lowCursor.setCursorStrokeWidth(1);
                lowCursor.setTextSizePxVal(8);
                centreCursor.setCursorRadius(6);
                centreCursor.setCursorStrokeWidth(1);
                centreCursor.setTextSizePxVal(8);
                break;
        }

        highCursor.setCursorColor(Color.RED);
        lowCursor.setCursorColor(Color.BLUE);
        centreCursor.setCursorColor(Color.WHITE);
        // For the C400M only the high cursor can appear, and only when the analyser list is empty;
        // with any analyser present no cursor is drawn at all. Every other model draws all three
        // cursors.
        if (guideCameraConfig.getVersion()==VersionFactory.VERSION.VERSION_C400M){
            if (analysers.size()<=0){
                compoundBitmapHelper.drawCursor(highCursor);
            }
        } else {
            compoundBitmapHelper.drawCursor(highCursor);
            compoundBitmapHelper.drawCursor(lowCursor);
            compoundBitmapHelper.drawCursor(centreCursor);
        }

        //绘制分析器
        drawAnalyser(compoundBitmapHelper, analysers, sw, sh);

        //叠加一个色带
        if (coloredTapeView != null) {
            // The tape's current scale, text sizes and padding are saved before the switch
            // overrides them, and written back after the snapshot so the on-screen colour tape
            // returns to its previous look.
            float[] scaleSaveValues = coloredTapeView.getScale();
            float hightTextSizeSaveValue = coloredTapeView.getHightLowTextSizePx();
            float slideTextSizeSaveValue = coloredTapeView.getSlideTextSizePx();
            float throtdlingSaveValue = coloredTapeView.getTextPadding();

            //根据ColoredTapeView不同的比例调整
            float scale = (sw * 1.0f / ScreenUtils.getScreenWidth());
            //按VersionFactory.VERSION的序号区分机型
            int versionOrdinal = guideCameraConfig.getVersion().ordinal();
            // The scale above is source width over screen width, e.g. a 640-pixel bitmap on a
            // 1080-pixel-wide screen gives about 0.59. Because this switch keys on ordinal(), it
            // depends on the declaration order of the VERSION enum; inserting or reordering
            // constants there moves models into different branches.
            switch (versionOrdinal) {
                case 29:
                    coloredTapeView.setScale(scale, scale);
                    coloredTapeView.setHightLowTextSizePx(30, 4);
                    coloredTapeView.setSlideTextSizePx(14);
                    break;
                case 30:
                case 31:
                case 46:
                case 51:
                case 47:
                case 48:
                case 39:
                case 40:
                case 41:
                case 50:
                case 77:
                case 78:
                case 79:
                case 80:
                case 83:
                case 84:
                case 0:
                case 1:
                case 2:
                case 3:
                case 6:
                case 5:
                case 26:
                case 24:
                case 28:
                    coloredTapeView.setScale(scale, scale);
                    coloredTapeView.setHightLowTextSizePx(14, 4);
                    coloredTapeView.setSlideTextSizePx(14);
                    break;
                case 42:
                case 43:
                case 44:
                case 45:
                case 49:
                case 67:
                case 68:
                case 69:
                case 72:
                case 36:
                case 37:
                case 38:
                case 58:
                case 59:
                case 60:
                case 4:
                case 7:
                case 8:
                case 9:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 25:
                case 27:
                case 73:
                case 74:
                case 75:
                case 76:
                case 81:
                case 82:
                case 17:
                case 64:
                case 65:
                case 66:
                case 71:
                case 55:
                case 56:
                case 57:
                case 85:
                case 18:
                case 61:
                case 62:
                case 63:
                case 70:
                case 52:
                case 53:
                case 54:
                    coloredTapeView.setScale(scale, scale);
                    coloredTapeView.setHightLowTextSizePx(11, 2);
                    coloredTapeView.setSlideTextSizePx(11);
                    break;
                case 23:
                    coloredTapeView.setScale(scale, scale);
                    // Sizes here are derived from the saved values instead of constants, e.g. a
                    // saved 28 px high/low text becomes 14 px and a saved padding of 6 becomes 3.
                    coloredTapeView.setHightLowTextSizePx(hightTextSizeSaveValue / 2, throtdlingSaveValue / 2);
                    coloredTapeView.setSlideTextSizePx(slideTextSizeSaveValue / 2);
                    break;
                case 10:
                case 11:
                case 19:
                case 20:
                case 21:
                    // Only the horizontal scale follows the image width here; the vertical scale
                    // is fixed at 0.25.
                    coloredTapeView.setScale(scale, 0.25f);
                    coloredTapeView.setHightLowTextSizePx(8, 2);
                    coloredTapeView.setSlideTextSizePx(8);
                    break;
                case 22:
                    // Both scales are fixed constants and only the high/low text size is set; the
                    // slide text size keeps its current value.
                    coloredTapeView.setScale(0.35f, 2);
                    coloredTapeView.setHightLowTextSizePx(11, 2);
                    break;
                // Any other ordinal renders the tape with its current on-screen scale and sizes.
                default:
                    break;
            }

            // Rendered at the tape view's current laid-out width and height.
            Bitmap bmpColor = getBitmapFromView(coloredTapeView);
            // Places the tape flush against the right edge and centred vertically; with a 640x480
            // image and a 60x300 tape it lands at x=580, y=90, and integer division rounds an odd
            // leftover gap down.
            compoundBitmapHelper.drawBitmap(bmpColor, sw - bmpColor.getWidth(), (sh - bmpColor.getHeight()) / 2);
            // Recycled immediately after drawBitmap, so the helper must be finished with these
            // pixels by the time that call returns.
            bmpColor.recycle();
            coloredTapeView.setScale(scaleSaveValues[0], scaleSaveValues[1]);
            coloredTapeView.setHightLowTextSizePx(hightTextSizeSaveValue, throtdlingSaveValue);
            coloredTapeView.setSlideTextSizePx(slideTextSizeSaveValue);
        }
        //得到绘制好的Bitmap，返回
        return compoundBitmapHelper.getFinalBitmap();
    }


    /**
     * 将View渲染后保存为图片
     *
     * @param analyers 包含分析器的容器
     */
    private void drawAnalyser(CompoundBitmapHelper compoundBitmapHelper, ArrayList<AnalysersInterface> analyers, int sw, int sh) {
        // Each analyser is snapshotted separately at full image size and layered on in list order,
        // so later analysers draw over earlier ones; an empty list leaves the composite unchanged.
        for (AnalysersInterface analyer : analyers) {
            // The selection state is remembered here because it is switched off for the snapshot
            // and must be put back afterwards.
            boolean mode = analyer.isSelect();
            //保存matrix

            Matrix matrix = new Matrix();
            // Every analyser must also be a BaseImageView; any other implementation throws
            // ClassCastException at this cast.
            BaseImageView view = (BaseImageView) analyer;

            // The current matrix is copied aside and replaced by an identity matrix, so the
            // snapshot is drawn without the on-screen zoom or pan and matches the source image
            // coordinates.
            matrix.set(view.getImageMatrix());
            view.setImageMatrix(new Matrix());

            //缓存当前参数，绘制后恢复
            float fontSizeCache = view.getFontSize();
            int fontOffSetCache = view.getFontOffset();
            int cursorRadiusCache = view.getCursorRadius();
            int cursorStrokeCache = view.getCursorStrokeWidth();
            int lineWidthCache = view.getLineWidth();
            // Border width is cached for every analyser but written back only for POINT analysers,
            // matching the only branch that changes it.
            int borderWidthCache = view.getBorderWidth();
            //修改view大小适配视频分辨率，按VersionFactory.VERSION的序号区分机型
            int versionOrdinal = guideCameraConfig.getVersion().ordinal();
            // Same ordinal dependence on enum order as the tape switch. Each size goes through
            // dp2px, so the pixel result also varies with display density, e.g. 8 dp becomes 16 px
            // at density 2.0.
            switch (versionOrdinal) {
                case 29:
                    view.setFontSize(DensityUtils.dp2px(ctx, 10));
                    view.setFontOffset(DensityUtils.dp2px(ctx, 3));
                    view.setCursorRadius(DensityUtils.dp2px(ctx, 3));
                    view.setCursorStrokeWidth(DensityUtils.dp2px(ctx, 1));
                    break;
                case 46:
                case 51:
                case 47:
                case 48:
                case 39:
                case 40:
                case 41:
                case 50:
                case 77:
                case 78:
                case 79:
                case 80:
                case 83:
                case 84:
                case 0:
                case 1:
                case 2:
                case 3:
                case 6:
                case 5:
                case 26:
                case 24:
                case 28:
                case 42:
                case 43:
                case 44:
                case 45:
                case 49:
                case 36:
                case 37:
                case 38:
                    view.setFontSize(DensityUtils.dp2px(ctx, 8));
                    view.setFontOffset(DensityUtils.dp2px(ctx, 2));
                    view.setCursorRadius(DensityUtils.dp2px(ctx, 3));
                    view.setCursorStrokeWidth(DensityUtils.dp2px(ctx, 1));
                    break;
                case 67:
                case 68:
                case 69:
                case 72:
                case 58:
                case 59:
                case 60:
                case 4:
                case 7:
                case 8:
                case 9:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 25:
                case 73:
                case 74:
                case 75:
                case 76:
                case 81:
                case 82:
                case 17:
                case 64:
                case 65:
                case 66:
                case 71:
                case 55:
                case 56:
                case 57:
                case 85:
                case 18:
                case 23:
                case 61:
                case 62:
                case 63:
                case 70:
                case 52:
                case 53:
                case 54:
                    view.setFontSize(DensityUtils.dp2px(ctx, 4));
                    view.setFontOffset(DensityUtils.dp2px(ctx, 1));
                    view.setCursorRadius(DensityUtils.dp2px(ctx, 1));
                    view.setCursorStrokeWidth(DensityUtils.dp2px(ctx, 1));
                    break;
                case 10:
                case 11:
                case 19:
                case 20:
                case 21:
                    view.setFontSize(DensityUtils.dp2px(ctx, 3));
                    view.setFontOffset(DensityUtils.dp2px(ctx, 1));
                    view.setCursorRadius(DensityUtils.dp2px(ctx, 1));
                    view.setCursorStrokeWidth(DensityUtils.dp2px(ctx, 0.5f));
                    view.setLineWidth(DensityUtils.dp2px(ctx, 0.5f));
                    // Point analysers get a border width change only in this branch; other types
                    // and branches leave the border alone.
                    if (analyer.getType() == AnalyserType.POINT) {
                        view.setBorderWidth(DensityUtils.dp2px(ctx, 1));
                    }
                    view.invalidate();
                    break;
                // Models outside the listed ordinals are snapshotted with their on-screen sizes;
                // only the matrix and selection are altered for them.
                default:
                    break;
            }
            //去除光晕效果
            analyer.setSelected(false);

            // Rendering at sw by sh instead of the view's own size yields a layer the same size as
            // the source image, which is passed to the one-argument drawBitmap with no position.
            Bitmap finalBitmap = getBitmapFromView(view, sw, sh);
            compoundBitmapHelper.drawBitmap(finalBitmap);
            // As with the tape, the snapshot is recycled as soon as it has been drawn onto the
            // composite.
            finalBitmap.recycle();

            //恢复状态
            analyer.setSelected(mode);
            // Writing back the selection, cached sizes and matrix leaves the live analyser view as
            // it was before the export.
            view.setFontSize(fontSizeCache);
            view.setFontOffset(fontOffSetCache);
            view.setCursorRadius(cursorRadiusCache);
            view.setCursorStrokeWidth(cursorStrokeCache);
            view.setLineWidth(lineWidthCache);
            if (analyer.getType() == AnalyserType.POINT) {
                //特殊属性
                view.setBorderWidth(borderWidthCache);
            }
            //恢复matrix
            view.setImageMatrix(matrix);
            //刷新画布进行恢复
            view.invalidate();
        }

    }

    /**
     * 将View按指定宽高渲染为图片，并抵消View的滚动偏移
     */
    private Bitmap getBitmapFromView(View simpleRoot, int w, int h) {
        // A null view yields null instead of a bitmap.
        if (simpleRoot == null) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so pixels the view does not paint stay transparent and
        // the source image shows through when the layer is composited.
        Bitmap returnedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        int leftScroll = simpleRoot.getScrollX();
        int topScroll = simpleRoot.getScrollY();
        // Shifting the canvas by the negative scroll offset brings the content currently scrolled
        // into view to the bitmap origin, e.g. scrollX of 30 moves everything 30 px left.
        canvas.translate(-leftScroll, -topScroll);
        simpleRoot.draw(canvas);
        return returnedBitmap;
    }
    /**
     * 将View渲染后保存为图片
     */
    private Bitmap getBitmapFromView(View view) {
        if (view == null)
            return null;
        // Size comes from the view's current layout; a view not yet laid out has zero width or
        // height, which Bitmap.createBitmap rejects with an IllegalArgumentException.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Unlike the sized overload, no scroll offset is applied, so the view is drawn from its
        // own origin.
        view.draw(canvas);
        return returnedBitmap;
    }


}
