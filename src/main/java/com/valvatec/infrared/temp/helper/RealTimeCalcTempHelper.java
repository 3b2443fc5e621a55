/*
 * Computes whole-frame and region temperature statistics (maximum, minimum, average, centre, and
 * the pixel positions of the extremes) from a Y16 frame, writing whole-frame results into fields
 * inherited from BaseRealTimeCalcTemp. The constructor fixes the frame size and a float buffer
 * from the helper's IR dimensions. setTemperatureParameter must then supply the frame, background,
 * parameters and environment values before any calculation runs. calcOverallTemperatureAndPoint
 * fills tempArrayFloat in the ZC12 branch or when isCurrentTemp is true, and
 * getAreaReturnMeasureTemperature in current-temperature mode reads whatever that buffer last
 * held.
 */
package com.valvatec.infrared.temp.helper;

import android.graphics.PointF;
import android.util.Log;

import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.capp.utils.LogUtil;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

import java.util.ArrayList;
import java.util.List;

public class RealTimeCalcTempHelper extends BaseRealTimeCalcTemp {


    /**
     * The buffer is sized once here, e.g. 256 by 192 gives 49152 floats, and every index below
     * assumes this width and height, so the buffer is not resized if the helper's dimensions
     * change later.
     */
    public RealTimeCalcTempHelper(ITAHelper mITAHelper) {
        this.mITAHelper = mITAHelper;
        ifrCameraWidth = mITAHelper.getIrWidth();
        ifrCameraHeight = mITAHelper.getIrHeight();
        tempArrayFloat = new float[ifrCameraWidth * ifrCameraHeight];
    }

    /**
     * The arrays are stored by reference, so later writes by the caller show up in the next
     * calculation; createBasicMeasureObj runs only after every field is assigned.
     */
    public void setTemperatureParameter(short[] y16ShortData, short[] backgroundY16, byte[] measureTempPackage, TempParameter tempParams, FPGATransferParameter fpgaTransferParams, String deviceName, float emiss, int humidity, float ambient, float reflectT, float atmosphericT) {
        this.y16ShortData = y16ShortData;
        this.backgroundY16 = backgroundY16;
        this.measureTempPackage = measureTempPackage;
        this.tempParams = tempParams;
        this.fpgaTransferParams = fpgaTransferParams;
        this.deviceName = deviceName;
        this.emiss = emiss;
        this.humidity = humidity;
        this.ambient = ambient;
        this.reflectT = reflectT;
        this.atmosphericT = atmosphericT;
        createBasicMeasureObj();
    }

    /**
     * Gear and temperature range are each passed reduced by one, e.g. gear 2 becomes 1, while the
     * lens ID is passed unchanged; nothing is sent if the helper or the parameters are missing.
     */
    public void setGearRangeLens() {
        if (mITAHelper != null && fpgaTransferParams != null)
            mITAHelper.setGearRangeLens(fpgaTransferParams.getGears() - 1, fpgaTransferParams.getTempRange() - 1, fpgaTransferParams.getLensID());
    }

    //Y16转温度数据
    public void getTempDataArray(short[] y16Data, byte[] byteData, int tempWidth, int tempHeight) {
        // Passes the current maximum and minimum Y16 from the getters and null as the float output
        // buffer.
        getTempDataByteArray(y16Data, byteData, tempWidth, tempHeight, getMaxTempY16(), getMinTempY16(), null);
    }


