/*
 * Decodes a block of device parameter rows into one FPGATransferParameter. Each value is pulled as
 * a bit field from a numbered row with the inherited parseParamLine helper and passed to a setter
 * on the inherited fpgTransferParameter object. The single method walks the rows in a fixed order.
 * Two DeviceUtils checks on the incoming string choose between alternative row layouts: in one,
 * the lens rows move with a lens count; in the other, the measurement block starts one row later.
 * A few raw values are adjusted before they are stored (a -1 switch, negative 16-bit readings and
 * the year field), and the filled object is returned.
 */
package com.valvatec.infrared.temp.parameter.parse;

import android.util.Log;

import com.valvatec.capp.utils.ByteUtils;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.infrared.temp.parameter.FPGAParameterParseBaseConfig;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;

/**
 * Supplies only the row-to-field mapping. The row helper parseParamLine, parse32bitValues and the
 * fpgTransferParameter target are not declared here, so they come from
 * FPGAParameterParseBaseConfig.
 */
public class FPGAParameterParseDefault extends FPGAParameterParseBaseConfig {

    /**
     * The string argument is passed only to DeviceUtils.isStandardParameterLine and
     * DeviceUtils.isZC08B to pick a layout. parseParamLine gets just a row index and a bit range,
     * so the row data it reads must already be available to it before this method runs. The fields
     * are filled in one pass, and the last setter call for a field wins.
     */
    @Override
    public FPGATransferParameter parseAllParamLine(String readDeviceParamArray) {
        //读取 第3行中bit的0~15位 表示直方图的最大值
        int histMax = parseParamLine(2, 0, 15);
        // Row indices are zero-based, so index 2 is the 第3行 in the comment above. Bit ranges are
        // first and last bit, both included: 0 to 15 covers a whole 16-bit row.
        fpgTransferParameter.setHistMax(histMax);

        //读取 第4行中bit的0~15位 表示直方图的最小值
        int histMin = parseParamLine(3, 0, 15);
        fpgTransferParameter.setHistMin(histMin);

        //读取 第5行中bit的0~15位 表示Y16的平均灰度值
        int y16Aver = parseParamLine(4, 0, 15);
        fpgTransferParameter.setY16Aver(y16Aver);

        //读取 第6行中bit的0~15位 表示Y16的灰度动态范围
        int y16Range = parseParamLine(5, 0, 15);
        fpgTransferParameter.setY16Range(y16Range);

        //读取 第7行中bit的0~15位 表示对比度
        int contrastIn = parseParamLine(6, 0, 15);
        fpgTransferParameter.setContrastIn(contrastIn);

        //读取 第8行中bit的0~15位 表示亮度低8位
        int brightInLow = parseParamLine(7, 0, 15);
        // Brightness is kept as two separate fields, low and high. They are not combined into one
        // number here.
        fpgTransferParameter.setBrightInLow(brightInLow);

        //读取 第9行中bit的0~15位 表示亮度高8位
        int brightInHigh = parseParamLine(8, 0, 15);
        fpgTransferParameter.setBrightInHigh(brightInHigh);

        //读取 第10行中bit的0~7位 表示快门时间
        int shutterTime = parseParamLine(9, 0, 7);
        // An 8-bit field, so the value lies in 0 to 255 unless parseParamLine returns a negative
        // value.
        fpgTransferParameter.setShutterTime(shutterTime);

        //读取 第11行中bit的0~1位 表示图像模式
        int testImageMode = parseParamLine(10, 0, 1);
        // Only two bits are read, so the image mode can be 0 to 3.
        fpgTransferParameter.setTestImageMode(testImageMode);

        //读取 第12行中bit的0~7位 表示空域滤波的状态
        int smoothState = parseParamLine(11, 0, 7);
        fpgTransferParameter.setSmoothState(smoothState);

        //读取 第12行中bit的8位 表示时域滤波的状态
        int timeDomainState = parseParamLine(11, 8, 8);
        // Row 11 carries two fields: bits 0 to 7 for the spatial filter and bit 8 alone for the
        // temporal filter. A single-bit range such as 8 to 8 yields 0 or 1.
        fpgTransferParameter.setTimeDomainState(timeDomainState);

        //读取 第13行中bit的0~11位 表示线形矫正的权重
        int verticalWeight = parseParamLine(12, 0, 11);
        fpgTransferParameter.setVerticalWeight(verticalWeight);

        //读取 第13行中bit的12位 表示线性矫正的开关状态
        int verticalBarSwitch = parseParamLine(12, 12, 12);
        // Row 12 is split into a 12-bit weight (bits 0 to 11, 0 to 4095) and a one-bit switch in
        // bit 12.
        fpgTransferParameter.setVerticalBarSwitch(verticalBarSwitch);

        //读取 第14行中bit的0~8位 表示线性矫正的斜率K
        int verticalK = parseParamLine(13, 0, 8);
        fpgTransferParameter.setVerticalK(verticalK);

        //读取 第15行中bit的0~15位 表示线性矫正的截距b
        int verticalB = parseParamLine(14, 0, 15);
        fpgTransferParameter.setVerticalB(verticalB);

        //读取 第16行中bit的0~8位 表示线性矫正的增益
        int verticalDiffer = parseParamLine(15, 0, 8);
        // Row 15 bits 0 to 8 are read here. The standard-layout branch below reads bits 0 to 7 of
        // the same row again as the lens count, so the two fields share their low 8 bits.
        fpgTransferParameter.setVerticalDiffer(verticalDiffer);

        //读取 第26行中bit的0位 表示实时的冷热状态
        int fpgColdHotStateReal = parseParamLine(25, 0, 0);
        // Row 25 packs five fields: bit 0 (cold/hot), bit 3 (compensation switch), bits 4 to 6
        // (save status), bits 7 to 8 (factory reset) and bits 9 to 10 (shutter status).
        fpgTransferParameter.setFpgColdHotStateReal(fpgColdHotStateReal);

        //读取 第26行中bit的9~10位 表示快门的状态
        int shutterStatus = parseParamLine(25, 9, 10);
        fpgTransferParameter.setShutterStatus(shutterStatus);

        //读取 第26行中bit的3位 表示二点式补偿设置开关
        int timingCompensationRaw = parseParamLine(25, 3, 3);
        // A raw result of -1 is stored as 1. Any other value, 0 or 1 for this one-bit field, is
        // stored unchanged.
        int timingCompensationSwitch = timingCompensationRaw == -1 ? 1 : timingCompensationRaw;
        fpgTransferParameter.setTimingCompensationSwitch(timingCompensationSwitch);

        //读取 第26行中bit的7~8位 表示恢复出厂状态
        int resetFactoryStatus = parseParamLine(25, 7, 8);
        fpgTransferParameter.setResetFactoryStatus(resetFactoryStatus);

        //读取 第26行中bit的4~6位 表示参数存储状态
        int saveSettingStatus = parseParamLine(25, 4, 6);
        // Three bits, so the save status is 0 to 7.
        fpgTransferParameter.setSaveSettingStatus(saveSettingStatus);

        // Picks where the lens and gear data sit. In the standard layout their rows follow a
        // variable-length lens list. Otherwise they are read from fixed rows 26, 27, 28 and 70.
        boolean isStandardDevice = DeviceUtils.isStandardParameterLine(readDeviceParamArray);
        if (isStandardDevice) {
            //读取 第16行中bit的0~7位 表示镜头总数量
            int lensTotalCount = parseParamLine(15, 0, 7);
            //镜头id号所在行紧跟在镜头列表之后
            int lensIdLine = 15 + lensTotalCount + 1;
            //读取 镜头id号所在行中bit的0~7位 表示镜头id号
            parseParamLine(lensIdLine, 0, 7);
            // The gear row follows the lens id row. For example, a lens count of 3 gives
            // lensIdLine = 15 + 3 + 1 = 19 and gearLine = 20.
            int gearLine = lensIdLine + 1;
            //读取 镜头id号下一行中bit的4~7位 表示挡位数
            int tempGear = parseParamLine(gearLine, 4, 7);
            Log.v("devtester", "tempGear：" + tempGear + "");
            // Bits 4 to 7 of the gear row give the gear count, from 0 to 15. The same row also
            // holds the range in bits 0 to 3 and the lens kind in bits 8 to 11.
            fpgTransferParameter.setGears(tempGear);
            //读取 镜头id号下一行中bit的0~3位 表示档位的量程
            int tempRange = parseParamLine(gearLine, 0, 3);
            Log.v("devtester", "tempRange：" + tempRange + "");
            fpgTransferParameter.setTempRange(tempRange);

            //读取 镜头id号下一行中bit的8~11位 表示镜头种类
            int lensID = parseParamLine(gearLine, 8, 11);
            Log.v("devtester", "lensID：" + lensID + "");
            fpgTransferParameter.setLensID(lensID);

            //读取 镜头id号所在行之后第9行中bit的0~15位 表示切换挡位时的快门温度
            int changeGearsTemp = parseParamLine(lensIdLine + 9, 0, 15);
            // Offsets from lensIdLine are fixed. With lensIdLine 19, this reads row 28, and the
            // next three reads use rows 29, 30 and 31.
            fpgTransferParameter.setChangeGearsTemp(changeGearsTemp);

            //读取 镜头id号所在行之后第10行中bit的0~15位 表示开机时镜头温度
            int bootLensTemp = parseParamLine(lensIdLine + 10, 0, 15);
            fpgTransferParameter.setBootLensTemp(bootLensTemp);

            //读取 镜头id号所在行之后第11行中bit的0~15位 表示开机时快门温度
            int shutterSensorTemp = parseParamLine(lensIdLine + 11, 0, 15);
            fpgTransferParameter.setShutterSensorTemp(shutterSensorTemp);

            //读取 镜头id号所在行之后第12行中bit的0~15位 表示开机时镜头的红外温度
            int lensTemp = parseParamLine(lensIdLine + 12, 0, 15);
            fpgTransferParameter.setLensTemp(lensTemp);
            //读取 镜头id号所在行之后第16行中bit的0~15位 表示上次进行NUC时的快门温度
            int lastShutterLensTemp = parseParamLine(lensIdLine + 16, 0, 15);
            // Offsets 13 to 15 after the lens id row are skipped. With lensIdLine 19 this is row
            // 35, the same row the shared code below reads again as coordAD.
            fpgTransferParameter.setLastShutterLensTemp(lastShutterLensTemp);
        } else {

            //读取 第27行中bit的0~2位 表示 表示开机时镜头温度档位量程
            int tempRange = parseParamLine(0x001A, 0, 2);
            // 0x001A is index 26, the 27th row. Its bits 0 to 2 hold a range (0 to 7) and bits 3
            // to 6 hold a gear (0 to 15).
            fpgTransferParameter.setTempRange(tempRange);
            //读取 第27行中bit的3~6位 表示 表示开机时镜头温度档位
            int tempGear = parseParamLine(0x001A, 3, 6);
            fpgTransferParameter.setGears(tempGear);
            //读取 第71行中bit的1~4位 表示 镜头ID
            int lansID = parseParamLine(70, 1, 4);
            // Row 70 bits 1 to 4 give a lens id from 0 to 15. Bit 0 of the same row is read later
            // as lensPowerFlag.
            fpgTransferParameter.setLensID(lansID);

            // 读取 第28行中bit的0~15位 表示 切换挡位时镜头温度 镜头温度
            int changeGearsTemp = parseParamLine(27, 0, 15);
            fpgTransferParameter.setChangeGearsTemp(changeGearsTemp);

            // 读取 第29行中bit的0~15位 表示 开机时快门温度 镜头温度
            int shutterSensorTemp = parseParamLine(28, 0, 15);
            // This branch sets five lens fields: range, gears, lens id, change-gear temperature
            // and shutter sensor temperature. bootLensTemp, lensTemp and lastShutterLensTemp are
            // not set in this call when the standard check fails.
            fpgTransferParameter.setShutterSensorTemp(shutterSensorTemp);
        }

        //读取 第30行中bit的0~15位 表示开机时镜头的红外温度
        int lensSensorTemp = parseParamLine(29, 0, 15);
        // From here on, both layouts use the same fixed rows 29 to 366.
        fpgTransferParameter.setLensSensorTemp(lensSensorTemp);
        //读取 第31行中bit的0~15位 表示上次快门的快门温度
        int lastShutterTemp = parseParamLine(30, 0, 15);
        fpgTransferParameter.setLastShutterTemp(lastShutterTemp);
        //读取 第32行中bit的0~15位 表示上次NUC时镜头的红外温度
        int lastLensSensorTemp = parseParamLine(31, 0, 15);
        fpgTransferParameter.setLastLensSensorTemp(lastLensSensorTemp);
        //读取 第33行中bit的0~15位 表示上次NUC时外界温度
        int openColdEnvTemp = parseParamLine(32, 0, 15);
        // Both branches of the isZC08B check below call setOpenColdEnvTemp again, from row 388 or
        // 387. The value set here is therefore replaced before the method returns.
        fpgTransferParameter.setOpenColdEnvTemp(openColdEnvTemp);
        //读取 第34行中bit的0位 表示鼠标的模式
        int cursorMode = parseParamLine(33, 0, 0);
        fpgTransferParameter.setCursorMode(cursorMode);
        //读取 第34行中bit的1~12位 表示鼠标的X坐标
        int cursorXCoord = parseParamLine(33, 1, 12);
        // Row 33 bit 0 is the cursor mode and bits 1 to 12 the X coordinate (12 bits, 0 to 4095).
        // Y comes from bits 0 to 11 of the next row.
        fpgTransferParameter.setCursorXCoord(cursorXCoord);

        //读取 第35行中bit的0~11位 表示鼠标的Y坐标
        int cursorYCoord = parseParamLine(34, 0, 11);
        fpgTransferParameter.setCursorYCoord(cursorYCoord);
        //读取 第36行中bit的0~15位 表示鼠标位置点的AD值
        int coordADRaw = parseParamLine(35, 0, 15);
        // A negative result is shifted by 65536 to give the unsigned 16-bit value. For example, -1
        // becomes 65535 and -32768 becomes 32768; non-negative values are kept.
        int coordAD = coordADRaw < 0 ? coordADRaw + 65536 : coordADRaw;
        fpgTransferParameter.setCoordAD(coordAD);
        //读取 第37行中bit的0~11位 表示机芯的积分时间
        int integralTimevalue = parseParamLine(36, 0, 11);
        fpgTransferParameter.setIntegralTimevalue(integralTimevalue);
        //读取 第37行中bit的12~15位 表示机芯的增益
        int gain = parseParamLine(36, 12, 15);
        // Row 36 holds a 12-bit integration time in bits 0 to 11 and a 4-bit gain (0 to 15) in
        // bits 12 to 15.
        fpgTransferParameter.setGain(gain);
        //读取 第38行中bit的0~15位 表示机芯FID管脚的AD值
        int fid = parseParamLine(37, 0, 15);
        fpgTransferParameter.setFid(fid);
        //读取 第39行中bit的0~15位 表示机芯VSK管脚的AD值
        int vsk = parseParamLine(38, 0, 15);
        fpgTransferParameter.setVsk(vsk);
        //读取 第40行中bit的0~15位 表示探测器温度
        int detectorTemperature = parseParamLine(39, 0, 15);
        fpgTransferParameter.setDetectorTemperature(detectorTemperature);
        //读取 第41行中bit的0~7位 表示TEC管脚的状态值
        int tecValue = parseParamLine(40, 0, 7);
        fpgTransferParameter.setTecValue(tecValue);
        //读取 第41行中bit的8位 表示TEC管脚的开关状态
        int tecSwitchState = parseParamLine(40, 8, 8);
        // Row 40 splits into an 8-bit TEC value and a one-bit switch in bit 8.
        fpgTransferParameter.setTecSwitchState(tecSwitchState);
        //读取 第42行中bit的0位 表示保存K值的状态
        int saveKValueStateC = parseParamLine(41, 0, 0);
        fpgTransferParameter.setSaveKValueStateC(saveKValueStateC);
        //读取 第42行中bit的1位 表示加载K值的状态
        int loadKState = parseParamLine(41, 1, 1);
        fpgTransferParameter.setLoadKState(loadKState);
        //读取 第42行中bit的2位 表示加载早期K值的状态
        int loadEarlyKState = parseParamLine(41, 2, 2);
        fpgTransferParameter.setLoadEarlyKState(loadEarlyKState);
        //读取 第42行中bit的3位 表示计算K值的状态
        int calcKValueState = parseParamLine(41, 3, 3);
        // Row 41 holds four independent one-bit flags in bits 0 to 3: save K, load K, load early K
        // and calculate K.
        fpgTransferParameter.setCalcKValueState(calcKValueState);
        //读取 第43行中bit的0~3位 表示偏压电压值
        int vBus = parseParamLine(42, 0, 3);
        fpgTransferParameter.setvBus(vBus);
        //读取 第43行中bit的4~7位 表示VSK的电压值
        int gsk = parseParamLine(42, 4, 7);
        fpgTransferParameter.setGsk(gsk);
        //读取 第43行中bit的8位 表示VSK的开关状态
        int vdetSwitchState = parseParamLine(42, 8, 8);
        // Row 42 holds two 4-bit values in bits 0 to 3 and 4 to 7, plus a one-bit switch in bit 8.
        fpgTransferParameter.setVdetSwitchState(vdetSwitchState);
        //读取 第44行中bit的0~15位 表示VDETUP管脚的状态值
        int vdetUp = parseParamLine(43, 0, 15);
        fpgTransferParameter.setVdetUp(vdetUp);
        //读取 第45行中bit的0~15位 表示VDETDOWN管脚的状态值
        int vdetDown = parseParamLine(44, 0, 15);
        fpgTransferParameter.setVdetDown(vdetDown);
        //读取 第46行中bit的0~15位 表示NUCUP管脚的状态值
        int nucUp = parseParamLine(45, 0, 15);
        fpgTransferParameter.setNucUp(nucUp);
        //读取 第47行中bit的0~15位 表示NUCDWON管脚的状态值
        int nucDown = parseParamLine(46, 0, 15);
        fpgTransferParameter.setNucDown(nucDown);
        //读取 第48行中bit的0~7位 表示NUC时NUC管脚的状态值
        int nucValue = parseParamLine(47, 0, 7);
        fpgTransferParameter.setNucValue(nucValue);
        //读取 第49行中bit的0~7位 表示NUC的限值
        int nucLimit = parseParamLine(48, 0, 7);
        fpgTransferParameter.setNucLimit(nucLimit);
        //读取 第49行中bit的8位 表示NUC管脚的开关状态
        int nucSwitchState = parseParamLine(48, 8, 8);
        // Row 48 holds an 8-bit limit in bits 0 to 7 and a switch in bit 8.
        fpgTransferParameter.setNucSwitchState(nucSwitchState);
        //读取 第50行中bit的0~15位 表示焦平面的温度值
        int focalTemp = parseParamLine(49, 0, 15);
        fpgTransferParameter.setFocalTemp(focalTemp);

        //读取 第51行中bit的0~15位 表示TB1的状态值
        int tb1Value = parseParamLine(50, 0, 15);
        fpgTransferParameter.setTb1Value(tb1Value);
        //读取 第52行中bit的0~15位 表示TB2的状态值
        int tb2Value = parseParamLine(51, 0, 15);
        fpgTransferParameter.setTb2Value(tb2Value);
        //读取 第53行中bit的0~15位 表示N15的状态值
        int n15Value = parseParamLine(52, 0, 15);
        fpgTransferParameter.setN15Value(n15Value);
        //读取 第54行中bit的0~15位 表示N45的状态值
        int n45Value = parseParamLine(53, 0, 15);
        // Rows 54 to 67 are not read by this method.
        fpgTransferParameter.setN45Value(n45Value);

        //读取 第69行中bit的8~15位 表示产品型号高8位
        int productNoHigh = parseParamLine(68, 8, 15);
        //读取 第69行中bit的0~7位 表示产品型号低8位
        int productNoLow = parseParamLine(68, 0, 7);
        // The two 8-bit halves of row 68 are passed separately, high half first. How they are
        // combined is left to setProductNo.
        fpgTransferParameter.setProductNo(productNoHigh, productNoLow);

        //读取 第70行中bit的0~4位 表示Data日
        int fpgDataTimeDay = parseParamLine(69, 0, 4);
        // The day takes 5 bits (0 to 31) and the month 4 bits (0 to 15). Both come from the same
        // row 69.
        fpgTransferParameter.setFpgDataTimeDay(fpgDataTimeDay);
        //读取 第70行中bit的5~8位 表示Data月
        int fpgDataTimeMonth = parseParamLine(69, 5, 8);
        fpgTransferParameter.setFpgDataTimeMonth(fpgDataTimeMonth);
        //偏移量
        int offset = 16;
        //读取 第70行中bit的9~15位 表示Data年
        int fpgDataTimeYearRaw = parseParamLine(69, 9, 15);
        // Only a negative raw year is changed, by adding 16. For example, -3 becomes 13; a result
        // of 0 or more is stored as read.
        int fpgDataTimeYear = fpgDataTimeYearRaw < 0 ? fpgDataTimeYearRaw + offset : fpgDataTimeYearRaw;
        fpgTransferParameter.setFpgDataTimeYear(fpgDataTimeYear);

        //读取 第71行中bit的0位 表示机芯镜头电源状态
        int lensPowerFlag = parseParamLine(70, 0, 0);
        // Bit 0 of row 70; bits 1 to 4 of this row are the lens id read in the non-standard
        // branch.
        fpgTransferParameter.setLensPowerFlag(lensPowerFlag);
        //读取 第72行中bit的0位 表示激光单次测距开关
        int jgSingleMeasureSwitch = parseParamLine(71, 0, 0);
        fpgTransferParameter.setJgSingleMeasureSwitch(jgSingleMeasureSwitch);
        //读取 第72行中bit的1位 表示激光开关
        int laserOnAndOffSwitch = parseParamLine(71, 1, 1);
        fpgTransferParameter.setLaserOnAndOffSwitch(laserOnAndOffSwitch);
        //读取 第72行中bit的2~3位 表示激光串口波特率设置
        int jgBaudRateSetting = parseParamLine(71, 2, 3);
        fpgTransferParameter.setJgBaudRateSetting(jgBaudRateSetting);
        //读取 第72行中bit的4~5位 表示激光输出格式设置
        int jgOutputFormatSetting = parseParamLine(71, 4, 5);
        fpgTransferParameter.setJgOutputFormatSetting(jgOutputFormatSetting);
        //读取 第72行中bit的8~15位 表示激光错误码
        int jgModbusExceptionCode = parseParamLine(71, 8, 15);
        // Row 71 holds bits 0 and 1 as switches, two 2-bit settings in bits 2 to 3 and 4 to 5, and
        // an 8-bit code in bits 8 to 15. Bits 6 and 7 are not read.
        fpgTransferParameter.setJgModbusExceptionCode(jgModbusExceptionCode);

        //读取 第73行中bit的0~15位 表示激光调焦时步进电机的频率
        int autoDimmingJgDistance = parseParamLine(72, 0, 15);
        fpgTransferParameter.setAutoDimmingJgDistance(autoDimmingJgDistance);
        //读取 第74行中bit的0位 表示自动调焦模式
        int autoFocusMode = parseParamLine(73, 0, 0);
        fpgTransferParameter.setAutoFocusMode(autoFocusMode);
        //读取 第74行中bit的8~10位 表示步进电机细分模式设置
        int motorSubdivisionMode = parseParamLine(73, 8, 10);
        // Row 73 holds a mode flag in bit 0 and a 3-bit subdivision setting (0 to 7) in bits 8 to
        // 10.
        fpgTransferParameter.setMotorSubdivisionMode(motorSubdivisionMode);
        //读取 第75行中bit的0~15位 表示手动调焦时步进电机的频率
        int manualFocusPps = parseParamLine(74, 0, 15);
        fpgTransferParameter.setManualFocusPps(manualFocusPps);
        //读取 第76行中bit的0~15位 表示步进电机设置频率
        int stepperMotorPpsSettings = parseParamLine(75, 0, 15);
        fpgTransferParameter.setStepperMotorPpsSettings(stepperMotorPpsSettings);
        //读取 第77行中bit的0位 表示进入调焦算法后上传调焦数据开关
        int focusingDataSwitch = parseParamLine(76, 0, 0);
        fpgTransferParameter.setFocusingDataSwitch(focusingDataSwitch);
        //读取 第77行中bit的8~15位 表示步进电机反馈状态
        int motorStatusFeedback = parseParamLine(76, 8, 15);
        fpgTransferParameter.setMotorStatusFeedback(motorStatusFeedback);
        //读取 第78行中bit的0~15位 表示图像清晰度低16位
        int imageSharpnessLower16BitRaw = parseParamLine(77, 0, 15);
        // Negative results are turned into unsigned 16-bit values by adding 65536, as with coordAD
        // above. For example, -2 becomes 65534.
        int imageSharpnessLower16Bit = imageSharpnessLower16BitRaw < 0 ? imageSharpnessLower16BitRaw + 65536 : imageSharpnessLower16BitRaw;
        fpgTransferParameter.setImageSharpnessLower16Bit(imageSharpnessLower16Bit);
        //读取 第79行中bit的0~15位 表示图像清晰度高16位
        int imageSharpnessHigher16BitRaw = parseParamLine(78, 0, 15);
        int imageSharpnessHigher16Bit = imageSharpnessHigher16BitRaw < 0 ? imageSharpnessHigher16BitRaw + 65536 : imageSharpnessHigher16BitRaw;
        // The high half gets the same unsigned adjustment. The two halves are stored as separate
        // fields and are not joined into one 32-bit number here.
        fpgTransferParameter.setImageSharpnessHigher16Bit(imageSharpnessHigher16Bit);
        //读取 第80行中bit的0~15位 表示当前Hall管脚值
        int hallLocation = parseParamLine(79, 0, 15);
        fpgTransferParameter.setHallLocation(hallLocation);
        //读取 第81行中bit的0~15位 表示当前位移绝对值
        int hallAbsoluteDisplacement = parseParamLine(80, 0, 15);
        fpgTransferParameter.setHallAbsoluteDisplacement(hallAbsoluteDisplacement);
        //读取 第82行中bit的0~15位 表示记录的最清晰点Hall管脚值
        int clearestPointHallValue = parseParamLine(81, 0, 15);
        fpgTransferParameter.setClearestPointHallValue(clearestPointHallValue);
        //读取 第83行中bit的0~15位 表示记录的最清晰点清晰度低16位
        int clearestPointSharpnessLower16BitRaw = parseParamLine(82, 0, 15);
        int clearestPointSharpnessLower16Bit = clearestPointSharpnessLower16BitRaw < 0 ? clearestPointSharpnessLower16BitRaw + 65536 : clearestPointSharpnessLower16BitRaw;
        // The clearest-point sharpness pair in rows 82 and 83 uses the same unsigned adjustment
        // and is likewise stored as two halves.
        fpgTransferParameter.setClearestPointSharpnessLower16Bit(clearestPointSharpnessLower16Bit);
        //读取 第84行中bit的0~15位 表示记录的最清晰点清晰度高16位
        int clearestPointSharpnessHigher16BitRaw = parseParamLine(83, 0, 15);
        int clearestPointSharpnessHigher16Bit = clearestPointSharpnessHigher16BitRaw < 0 ? clearestPointSharpnessHigher16BitRaw + 65536 : clearestPointSharpnessHigher16BitRaw;
        fpgTransferParameter.setClearestPointSharpnessHigher16Bit(clearestPointSharpnessHigher16Bit);
        //读取 第85行中bit的0~15位 表示进入调焦算法后的次数
        int autoFocusTime = parseParamLine(84, 0, 15);
        fpgTransferParameter.setAutoFocusTime(autoFocusTime);
        //读取 第86行中bit的0~15位 表示需要放大的倍数
        int autoFocusZoom = parseParamLine(85, 0, 15);
        fpgTransferParameter.setAutoFocusZoom(autoFocusZoom);
        //读取 第87行中bit的0~15位 表示激光调焦快速模式步进电机的PPS
        int laserAutoFocusFastPps = parseParamLine(86, 0, 15);
        fpgTransferParameter.setLaserAutoFocusFastPps(laserAutoFocusFastPps);
        //读取 第88行中bit的0~15位 表示激光调焦慢速模式步进电机的PPS
        int laserAutoFocusSlowPps = parseParamLine(87, 0, 15);
        fpgTransferParameter.setLaserAutoFocusSlowPps(laserAutoFocusSlowPps);
        //读取 第89行中bit的0~15位 表示清晰度调焦快速模式步进电机的PPS
        int contrastFocusFastPps = parseParamLine(88, 0, 15);
        fpgTransferParameter.setContrastFocusFastPps(contrastFocusFastPps);
        //读取 第90行中bit的0~15位 表示清晰度调焦慢速模式步进电机的PPS
        int contrastFocusSlowPps = parseParamLine(89, 0, 15);
        fpgTransferParameter.setContrastFocusSlowPps(contrastFocusSlowPps);
        //读取 第91行中bit的0~7位 表示激光调焦时丢帧数
        //读取 第91行中bit的8~15位 表示清晰度调焦时丢帧数
        int laserAutoFocusFrame = parseParamLine(90, 0, 7);
        fpgTransferParameter.setLaserAutoFocusFrame(laserAutoFocusFrame);
        int contrastFocusFrame = parseParamLine(90, 8, 15);
        // Row 90 splits into two 8-bit counts: bits 0 to 7 for laser focusing and bits 8 to 15 for
        // contrast focusing.
        fpgTransferParameter.setContrastFocusFrame(contrastFocusFrame);
        //读取 第92行中bit的0~15位 表示位移的中位值
        int hallDisplacementMedian = parseParamLine(91, 0, 15);
        fpgTransferParameter.setHallDisplacementMedian(hallDisplacementMedian);
        //读取 第93行中bit的0~15位 表示手动调焦时位移的近焦值
        int hallDisplacementNearFocusValue = parseParamLine(92, 0, 15);
        fpgTransferParameter.setHallDisplacementNearFocusValue(hallDisplacementNearFocusValue);
        //读取 第94行中bit的0~15位 表示手动调焦时位移的远焦值
        int hallDisplacementFarFocusValue = parseParamLine(93, 0, 15);
        fpgTransferParameter.setHallDisplacementFarFocusValue(hallDisplacementFarFocusValue);

        //读取 第95行中bit的0位 表示自动调焦是否完成
        int focusAutoOk = parseParamLine(94, 0, 0);
        fpgTransferParameter.setFocusAutoOk(focusAutoOk);
        //读取 第95行中bit的1位 表示手动调焦是否到进近焦处
        int focusManualRunNear = parseParamLine(94, 1, 1);
        fpgTransferParameter.setFocusManualRunNear(focusManualRunNear);
        //读取 第95行中bit的2位 表示手动调焦是否到达远焦处
        int focusManualRunFar = parseParamLine(94, 2, 2);
        // Row 94 holds three one-bit flags in bits 0 to 2: auto-focus done, manual near reached
        // and manual far reached.
        fpgTransferParameter.setFocusManualRunFar(focusManualRunFar);

        //读取 第120行中bit的0~15位 表示更新校验和
        int updateCheckNumber = parseParamLine(119, 0, 15);
        // Rows 95 to 118 are skipped; the next read is index 119.
        fpgTransferParameter.setUpdateCheckNumber(updateCheckNumber);

        //读取 第121行中bit的0~7位 表示镜头类型
        int lensType = parseParamLine(120, 0, 7);
        fpgTransferParameter.setLensType(lensType);
        //读取 第121行中bit的8位 镜头是否有温度
        int lensTempFree = parseParamLine(120, 8, 8);
        // Row 120 holds an 8-bit lens type and a one-bit flag in bit 8.
        fpgTransferParameter.setLensTempFree(lensTempFree);

        //读取 第122行中bit的0~15位 表示挡位参数
        int range0Gear0Param1 = parseParamLine(121, 0, 15);
        // Rows 121 to 138 form an 18-entry table of 3 ranges by 3 gears by 2 params. The index is
        // 121 + range × 6 + gear × 2 + (param − 1). For example, range 1, gear 2, param 2 gives
        // 121 + 6 + 4 + 1 = 132, which matches range1Gear2Param2.
        fpgTransferParameter.setRange0Gear0Param1(range0Gear0Param1);

        int range0Gear0Param2 = parseParamLine(122, 0, 15);
        fpgTransferParameter.setRange0Gear0Param2(range0Gear0Param2);

        int range0Gear1Param1 = parseParamLine(123, 0, 15);
        fpgTransferParameter.setRange0Gear1Param1(range0Gear1Param1);

        int range0Gear1Param2 = parseParamLine(124, 0, 15);
        fpgTransferParameter.setRange0Gear1Param2(range0Gear1Param2);

        int range0Gear2Param1 = parseParamLine(125, 0, 15);
        fpgTransferParameter.setRange0Gear2Param1(range0Gear2Param1);

        int range0Gear2Param2 = parseParamLine(126, 0, 15);
        fpgTransferParameter.setRange0Gear2Param2(range0Gear2Param2);

        int range1Gear0Param1 = parseParamLine(127, 0, 15);
        fpgTransferParameter.setRange1Gear0Param1(range1Gear0Param1);

        int range1Gear0Param2 = parseParamLine(128, 0, 15);
        fpgTransferParameter.setRange1Gear0Param2(range1Gear0Param2);

        int range1Gear1Param1 = parseParamLine(129, 0, 15);
        fpgTransferParameter.setRange1Gear1Param1(range1Gear1Param1);

        int range1Gear1Param2 = parseParamLine(130, 0, 15);
        fpgTransferParameter.setRange1Gear1Param2(range1Gear1Param2);

        int range1Gear2Param1 = parseParamLine(131, 0, 15);
        fpgTransferParameter.setRange1Gear2Param1(range1Gear2Param1);

        int range1Gear2Param2 = parseParamLine(132, 0, 15);
        fpgTransferParameter.setRange1Gear2Param2(range1Gear2Param2);

        int range2Gear0Param1 = parseParamLine(133, 0, 15);
        fpgTransferParameter.setRange2Gear0Param1(range2Gear0Param1);

        int range2Gear0Param2 = parseParamLine(134, 0, 15);
        fpgTransferParameter.setRange2Gear0Param2(range2Gear0Param2);

        int range2Gear1Param1 = parseParamLine(135, 0, 15);
        fpgTransferParameter.setRange2Gear1Param1(range2Gear1Param1);

        int range2Gear1Param2 = parseParamLine(136, 0, 15);
        fpgTransferParameter.setRange2Gear1Param2(range2Gear1Param2);

        int range2Gear2Param1 = parseParamLine(137, 0, 15);
        fpgTransferParameter.setRange2Gear2Param1(range2Gear2Param1);

        int range2Gear2Param2 = parseParamLine(138, 0, 15);
        // This is the last table entry, range 2, gear 2, param 2: 121 + 12 + 4 + 1 = 138.
        fpgTransferParameter.setRange2Gear2Param2(range2Gear2Param2);

        //读取 第140行中bit的0位 表示镜头参数保存状态
        int saveLensParamStatus = parseParamLine(139, 0, 0);
        fpgTransferParameter.setSaveLensParamStatus(saveLensParamStatus);
        //读取 第140行中bit的1位 表示镜头参数eeprom开关状态
        int eepromSwitch = parseParamLine(139, 1, 1);
        // Row 139 holds two one-bit flags: bit 0 for lens parameter save status and bit 1 for the
        // EEPROM switch.
        fpgTransferParameter.setEepromSwitch(eepromSwitch);

        //读取 第367行中bit的0~15位 表示当前画质增强模式
        int paletteIndex = parseParamLine(366, 0, 15);
        // Rows 140 to 365 are not read. The next block, starting at index 366, holds full 16-bit
        // values.
        fpgTransferParameter.setPaletteIndex(paletteIndex);

        //读取 第368行中bit的0~15位 表示发射率
        int calcTempEmiss = parseParamLine(367, 0, 15);
        fpgTransferParameter.setCalcTempEmiss(calcTempEmiss);
        //读取 第369行中bit的0~15位 表示发射率类型
        int calcTempEmissType = parseParamLine(368, 0, 15);
        fpgTransferParameter.setCalcTempEmissType(calcTempEmissType);
        //读取 第370行中bit的0~15位 表示大气温度
        int atmosphericTemp = parseParamLine(369, 0, 15);
        fpgTransferParameter.setAtmosphericTemp(atmosphericTemp);
        //读取 第371行中bit的0~15位 表示相对湿度
        int calcTempHumidity = parseParamLine(370, 0, 15);
        fpgTransferParameter.setCalcTempHumidity(calcTempHumidity);

        // Selects the layout from index 371 onward. In the ZC08B layout, the distance takes two
        // rows, so each later field sits one index higher than in the else branch.
        if (DeviceUtils.isZC08B(readDeviceParamArray)) {
            //读取 第372行起的32位值 表示测温距离
            int calcTempDistance = parse32bitValues(371);
            fpgTransferParameter.setCalcTempDistance(calcTempDistance);
            //读取 第374行中bit的0~15位 表示反射温度
            int calcTempReflectTemp = parseParamLine(373, 0, 15);
            // The reflect temperature is at 373 here but at 372 in the else branch; the one-row
            // shift continues to the end of this branch.
            fpgTransferParameter.setCalcTempReflectTemp(calcTempReflectTemp);
            //读取 第375行中bit的0~15位 表示图片宽度
            int irWidth = parseParamLine(374, 0, 15);
            fpgTransferParameter.setIrWidth(irWidth);
            //读取 第376行中bit的0~15位 表示图片高度
            int irHeight = parseParamLine(375, 0, 15);
            fpgTransferParameter.setIrHeight(irHeight);
            //读取 第377行中bit的0~15位 表示调光方式
            int dimmingAutoManual = parseParamLine(376, 0, 15);
            fpgTransferParameter.setDimmingAutoManual(dimmingAutoManual);
            //读取 第378行中bit的0~15位 表示调光上限
            int transferDimingMax = parseParamLine(377, 0, 15);
            fpgTransferParameter.setTransferDimingMax(transferDimingMax);
            //读取 第379行中bit的0~15位 表示调光下限
            int transferDimingMin = parseParamLine(378, 0, 15);
            fpgTransferParameter.setTransferDimingMin(transferDimingMin);
            //读取 第380行中bit的0~15位 表示等温线模式
            int equallineMode = parseParamLine(379, 0, 15);
            fpgTransferParameter.setEquallineMode(equallineMode);
            //读取 第381行中bit的0~15位 表示等温线上限
            int transferIsothermHigh = parseParamLine(380, 0, 15);
            fpgTransferParameter.setTransferIsothermHigh(transferIsothermHigh);
            //读取 第382行中bit的0~15位 表示等温线下限
            int transferIsothermLow = parseParamLine(381, 0, 15);
            fpgTransferParameter.setTransferIsothermLow(transferIsothermLow);
            //读取 第383~384行中bit的0~15位 表示等温线上色
            byte[] bytesColor = new byte[]{(byte) (parseParamLine(382, 0, 7) & 0xFF), (byte) (parseParamLine(382, 8, 15) & 0xFF), (byte) (parseParamLine(383, 0, 7) & 0xFF), (byte) (parseParamLine(383, 8, 15) & 0xFF)};
            int transferIsoColor = ByteUtils.bytesToInt(bytesColor);
            fpgTransferParameter.setTransferIsoColor(transferIsoColor);
            //读取 第385~386行中bit的0~15位 表示等温线背景色
            byte[] bytesOtherColor = new byte[]{(byte) (parseParamLine(384, 0, 7) & 0xFF), (byte) (parseParamLine(384, 8, 15) & 0xFF), (byte) (parseParamLine(385, 0, 7) & 0xFF), (byte) (parseParamLine(385, 8, 15) & 0xFF)};
            int transferIsoOtherColor = ByteUtils.bytesToInt(bytesOtherColor);
            // Same byte order as the colour above, taken from rows 384 and 385.
            fpgTransferParameter.setTransferIsoOtherColor(transferIsoOtherColor);
            //读取 第388行中bit的0~15位 表示测温范围最小值
            int measureTempMin = parseParamLine(387, 0, 15);
            // The minimum is read from the row after the maximum, index 387, while the maximum is
            // read from 386.
            fpgTransferParameter.setMeasureTempMin(measureTempMin);
            //读取 第387行中bit的0~15位 表示测温范围最大值
            int measureTempMax = parseParamLine(386, 0, 15);
            fpgTransferParameter.setMeasureTempMax(measureTempMax);
            //读取 第389行中bit的0~15位 表示开机时外界环境温度
            int openColdEnvTemp08 = parseParamLine(388, 0, 15);
            // This read replaces the value that setOpenColdEnvTemp received from row 32 earlier in
            // the method.
            fpgTransferParameter.setOpenColdEnvTemp(openColdEnvTemp08);
            //读取 第397行中bit的0~15位 表示透光率
            int opticalTransmittance = parseParamLine(396, 0, 15);
            fpgTransferParameter.setOpticalTransmittance(opticalTransmittance);
            //读取 第396行中bit的0~15位 表示是否支持自定义画质
            int isCustomPalette = parseParamLine(395, 0, 15);
            // The custom-palette flag sits one row before the transmittance: 395 against 396.
            fpgTransferParameter.setIsCustomPalette(isCustomPalette);
            //读取 第398行中bit的0~15位 表示动态画质高断点
            int delta1 = parseParamLine(397, 0, 15);
            fpgTransferParameter.setDelta1(delta1);
            //读取 第399行中bit的0~15位 表示动态画质低断点
            int delta2 = parseParamLine(398, 0, 15);
            fpgTransferParameter.setDelta2(delta2);
            //读取 第400行中bit的0~15位 表示动态画质Y16档数
            int y16Delta = parseParamLine(399, 0, 15);
            fpgTransferParameter.setY16Delta(y16Delta);
            //读取 第401行中bit的0~15位 表示Shutter档位1最低红外温度
            int shutterP1 = parseParamLine(400, 0, 15);
            fpgTransferParameter.setShutterP1(shutterP1);
            //读取 第402行中bit的0~15位 表示Shutter档位1低于最低红外温度的修正系数
            int shutterP1LowFactor = parseParamLine(401, 0, 15);
            fpgTransferParameter.setShutterP1LowFactor(shutterP1LowFactor);
            //读取 第403行中bit的0~15位 表示Shutter档位1高于最低红外温度的修正系数
            int shutterP1HighFactor = parseParamLine(402, 0, 15);
            fpgTransferParameter.setShutterP1HighFactor(shutterP1HighFactor);
            //读取 第404行中bit的0~15位 表示Shutter档位2最低红外温度
            int shutterP2 = parseParamLine(403, 0, 15);
            fpgTransferParameter.setShutterP2(shutterP2);
            //读取 第405行中bit的0~15位 表示Shutter档位2低于最低红外温度的修正系数
            int shutterP2LowFactor = parseParamLine(404, 0, 15);
            fpgTransferParameter.setShutterP2LowFactor(shutterP2LowFactor);
            //读取 第406行中bit的0~15位 表示Shutter档位2高于最低红外温度的修正系数
            int shutterP2HighFactor = parseParamLine(405, 0, 15);
            fpgTransferParameter.setShutterP2HighFactor(shutterP2HighFactor);
            //读取 第407行中bit的0~15位 表示Shutter档位3最低红外温度
            int shutterP3 = parseParamLine(406, 0, 15);
            fpgTransferParameter.setShutterP3(shutterP3);
            //读取 第408行中bit的0~15位 表示Shutter档位3低于最低红外温度的修正系数
            int shutterP3LowFactor = parseParamLine(407, 0, 15);
            fpgTransferParameter.setShutterP3LowFactor(shutterP3LowFactor);
            //读取 第409行中bit的0~15位 表示Shutter档位3高于最低红外温度的修正系数
            int shutterP3HighFactor = parseParamLine(408, 0, 15);
            // The shutter parameters come in triples of base, low factor and high factor at 400 +
            // 3 × (n − 1). Here P1 is 400 to 402, P2 is 403 to 405 and P3 is 406 to 408.
            fpgTransferParameter.setShutterP3HighFactor(shutterP3HighFactor);
            //读取 第410行中bit的0~15位 表示当前工作模式
            int cameraMode = parseParamLine(409, 0, 15);
            fpgTransferParameter.setCameraMode(cameraMode);
            //读取 第411行中bit的0~15位 表示当前冷热态
            int coldHotStatus = parseParamLine(410, 0, 15);
            fpgTransferParameter.setColdHotStatus(coldHotStatus);
            //读取 第412行中bit的0~15位 表示快门初始温度
            int shutterInitTemp = parseParamLine(411, 0, 15);
            // This branch stops at index 411. avgBValue and gdemSwitchValue are set only in the
            // else branch.
            fpgTransferParameter.setShutterInitTemp(shutterInitTemp);
        } else {
            //读取 第372行中bit的0~15位 表示测温距离
            int calcTempDistance = parseParamLine(371, 0, 15);
            // Without the 32-bit distance, this branch reads a single 16-bit row at 371, and each
            // field after it sits one index lower than in the ZC08B branch.
            fpgTransferParameter.setCalcTempDistance(calcTempDistance);
            //读取 第373行中bit的0~15位 表示反射温度
            int calcTempReflectTemp = parseParamLine(372, 0, 15);
            fpgTransferParameter.setCalcTempReflectTemp(calcTempReflectTemp);
            //读取 第374行中bit的0~15位 表示图片宽度
            int irWidth = parseParamLine(373, 0, 15);
            fpgTransferParameter.setIrWidth(irWidth);
            //读取 第375行中bit的0~15位 表示图片高度
            int irHeight = parseParamLine(374, 0, 15);
            fpgTransferParameter.setIrHeight(irHeight);
            //读取 第376行中bit的0~15位 表示调光方式
            int dimmingAutoManual = parseParamLine(375, 0, 15);
            fpgTransferParameter.setDimmingAutoManual(dimmingAutoManual);
            //读取 第377行中bit的0~15位 表示调光上限
            int transferDimingMax = parseParamLine(376, 0, 15);
            fpgTransferParameter.setTransferDimingMax(transferDimingMax);
            //读取 第378行中bit的0~15位 表示调光下限
            int transferDimingMin = parseParamLine(377, 0, 15);
            fpgTransferParameter.setTransferDimingMin(transferDimingMin);
            //读取 第379行中bit的0~15位 表示等温线模式
            int equallineMode = parseParamLine(378, 0, 15);
            fpgTransferParameter.setEquallineMode(equallineMode);
            //读取 第380行中bit的0~15位 表示等温线上限
            int transferIsothermHigh = parseParamLine(379, 0, 15);
            fpgTransferParameter.setTransferIsothermHigh(transferIsothermHigh);
            //读取 第381行中bit的0~15位 表示等温线下限
            int transferIsothermLow = parseParamLine(380, 0, 15);
            fpgTransferParameter.setTransferIsothermLow(transferIsothermLow);
            //读取 第382~383行中bit的0~15位 表示等温线上色
            byte[] bytesColor = new byte[]{(byte) (parseParamLine(381, 0, 7) & 0xFF), (byte) (parseParamLine(381, 8, 15) & 0xFF), (byte) (parseParamLine(382, 0, 7) & 0xFF), (byte) (parseParamLine(382, 8, 15) & 0xFF)};
            int transferIsoColor = ByteUtils.bytesToInt(bytesColor);
            fpgTransferParameter.setTransferIsoColor(transferIsoColor);
            //读取 第384~385行中bit的0~15位 表示等温线背景色
            byte[] bytesOtherColor = new byte[]{(byte) (parseParamLine(383, 0, 7) & 0xFF), (byte) (parseParamLine(383, 8, 15) & 0xFF), (byte) (parseParamLine(384, 0, 7) & 0xFF), (byte) (parseParamLine(384, 8, 15) & 0xFF)};
            int transferIsoOtherColor = ByteUtils.bytesToInt(bytesOtherColor);
            fpgTransferParameter.setTransferIsoOtherColor(transferIsoOtherColor);
            //读取 第387行中bit的0~15位 表示测温范围最小值
            int measureTempMin = parseParamLine(386, 0, 15);
            // As in the other branch, the minimum comes from the row after the maximum: 386 here,
            // with the maximum at 385.
            fpgTransferParameter.setMeasureTempMin(measureTempMin);
            //读取 第386行中bit的0~15位 表示测温范围最大值
            int measureTempMax = parseParamLine(385, 0, 15);
            fpgTransferParameter.setMeasureTempMax(measureTempMax);
            //读取 第388行中bit的0~15位 表示开机时外界环境温度
            openColdEnvTemp = parseParamLine(387, 0, 15);
            fpgTransferParameter.setOpenColdEnvTemp(openColdEnvTemp);
            //读取 第396行中bit的0~15位 表示透光率
            int opticalTransmittance = parseParamLine(395, 0, 15);
            fpgTransferParameter.setOpticalTransmittance(opticalTransmittance);
            //读取 第395行中bit的0~15位 表示是否支持自定义画质
            int isCustomPalette = parseParamLine(394, 0, 15);
            fpgTransferParameter.setIsCustomPalette(isCustomPalette);
            //读取 第397行中bit的0~15位 表示动态画质高断点
            int delta1 = parseParamLine(396, 0, 15);
            fpgTransferParameter.setDelta1(delta1);
            //读取 第398行中bit的0~15位 表示动态画质低断点
            int delta2 = parseParamLine(397, 0, 15);
            fpgTransferParameter.setDelta2(delta2);
            //读取 第399行中bit的0~15位 表示动态画质Y16档数
            int y16Delta = parseParamLine(398, 0, 15);
            fpgTransferParameter.setY16Delta(y16Delta);
            //读取 第400行中bit的0~15位 表示Shutter档位1最低红外温度
            int shutterP1 = parseParamLine(399, 0, 15);
            fpgTransferParameter.setShutterP1(shutterP1);
            //读取 第401行中bit的0~15位 表示Shutter档位1低于最低红外温度的修正系数
            int shutterP1LowFactor = parseParamLine(400, 0, 15);
            fpgTransferParameter.setShutterP1LowFactor(shutterP1LowFactor);
            //读取 第402行中bit的0~15位 表示Shutter档位1高于最低红外温度的修正系数
            int shutterP1HighFactor = parseParamLine(401, 0, 15);
            fpgTransferParameter.setShutterP1HighFactor(shutterP1HighFactor);
            //读取 第403行中bit的0~15位 表示Shutter档位2最低红外温度
            int shutterP2 = parseParamLine(402, 0, 15);
            fpgTransferParameter.setShutterP2(shutterP2);
            //读取 第404行中bit的0~15位 表示Shutter档位2低于最低红外温度的修正系数
            int shutterP2LowFactor = parseParamLine(403, 0, 15);
            fpgTransferParameter.setShutterP2LowFactor(shutterP2LowFactor);
            //读取 第405行中bit的0~15位 表示Shutter档位2高于最低红外温度的修正系数
            int shutterP2HighFactor = parseParamLine(404, 0, 15);
            fpgTransferParameter.setShutterP2HighFactor(shutterP2HighFactor);
            //读取 第406行中bit的0~15位 表示Shutter档位3最低红外温度
            int shutterP3 = parseParamLine(405, 0, 15);
            fpgTransferParameter.setShutterP3(shutterP3);
            //读取 第407行中bit的0~15位 表示Shutter档位3低于最低红外温度的修正系数
            int shutterP3LowFactor = parseParamLine(406, 0, 15);
            fpgTransferParameter.setShutterP3LowFactor(shutterP3LowFactor);
            //读取 第408行中bit的0~15位 表示Shutter档位3高于最低红外温度的修正系数
            int shutterP3HighFactor = parseParamLine(407, 0, 15);
            // The shutter triples here run from index 399 to 407, one row below the ZC08B layout.
            fpgTransferParameter.setShutterP3HighFactor(shutterP3HighFactor);
            //读取 第409行中bit的0~15位 表示当前工作模式
            int cameraMode = parseParamLine(408, 0, 15);
            fpgTransferParameter.setCameraMode(cameraMode);
            //读取 第410行中bit的0~15位 表示当前冷热态
            int coldHotStatus = parseParamLine(409, 0, 15);
            fpgTransferParameter.setColdHotStatus(coldHotStatus);
            //读取 第411行中bit的0~15位 表示快门初始温度
            int shutterInitTemp = parseParamLine(410, 0, 15);
            fpgTransferParameter.setShutterInitTemp(shutterInitTemp);
            //读取 第416行中bit的0~15位 表示Gdem平均温度
            int avgBValue = parseParamLine(415, 0, 15);
            // Rows 411 to 414 are skipped. Rows 415 and 416 are read only in this branch.
            fpgTransferParameter.setAvgBValue(avgBValue);
            //读取 第417行中bit的0~15位 表示动态Gdem开关
            int gdemSwitchValue = parseParamLine(416, 0, 15);
            fpgTransferParameter.setGdemSwitchValue(gdemSwitchValue);
        }

        // Returns the inherited object that the setters above filled. Fields that this call's
        // branches do not set are left as they were.
        return fpgTransferParameter;
    }
}