    /**
     * 计算实时测温数组最大值， 当前温度
     */
    public void calcOverallTemperatureAndPoint(boolean isCurrentTemp, boolean isBackgroundCorrect) {
        // A frozen helper returns before any field is touched, so the previous results stay
        // visible.
        if (mITAHelper.isFreeze) {
            Log.d("RealTimeCalcTempHelper", "当前处于冻结状态了，不测温！");
            return;
        }
        short maxY16 = Short.MIN_VALUE;
        short minY16 = Short.MAX_VALUE;
        short calAvgY16;
        int MaxTemp = 0;
        int MinTemp = 0;
        float sumTemp = 0;
        int y16Count = 0;
        long sumY16 = 0;
        int tempMaxIndex = 0; //最高点
        int tempMinIndex = 0;//最低点
        // The max search starts at Constants.MIN_FLOAT_TEMP and the min search at Float.MAX_VALUE,
        // so any pixel above or below these replaces them; if no pixel beats a start value, the
        // index stays 0.
        float perTemp = Constants.MIN_FLOAT_TEMP;
        float perTempMin = Float.MAX_VALUE;
        int curAvg = 0;
        // For ZC12 the frame is first converted with background correction and the float matrix is
        // always filled, whatever isCurrentTemp says; the reported Y16 values still come from the
        // raw y16ShortData at the chosen index.
        if (DeviceUtils.isZC12(deviceName)) {
            short[] temp = mITAHelper.Y16MatrixConvert(y16ShortData, backgroundY16, (short) fpgaTransferParams.getAvgBValue(), isBackgroundCorrect, true);
            getTempDataByteArray(temp, null, ifrCameraWidth, ifrCameraHeight, (short) 0, (short) 0, tempArrayFloat);
            int length = tempArrayFloat.length;
            for (int i = 0; i < length; i++) {
                // Strict comparisons keep the first pixel in scan order when several share the
                // extreme.
                if (perTemp < tempArrayFloat[i]) {
                    perTemp = tempArrayFloat[i];
                    MaxTemp = i;
                }
                if (perTempMin > tempArrayFloat[i]) {
                    perTempMin = tempArrayFloat[i];
                    MinTemp = i;
                }
                sumTemp += tempArrayFloat[i];
            }
            // Rounds to one decimal: a mean of 23.46 becomes 234.6, rounds to 235, and gives 23.5.
            avgTemp = Math.round((sumTemp / (float) tempArrayFloat.length) * 10) / 10f;

            // Row-major index to coordinates, e.g. width 256 and index 1000 give x 232 and y 3.
            int x = MaxTemp % ifrCameraWidth;
            int y = (MaxTemp / ifrCameraWidth);
            maxTempPoint = new PointF(x, y);
            maxTemp = Math.round(tempArrayFloat[MaxTemp] * 10) / 10f;
            maxTempY16 = y16ShortData[MaxTemp];

            x = MinTemp % ifrCameraWidth;
            y = (MinTemp / ifrCameraWidth);
            minTempPoint = new PointF(x, y);
            minTemp = Math.round(tempArrayFloat[MinTemp] * 10) / 10f;
            minTempY16 = y16ShortData[MinTemp];

            // tempMaxIndex is reused for the centre pixel: height 192 and width 256 give 96 * 256
            // + 128 = 24704.
            tempMaxIndex = ifrCameraHeight / 2 * ifrCameraWidth + ifrCameraWidth / 2;
            centerY16 = y16ShortData[tempMaxIndex];
            centreTemp = Math.round(tempArrayFloat[tempMaxIndex] * 10) / 10f;

        } else {
            // For other devices the scan runs on Y16 values; border pixels always keep their raw
            // value.
            for (int j = 0; j < ifrCameraHeight; j++) {
                curAvg = j * ifrCameraWidth;
                for (int i = 0; i < ifrCameraWidth; i++) {
                    int index = curAvg + i;
                    calAvgY16 = y16ShortData[index];
                    // 邻域均值需要上下左右四个像素，边缘像素不做处理
                    if (isJiaoBadPoint && (j != 0 && i != 0 && j != (ifrCameraHeight - 1) && i != (ifrCameraWidth - 1))) {
                        calAvgY16 = calcAvgY16(j, i);
                    }
                    // The extremes track the filtered value when isJiaoBadPoint is set, so minY16
                    // and maxY16 may match no raw pixel.
                    if (calAvgY16 < minY16) {
                        minY16 = calAvgY16;
                        tempMinIndex = index;
                    }
                    if (calAvgY16 > maxY16) {
                        maxY16 = calAvgY16;
                        tempMaxIndex = index;
                    }
                    y16Count++;
                    sumY16 += calAvgY16;
                }
            }
            // Here the float matrix is filled from the raw frame and the extreme indices are found
            // again from the float values, replacing the Y16-based indices, while maxY16 and
            // minY16 keep the Y16 extremes, so maxTempY16 may belong to a different pixel than
            // maxTempPoint.
            if (isCurrentTemp) {
                long startST = System.currentTimeMillis();
                getTempDataByteArray(y16ShortData, null, ifrCameraWidth, ifrCameraHeight, maxY16, minY16, tempArrayFloat);
                Log.w("tempppp", "温度矩阵耗时：" + (System.currentTimeMillis() - startST));
                int length = tempArrayFloat.length;
                tempMaxIndex = 0;
                tempMinIndex = 0;
                for (int i = 0; i < length; i++) {
                    if (perTemp < tempArrayFloat[i]) {
                        perTemp = tempArrayFloat[i];
                        tempMaxIndex = i;
                    }
                    if (perTempMin > tempArrayFloat[i]) {
                        perTempMin = tempArrayFloat[i];
                        tempMinIndex = i;
                    }
                    sumTemp += tempArrayFloat[i];
                }
            }
            avgTemp = calcAvgTemp(isCurrentTemp, sumY16, sumTemp, y16Count);
            int x = tempMaxIndex % ifrCameraWidth;
            int y = (tempMaxIndex / ifrCameraWidth);
            maxTempPoint = new PointF(x, y);
            // Both the Y16 extreme and its index are handed to getTemp, which chooses between them
            // according to isCurrentTemp.
            maxTemp = getTemp(maxY16, isCurrentTemp, tempMaxIndex);
            maxTempY16 = maxY16;
            x = tempMinIndex % ifrCameraWidth;
            y = (tempMinIndex / ifrCameraWidth);
            minTempPoint = new PointF(x, y);
            minTemp = getTemp(minY16, isCurrentTemp, tempMinIndex);
            minTempY16 = minY16;
            LogUtil.d("05714Temp", "maxY16T=" + maxY16 + "  minY16T=" + minY16);
            // Runs after the extreme points are set, because calcCentrePointTemp compares the
            // centre with them.
            calcCentrePointTemp(isCurrentTemp);
        }
    }

    /**
     * Trimmed mean of the pixel and its four neighbours: the lowest and highest are dropped and
     * the other three averaged. For 100, 102, 104, 200, 101 the sum 607 minus 100 and 200 leaves
     * 307, and integer division by 3 gives 102. The sum is taken in int, so it cannot overflow a
     * short; callers pass only non-border pixels, so every neighbour index is in range. Equal
     * extremes remove only one copy each.
     */
    private short calcAvgY16(int j, int i) {
        short y1 = y16ShortData[(j - 1) * ifrCameraWidth + i];
        short y2 = y16ShortData[(j + 1) * ifrCameraWidth + i];
        short y3 = y16ShortData[j * ifrCameraWidth + i - 1];
        short y4 = y16ShortData[j * ifrCameraWidth + i + 1];
        short y5 = y16ShortData[j * ifrCameraWidth + i];
        short min = y1 < y2 ? y1 : y2;
        min = min < y3 ? min : y3;
        min = min < y4 ? min : y4;
        min = min < y5 ? min : y5;

        short max = y1 > y2 ? y1 : y2;
        max = max > y3 ? max : y3;
        max = max > y4 ? max : y4;
        max = max > y5 ? max : y5;
        return (short) ((y1 + y2 + y3 + y4 + y5 - min - max) / 3);
    }

    /**
     * With filtering on, a centre that is the max or min point reuses that filtered result so the
     * three values agree; otherwise the raw centre Y16 is used. The float point coordinates are
     * compared with integer halves, e.g. 128 == 128.0f.
     */
    private void calcCentrePointTemp(boolean isCurrentTemp) {
        int tempMaxIndex;
        if (isJiaoBadPoint) {
            if (ifrCameraWidth / 2 == maxTempPoint.x && ifrCameraHeight / 2 == maxTempPoint.y) {
                centreTemp = maxTemp;
            } else if (ifrCameraWidth / 2 == minTempPoint.x && ifrCameraHeight / 2 == minTempPoint.y) {
                centreTemp = minTemp;
            } else {
                tempMaxIndex = ifrCameraHeight / 2 * ifrCameraWidth + ifrCameraWidth / 2;
                centerY16 = y16ShortData[tempMaxIndex];
                centreTemp = getTemp(centerY16, isCurrentTemp, tempMaxIndex);
            }
        } else {
            tempMaxIndex = ifrCameraHeight / 2 * ifrCameraWidth + ifrCameraWidth / 2;
            centerY16 = y16ShortData[tempMaxIndex];
            centreTemp = getTemp(centerY16, isCurrentTemp, tempMaxIndex);
        }
    }

    /**
     * In current-temperature mode the float sum is averaged and rounded to one decimal; otherwise
     * the Y16 sum is divided as a long, dropping the fraction, and that mean Y16 is converted.
     */
    private float calcAvgTemp(boolean isCurrentTemp, long sumY16, float sumTemp, int y16Count) {
        if (isCurrentTemp) {
            return Math.round((sumTemp / (float) y16Count) * 10) / 10f;
        } else {
            return getTempByY16((short) (sumY16 / y16Count));
        }
    }

    /**
     * Same split as calcAvgTemp, but the Y16 mean is converted with the given emissivity, passing
     * false and index 0.
     */
    private float calcAvgTempWithEmiss(boolean isCurrentTemp, long sumY16, float sumTemp, int y16Count, float emiss) {
        if (isCurrentTemp) {
            return Math.round((sumTemp / (float) y16Count) * 10) / 10f;
        } else {
            return getTempWithEmiss((short) (sumY16 / y16Count), false, 0, emiss);
        }
    }

    /**
     * Returns null when there are no points or no frame. Each point is rounded to the nearest
     * pixel and its row-major index clamped to the array, so a point past the last row reads the
     * last pixel.
     */
    public ReturnMeasureTemperature getAreaReturnMeasureTemperature(PointF[] pointFS, float emiss, boolean isCurrentTemp) {
        if (pointFS == null || pointFS.length == 0 || ifrCameraWidth == 0 || ifrCameraHeight == 0 || y16ShortData == null || y16ShortData.length == 0)
            return null;
        short maxY16 = Short.MIN_VALUE;
        short minY16 = Short.MAX_VALUE;
        int tempMaxIndex = 0;
        long sumY16 = 0;
        float sumTemp = 0;
        // In current-temperature mode only the float branch runs, so maxY16 and minY16 reach the
        // result with their starting values.
        float perTemp = Constants.MIN_FLOAT_TEMP;
        float perTempMin = Float.MAX_VALUE;
        List<PointF> max = new ArrayList<>();
        List<PointF> min = new ArrayList<>();
        // A point listed twice is counted twice in the average and appears twice in the tie lists.
        for (int i = 0; i < pointFS.length; i++) {
            int x = Math.round(pointFS[i].x);
            int y = Math.round(pointFS[i].y);
            tempMaxIndex = y * ifrCameraWidth + x;
            if (tempMaxIndex >= y16ShortData.length) {
                tempMaxIndex = y16ShortData.length - 1;//防止数组越界
            } else if (tempMaxIndex < 0) {
                tempMaxIndex = 0;
            }
            short y16T = y16ShortData[tempMaxIndex];
            if (isCurrentTemp) {
                if (perTemp < tempArrayFloat[tempMaxIndex]) {
                    perTemp = tempArrayFloat[tempMaxIndex];
                    // Ties are collected and resolved afterwards by calcNearestTempPoint. The max
                    // list holds rounded coordinates, and so does the min list.
                    max.clear();
                    max.add(new PointF(x, y));
                } else if (perTemp == tempArrayFloat[tempMaxIndex]) {
                    max.add(new PointF(x, y));
                }
                if (perTempMin > tempArrayFloat[tempMaxIndex]) {
                    perTempMin = tempArrayFloat[tempMaxIndex];
                    min.clear();
                    min.add(new PointF(x, y));
                } else if (perTempMin == tempArrayFloat[tempMaxIndex]) {
                    min.add(new PointF(x, y));
                }
                sumTemp += tempArrayFloat[tempMaxIndex];
            } else {
                if (y16T > maxY16) {
                    maxY16 = y16T;
                    max.clear();
                    max.add(new PointF(x, y));
                } else if (y16T == maxY16) {
                    max.add(new PointF(x, y));
                }
                if (y16T < minY16) {
                    minY16 = y16T;
                    min.clear();
                    min.add(new PointF(x, y));
                } else if (y16T == minY16) {
                    min.add(new PointF(x, y));
                }
                sumY16 += y16T;
            }
        }
        ReturnMeasureTemperature temperature = new ReturnMeasureTemperature();
        // Among tied pixels the topmost, then leftmost, is chosen, and the temperature index is
        // rebuilt from that point.
        PointF maxTempPoint = calcNearestTempPoint(max);
        PointF minTempPoint = calcNearestTempPoint(min);
        temperature.setMaxP(maxTempPoint);
        temperature.setMax(getTempWithEmiss(maxY16, isCurrentTemp, (int) (maxTempPoint.y * ifrCameraWidth + maxTempPoint.x), emiss));
        temperature.setMaxY16(maxY16);
        temperature.setMinP(minTempPoint);
        temperature.setMin(getTempWithEmiss(minY16, isCurrentTemp, (int) (minTempPoint.y * ifrCameraWidth + minTempPoint.x), emiss));
        temperature.setMinY16(minY16);
        // The average divides by the number of points given, duplicates included.
        temperature.setAvg(calcAvgTempWithEmiss(isCurrentTemp, sumY16, sumTemp, pointFS.length, emiss));
        return temperature;
    }

    /**
     * Returns a new point with the smallest y, and the smallest x among those, or (0, 0) for an
     * empty list. For (5,3), (2,3), (7,1): start at (5,3), then (2,3) wins on x, then (7,1) wins
     * on y. The list's points are never modified.
     */
    public static PointF calcNearestTempPoint(List<PointF> maxs) {
        if (maxs.size() == 0) return new PointF(0, 0);
        PointF pointF = new PointF(maxs.get(0).x, maxs.get(0).y);
        for (int i = 1; i < maxs.size(); i++) {
            PointF current = maxs.get(i);
            if (pointF.y > current.y) {
                pointF.set(current.x, current.y);
            }
            if (pointF.y == current.y && pointF.x > current.x) {
                pointF.set(current.x, current.y);
            }
        }
        return pointF;
    }

    /**
     * Holds one result set. The seven-argument constructor leaves the Y16 fields at 0, and
     * getAreaReturnMeasureTemperature leaves the centre fields unset.
     */
    public static class ReturnMeasureTemperature {
        private float max; //最高温
        private PointF maxP; //最高温像素点
        private float min; //最低温
        private PointF minP; //最低温像素点
        private float center; //中心点温度
        private PointF centerP; //中心点
        private float avg; //平均温度
        private short maxY16;
        private short minY16;
        private short centerY16;


        public ReturnMeasureTemperature(float maxTemp, PointF maxTempPoint, float minTemp, PointF minTempPoint, float centreTemp, PointF centreTempPoint, float avgTemp) {
            this.max = maxTemp;
            this.maxP = maxTempPoint;
            this.min = minTemp;
            this.minP = minTempPoint;
            this.center = centreTemp;
            this.centerP = centreTempPoint;
            this.avg = avgTemp;
        }

        public ReturnMeasureTemperature() {
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public PointF getMaxP() {
            return maxP;
        }

        public void setMaxP(PointF maxP) {
            this.maxP = maxP;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public PointF getMinP() {
            return minP;
        }

        public void setMinP(PointF minP) {
            this.minP = minP;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public float getCenter() {
            return center;
        }

        public void setCenter(float center) {
            this.center = center;
        }

        public PointF getCenterP() {
            return centerP;
        }

        public void setCenterP(PointF centerP) {
            this.centerP = centerP;
        }

        public short getMaxY16() {
            return maxY16;
        }

        public void setMaxY16(short maxY16) {
            this.maxY16 = maxY16;
        }

        public short getMinY16() {
            return minY16;
        }

        public void setMinY16(short minY16) {
            this.minY16 = minY16;
        }

        public short getCenterY16() {
            return centerY16;
        }

        public void setCenterY16(short centerY16) {
            this.centerY16 = centerY16;
        }

        @Override
        public String toString() {
            return "ReturnMeasureTemperature{" +
                    "max=" + max +
                    ", maxP=" + maxP +
                    ", maxY16=" + maxY16 +
                    ", min=" + min +
                    ", minP=" + minP +
                    ", minY16=" + minY16 +
                    ", center=" + center +
                    ", centerP=" + centerP +
                    ", centerY16=" + centerY16 +
                    ", avg=" + avg +
                    '}';
        }
    }

    /**
     * Copies the curve, measurement-parameter and reserved data strings from the helper's scene
     * parameters; measureParam is left unchanged when the helper returns null.
     */
    public void constructCurvData(T664IrDescriptionData.MeasureParam measureParam) {
        ItaParamForEditPic itaParamForEditPic = mITAHelper.getSceneParamFromITA();
        if (itaParamForEditPic != null) {
            measureParam.curveBase64 = itaParamForEditPic.getCurveDataStr();
            measureParam.itaMtParamBase64 = itaParamForEditPic.getMtParamStr();
            measureParam.reverseBase64 = itaParamForEditPic.getReservedDatar();
        }
    }

}
