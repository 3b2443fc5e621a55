package com.valvatec.infrared.pdf.core;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;

import com.valvatec.infrared.pdf.enumeration.PaperType;
import com.valvatec.infrared.pdf.utils.FileUtils;
import com.valvatec.infrared.pdf.utils.Logger;
import com.valvatec.infrared.pdf.utils.StringUtils;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/************************************************************
 * <p>
 * [Description]:
 * 创建PDF文档，实现对PDF内容的添加;
 * 单位:毫米=像素 * (1/72) * 25.4;
 * <p>
 * x=0 y=0 为左上角;
 * <p>
 * 图片、文字、直线均可自由添加，只需提供坐标即可，所有坐标均相对于左上角，
 * 以毫米为单位,文字会根据指定区域自动换行(默认字体大小16);
 * <p>
 * 此实现为单例模式，字体通过getInstance(String language)或changeFontByLanguage(String language)设置;
 * <p>
 * 单个PDF整体使用流程如下：
 * <p>
 * 1、startCreatePdf(String mPdfFilePath,PaperType type) 参数一为文件路径，参数二为纸张类型;
 * =================================================================
 * 2、如果想从新整个页面开始，可调用newPage()方法;
 * =================================================================
 * <p>
 * 3、可以开始对PDF进行编辑，添加文字，图片，设置字体大小、风格、颜色，调用相应的setXXXX方法;
 * <p>
 * 4、开始添加文字，图片，画线，注意参数的意义：
 * <p>
 * -----左边为参数----右边为意义---------------
 * <p>
 * x1--------区域左上角x坐标------------------
 * <p>
 * y1--------区域左上角y坐标------------------
 * <p>
 * x2--------区域右下角x坐标------------------
 * <p>
 * y2--------区域右下角y坐标------------------
 * <p>
 * alignment------对齐方式--------
 * <p>
 * text------要添加的字符串----------
 * <p>
 * leading----行间距------------------
 * <p>
 * 5、stopCreatePdf()结束生成PDF;
 ************************************************************/
public class PdfDocumentCreater {
	private Document mDocument;
	private PdfWriter mPdfWriter;

	private float mPageWidth;// 当前页面宽度（像素）
	private float mPageHeight;// 当前页面高度 (像素)

	private PdfContentByte mPdfContentByte;
	private BaseFont mBaseFont;
	private Font mFont;
	/**
	 * A single shared instance holds the open document, writer and current font, so only one PDF
	 * can be built at a time.
	 */
	private static PdfDocumentCreater instance = null;

	// 毫米转换为像素的系数 (72 / 25.4)
	public final static float PX_PER_MM = 2.8346457f;
	/**
	 * 默认字体大小
	 */
	public static final float DEFAULT_FONT_SIZE = 16.f;

	private PdfDocumentCreater(String language) {
		changeFontByLanguage(language);
	}

	/**
	 * Only the first caller's language is used. Later calls return the same instance with whatever
	 * font it already holds, so switching language has to go through changeFontByLanguage.
	 */
	public static PdfDocumentCreater getInstance(String language) {
		if (instance == null) {
			synchronized (PdfDocumentCreater.class) {
				if (instance == null) {
					instance = new PdfDocumentCreater(language);
				}
			}
		}
		return instance;
	}

	/**
	 * "ko" selects the Korean font and every other value selects the other font; a null language
	 * throws. Fonts are loaded with Identity-H and are not embedded. If loading fails, the
	 * previous base font and mFont stay in place.
	 */
	public void changeFontByLanguage(String language) {
		try {
			if (language.equals("ko")) {// 韩语
				mBaseFont = BaseFont.createFont("assets/fonts/DFKGothic-Md.ttf", "Identity-H", false);
			} else {
				mBaseFont = BaseFont.createFont("assets/fonts/STSONG.TTF", "Identity-H", false);
			}
			// Rebuilding the font also resets size, style and colour to 16-point black, which
			// discards earlier setFontSize, setFontStyle and setFontColor calls.
			createNormalFont();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始创建PDF,设定文件路径和文件尺寸
	 *
	 * @param mPdfFilePath 输出PDF的文件路径 ，如果路径不存在，将自动创建
	 * @param type         文件类型
	 */
	public void startCreatePdf(String mPdfFilePath, PaperType type) {
		// An empty path returns before any state changes, so the fields from the previous run stay
		// as they were.
		if (StringUtils.isEmpty(mPdfFilePath)) {
			return;
		}
		try {
			File file = new File(mPdfFilePath);
			// An existing file is deleted so the new stream starts empty. A missing one gets its
			// directories created through FileUtils.makeDirs first.
			if (!file.exists()) {
				FileUtils.makeDirs(mPdfFilePath);
			} else {
				file.delete();
			}
			// Paper sizes are multiplied as millimetres into points, so a 210 × 297 mm sheet gives
			// 595.3 × 841.9.
			Rectangle rectangle = new Rectangle(type.getWidth() * PX_PER_MM, type.getHeight() * PX_PER_MM);
			mPageWidth = rectangle.getWidth();
			mPageHeight = rectangle.getHeight();

			// Zero margins, so coordinates map directly onto the whole sheet.
			mDocument = new Document(rectangle, 0, 0, 0, 0);// 创建目标文档
			// The writer has to be attached to the document before open() is called.
			mPdfWriter = PdfWriter.getInstance(mDocument, new FileOutputStream(mPdfFilePath));// 传入创建的目标文档和创建的文件地址，得到writer
			mDocument.open();// 打开文件
			mPdfContentByte = mPdfWriter.getDirectContent();// 获取PDF中 的内容 pdfdoc 对象
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mDocument = null;
			mPdfWriter = null;
			mPdfContentByte = null;
		}
	}

	/**
	 * 结束生成PDF
	 */
	public void stopCreatePdf() {
		// Only mPdfContentByte is cleared here. After this, addLine, addText and addImage return
		// at once, while the table methods check mDocument, which stays set.
		if (null != mDocument) {
			mDocument.close();
		}
		if (null != mPdfWriter) {
			mPdfWriter.close();
		}
		mPdfContentByte = null;
	}

	/**
	 * 创建文字字体风格
	 *
	 * @param size  字体大小
	 * @param style 风格
	 * @param color 字体颜色
	 * @return 已制定风格的字体
	 */
	private Font createFont(float size, int style, BaseColor color) {
		if (mBaseFont != null) {
			mFont = new Font(mBaseFont, size, style, color);// 字体大小,风格,颜色
		}
		return mFont;
	}

	/**
	 * 设置的字体为正常字体：16,BaseColor.BLACK
	 *
	 * @return 字体风格
	 */
	private Font createNormalFont() {
		if (mBaseFont != null) {
			mFont = createFont(DEFAULT_FONT_SIZE, Font.NORMAL, BaseColor.BLACK);
		}
		return mFont;
	}

	/**
	 * 设置当前的字体大小
	 *
	 * @param size 需要设置的字体大小，小于1时使用默认大小
	 */
	public void setFontSize(float size) {
		if (size < 1) {
			size = DEFAULT_FONT_SIZE / PX_PER_MM;
		}
		if (null != mFont) {
			// The size is taken in millimetres, so 5 becomes 5 × 2.835 ≈ 14.2 points. The fallback
			// for values below 1 is converted back so it gives the 16 points set by
			// createNormalFont.
			mFont.setSize(size * PX_PER_MM);
		}
	}

	/**
	 * 设置当前字体风格
	 *
	 * @param fontStyle 字体风格
	 */
	public void setFontStyle(int fontStyle) {
		if (fontStyle < 0) {
			fontStyle = Font.NORMAL;
		}
		if (null != mFont) {
			mFont.setStyle(fontStyle);
		}
	}

	/**
	 * 设置字体颜色
	 *
	 * @param baseColor 字体颜色
	 */
	public void setFontColor(BaseColor baseColor) {
		if (baseColor == null) {
			baseColor = BaseColor.BLACK;
		}
		if (null != mFont) {
			mFont.setColor(baseColor);
		}
	}

	/**
	 * 新建页面
	 *
	 * @return true为成功
	 */
	public boolean newPage() {
		if (null != mDocument) {
			return mDocument.newPage();
		}
		return false;
	}

	/**
	 * 绘制一直线
	 *
	 * @param x1        起点坐标x（毫米）
	 * @param y1        起点坐标y（毫米）
	 * @param x2        终点坐标x（毫米）
	 * @param y2        终点坐标y(毫米)
	 * @param lineWidth 线宽，最小为1
	 * @param baseColor 线条颜色
	 */
	public void addLine(float x1, float y1, float x2, float y2, float lineWidth, BaseColor baseColor) {
		Logger.d(getClass(), "addline x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2);
		Logger.d(getClass(), "lineWidth=" + lineWidth);
		if (null != mPdfContentByte) {
			if (baseColor == null) {
				baseColor = BaseColor.BLACK;
			}
			// Stroke colour and width stay set on the shared content stream after this call.
			mPdfContentByte.setColorStroke(baseColor);
			if (lineWidth < 1) {
				lineWidth = 1;
			}
			// The width is in points and is not scaled by PX_PER_MM. Anything below 1 point is
			// raised to 1.
			mPdfContentByte.setLineWidth(lineWidth);// 线条宽
			// PDF space has its origin at the bottom-left, so every y in millimetres is turned
			// into points and subtracted from the page height. x only needs the scale.
			mPdfContentByte.moveTo(x1 * PX_PER_MM, mPageHeight - y1 * PX_PER_MM);// 坐标位置
			mPdfContentByte.lineTo(x2 * PX_PER_MM, mPageHeight - y2 * PX_PER_MM);
			mPdfContentByte.stroke();// 划线
		}
	}

	/**
	 * 绘制一直线
	 *
	 * @param start     起点 毫米
	 * @param end       终点 毫米
	 * @param lineWidth 线宽，最小为1
	 * @param baseColor 线条颜色
	 */
	public void addLine(PointF start, PointF end, float lineWidth, BaseColor baseColor) {
		addLine(start.x, start.y, end.x, end.y, lineWidth, baseColor);
	}

	/**
	 * 在指定区域内添加文本
	 *
	 * @param x1         区域坐标x (毫米)
	 * @param y1         区域坐标y （毫米）
	 * @param x2         (x2,y2)坐标为区域的右下角坐标
	 * @param y2         区域坐标y (毫米)
	 * @param alignment  文字对齐方向
	 * @param text       要添加的文本
	 * @param lineSpaing 行间距
	 */
	public void addText(float x1, float y1, float x2, float y2, int alignment, String text, float lineSpaing) {
		Logger.d(getClass(), "addText x1=" + x1 + ",y1=" + y1 + ",x2=" + x2 + ",y2=" + y2);
		// Nothing is drawn before startCreatePdf has run or after stopCreatePdf.
		if (null != mPdfContentByte) {
			ColumnText colText;
			try {
				if (StringUtils.isEmpty(text)) {
					return;
				}
				colText = new ColumnText(mPdfContentByte);
				// The corners become PDF points with y flipped. Text that does not fit the box is
				// not carried anywhere else, because go() is called once.
				colText.setSimpleColumn(x1 * PX_PER_MM, mPageHeight - y1 * PX_PER_MM, x2 * PX_PER_MM, mPageHeight - y2 * PX_PER_MM);// 列的左上角坐标,右下角坐标.

				// The leading is in points and is not scaled by PX_PER_MM.
				Paragraph paragraph = new Paragraph(lineSpaing);
				paragraph.add(new Phrase(text, mFont));
				paragraph.setAlignment(alignment);
				colText.addElement(paragraph);

				colText.go();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在指定区域内添加文本
	 */
	public void addTwoColumnText(float x1, float y1, float x2, float y2, int alignment, String text, float lineSpaing) {
		if (null != mPdfContentByte) {
			ColumnText colText;
			try {
				if (StringUtils.isEmpty(text)) {
					return;
				}
				colText = new ColumnText(mPdfContentByte);
				colText.setSimpleColumn(x1 * PX_PER_MM, mPageHeight - y1 * PX_PER_MM, x2 * PX_PER_MM, mPageHeight - y2 * PX_PER_MM);// 列的左上角坐标,右下角坐标.

				Chunk chunk = new Chunk(text, mFont);
				// Leading is fixed at 20 points, with 16 points of space before; both are in
				// points.
				Paragraph paragraph = new Paragraph(20f, chunk);
				paragraph.setSpacingBefore(16);
				paragraph.setAlignment(alignment);

				colText.addText(paragraph);
				paragraph.setFont(mFont);
				colText.addElement(paragraph);
				colText.go();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 在指定区域内添加文本
	 *
	 * @param startUp   区域左上角坐标 (毫米)
	 * @param endDown   (x2,y2)坐标为区域的右下角坐标
	 * @param alignment 文字对齐方向
	 * @param text      要添加的文本
	 * @param lineSpaing 行间距
	 */
	public void addText(PointF startUp, PointF endDown, int alignment, String text, float lineSpaing) {
		addText(startUp.x, startUp.y, endDown.x, endDown.y, alignment, text, lineSpaing);
	}

	/**
	 * 导入图片
	 *
	 * @param startX    图片左上角坐标(相对于页面左上角)
	 * @param startY    图片左上角坐标(相对于页面左上角)
	 * @param endX      图片右下角坐标
	 * @param endY      图片右下角坐标
	 * @param alignment 图片位置 0左，1中， 2右
	 * @param imagePath 图片路径
	 */
	public void addImage(float startX, float startY, float endX, float endY, int alignment, String imagePath) {
		Logger.d(getClass(), "addImage x1=" + startX + ",y1=" + startY + ",x2=" + endX + ",y2=" + endY);
		if (null != mPdfContentByte) {
			try {
				if (StringUtils.isEmpty(imagePath)) {
					return;
				}
				if (!new File(imagePath).exists()) {
					return;
				}
				Image img = com.itextpdf.text.Image.getInstance(imagePath);
				// Only paths containing ".jpg" in lower case, anywhere in the path, are checked
				// for EXIF orientation. Other images are placed as stored.
				if (imagePath.contains(".jpg")) {
					ExifInterface exifInterface = new ExifInterface(imagePath);
					int exif = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
					int angle = 0;
					// PDF中的旋转为逆时针方向
					switch (exif) {
						// EXIF ROTATE_90 means the picture must turn 90° clockwise to show
						// upright, which is 270° in PDF's counter-clockwise sense. ROTATE_270 maps
						// to 90 the same way.
						case ExifInterface.ORIENTATION_ROTATE_90:
							angle = 270;
							break;

						case ExifInterface.ORIENTATION_ROTATE_180:
							angle = 180;
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							angle = 90;
							break;
							
						default:
							break;
					}
					// A missing or normal orientation tag leaves the image unrotated.
					if (angle != 0) {
						img.setRotationDegrees(angle);
					}
				}

				// 按用户指定的图片方向设定
				img.setAlignment(alignment);

				float x1 = startX * PX_PER_MM;
				float y1 = mPageHeight - startY * PX_PER_MM;
				float x2 = endX * PX_PER_MM;
				float y2 = endY * PX_PER_MM;
				// setAbsolutePosition takes the lower-left corner in PDF space, so this is the box
				// bottom: page height minus endY in points. On A4 (841.9 points high) with startY
				// 10 and endY 60, y1 is 813.5, the box height is 141.7, and the image bottom lands
				// at 671.8.
				img.setAbsolutePosition(x1, y1 - (y2 - startY * PX_PER_MM));
				// scaleToFit keeps the aspect ratio inside a box of (endX-startX) by (endY-startY)
				// mm. An image that ends up shorter than the box therefore sits on the box's
				// bottom edge.
				img.scaleToFit(x2 - x1, y2 - startY * PX_PER_MM);
				mPdfContentByte.addImage(img);
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 导入图片
	 *
	 * @param startPoint 图片左上角坐标(相对于页面左上角)
	 * @param endPoint   图片右下角坐标
	 * @param alignment  图片位置 0左，1中， 2右
	 * @param imagePath  图片路径
	 */
	public void addImage(PointF startPoint, PointF endPoint, int alignment, String imagePath) {
		addImage(startPoint.x, startPoint.y, endPoint.x, endPoint.y, alignment, imagePath);
	}
	/**
	 * 导入图片
	 *
	 * @param startX    图片左上角坐标(相对于页面左上角)
	 * @param startY    图片左上角坐标(相对于页面左上角)
	 * @param endX      图片右下角坐标
	 * @param endY      图片右下角坐标
	 * @param alignment 图片位置 0左，1中， 2右
	 * @param imageByte 图片byte
	 */
	public void addImage(float startX, float startY, float endX, float endY, int alignment, byte[] imageByte) {
		Logger.d(getClass(), "addImage x1=" + startX + ",y1=" + startY + ",x2=" + endX + ",y2=" + endY);
		if (null != mPdfContentByte) {
			try {
				if (imageByte == null) {
					return;
				}

				// Byte images get no EXIF rotation and are placed as decoded.
				Image img = com.itextpdf.text.Image.getInstance(imageByte);
				// 按用户指定的图片方向设定
				img.setAlignment(alignment);

				float x1 = startX * PX_PER_MM;
				float y1 = mPageHeight - startY * PX_PER_MM;
				float x2 = endX * PX_PER_MM;
				float y2 = endY * PX_PER_MM;
				img.setAbsolutePosition(x1, y1 - (y2 - startY * PX_PER_MM));
				img.scaleToFit(x2 - x1, y2 - startY * PX_PER_MM);
				mPdfContentByte.addImage(img);
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 导入图片
	 *
	 * @param startPoint 图片左上角坐标(相对于页面左上角)
	 * @param endPoint   图片右下角坐标
	 * @param alignment  图片位置 0左，1中， 2右
	 * @param imageByte  图片byte
	 */
	public void addImage(PointF startPoint, PointF endPoint, int alignment, byte[] imageByte) {
		addImage(startPoint.x, startPoint.y, endPoint.x, endPoint.y, alignment, imageByte);
	}

	/**
	 * 生成表格
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content         表格内容 {键值对}
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addTable(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
			int column, String[] content, PdfPCellConfig cellStyleConfig) {
		Logger.d(getClass(), "addTable x1=" + startX + ",y1=" + startY + ",x2=" + endX + ",y2=" + endY);
		// cellStyleConfig must not be null, because it is read here before any check.
		Logger.d(getClass(), "table line width= " + cellStyleConfig.getCellBorderWidth());
		if (null != mDocument) {
			// column must be at least 1. Content fills rows left to right, so its length should be
			// a multiple of column for every row to be complete.
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X
			// writeSelectedRows needs a total width, and locking it keeps the table exactly
			// endX-startX mm wide. endY is not used: the height comes from cellPx times the number
			// of rows.
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整

			for (String value : content) {
				PdfPCell pdfPCell = new PdfPCell(new Phrase(value, mFont));// 单元格内容
				// Each cell is cellPx mm tall, e.g. 8 mm gives 22.7 points. Text taller than that
				// is cut off.
				pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
				pdfPCell.setUseAscender(true);
				pdfPCell.setUseDescender(true);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);

				// 对齐方式
				pdfPCell.setHorizontalAlignment(cellStyleConfig.getCellGravity());
				pdfPCell.setBackgroundColor(cellStyleConfig.getCellBgColor());
				// 边框属性
				pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
				pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
				table.addCell(pdfPCell);
			}
			// writeSelectedRows takes the table's top-left corner, so startY is flipped like other
			// coordinates but not shifted by the table height. Rows 0 to -1 means all rows.
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * PX_PER_MM, mPdfContentByte);
		}
	}


	/**
	 * 生成单个单元格的表格
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content         表格内容
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addTableThree(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
			int column, String content, PdfPCellConfig cellStyleConfig,int gravity,int border) {
		if (null != mDocument) {
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整
			// This is a single cell, so column above 1 leaves the row incomplete. border is a mask
			// of sides to hide, and gravity is the horizontal alignment.
			PdfPCell pdfPCell = new PdfPCell(new Phrase(content, mFont));// 单元格内容
			pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
			pdfPCell.setUseAscender(true);
			pdfPCell.setUseDescender(true);
			pdfPCell.setPaddingLeft(4f);// 设置文字的左边距
			pdfPCell.setUseAscender(true);
			// 对齐方式
			pdfPCell.setHorizontalAlignment(gravity);
			pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			pdfPCell.setBackgroundColor(new BaseColor(Color.TRANSPARENT));
			pdfPCell.disableBorderSide(border);
			// 边框属性
			pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
			pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
            table.addCell(pdfPCell);
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * PX_PER_MM, mPdfContentByte);
		}
	}
	
	/**
	 * 生成表格
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content1         表格内容 {键值对}
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addPdfModelTwoTable(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
			int column, String content1,String content2, PdfPCellConfig cellStyleConfig,int gravity1,int gravity2,float per) {
		if (null != mDocument) {
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整
			// per is the first column's share: 0.3 gives 30% and 70%. setWidths needs exactly
			// column entries, so this assumes column is 2. A per of 1 keeps equal widths.
			if(per != 1.f){
				float withs[] = {table.getTotalWidth() * per, table.getTotalWidth() * (1 - per)};//设置列宽
				try {
					table.setWidths(withs);//设置列宽
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}	

			for(int i = 0;i< column; i++){
				PdfPCell pdfPCell;
				if(i == 0){
					// The first column is always bold black at the current font size, and every
					// later cell gets content2. gravity1 and gravity2 are used as masks of border
					// sides to hide.
					Font font = new Font(mBaseFont, mFont.getSize(), Font.BOLD, BaseColor.BLACK);
			        pdfPCell = new PdfPCell(new Phrase(content1, font));// 单元格内容
					pdfPCell.disableBorderSide(gravity1);
					pdfPCell.setPaddingLeft(10f);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				}else{

					 pdfPCell = new PdfPCell(new Phrase(content2, mFont));// 单元格内容
					// 对齐方式
					pdfPCell.disableBorderSide(gravity2);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				}
				pdfPCell.setNoWrap(false);
				pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
				pdfPCell.setUseAscender(true);
				pdfPCell.setUseDescender(true);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				pdfPCell.setBackgroundColor(new BaseColor(Color.TRANSPARENT));
				// 边框属性
				pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
				pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
				table.addCell(pdfPCell);
			}
			// 2.8346457f is the same factor as PX_PER_MM.
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * 2.8346457f, mPdfContentByte);
		}
	}
	
	/**
	 * 生成表格
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content1         表格内容 {键值对}
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addPdfModelTwoTableLong(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
										int column, String content1,String content2, PdfPCellConfig cellStyleConfig,int gravity1,int gravity2,float per) {
		if (null != mDocument) {
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整
			if(per != 1.f){
				float withs[] = {table.getTotalWidth() * per, table.getTotalWidth() * (1 - per)};//设置列宽
				try {
					table.setWidths(withs);//设置列宽
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}

			for(int i = 0;i< column; i++){
				PdfPCell pdfPCell;
				if(i == 0){
					Font font = new Font(mBaseFont, mFont.getSize(), Font.BOLD, BaseColor.BLACK);
					pdfPCell = new PdfPCell(new Phrase(content1, font));// 单元格内容
					pdfPCell.disableBorderSide(gravity1);
					pdfPCell.setPaddingLeft(10f);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
				}else{
					// The second column uses a fixed 8-point font that setFontSize does not
					// affect.
					Font font = new Font(mBaseFont, 8, Font.NORMAL, BaseColor.BLACK);
					pdfPCell = new PdfPCell(new Phrase(content2, font));// 单元格内容
					// 对齐方式
					pdfPCell.disableBorderSide(gravity2);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				}
				pdfPCell.setNoWrap(false);
				pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
				pdfPCell.setUseAscender(true);
				pdfPCell.setUseDescender(true);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				pdfPCell.setBackgroundColor(new BaseColor(Color.TRANSPARENT));
				// 边框属性
				pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
				pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
				table.addCell(pdfPCell);
			}
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * 2.8346457f, mPdfContentByte);
		}
	}
	
	/**
	 * 生成表格
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content1         表格内容 {键值对}
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addPdfModelThreeTable(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
			int column, String content1,String content2, PdfPCellConfig cellStyleConfig,int gravity1,int gravity2,float per) {
		if (null != mDocument) {
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整
			if(per != 1.f){
				float withs[] = {table.getTotalWidth() * per, table.getTotalWidth() * (1 - per)};//设置列宽
				try {
					table.setWidths(withs);//设置列宽
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}	
			
			for(int i = 0;i< column; i++){
				PdfPCell pdfPCell;
				if(i == 0){
					Font font = new Font(mBaseFont, mFont.getSize(), Font.BOLD, BaseColor.BLACK);
			        pdfPCell = new PdfPCell(new Phrase(content1, font));// 单元格内容
					pdfPCell.disableBorderSide(gravity1);
					pdfPCell.setPaddingLeft(10f);
				}else{
					pdfPCell = new PdfPCell(new Phrase(content2, mFont));// 单元格内容
					pdfPCell.disableBorderSide(gravity2);
				}
				// Cells here are pushed down by 16 points of top padding and keep the default top
				// alignment instead of being centred.
				pdfPCell.setPaddingTop(16f);
				pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
				pdfPCell.setUseAscender(true);
				pdfPCell.setUseDescender(true);
				pdfPCell.setBackgroundColor(new BaseColor(Color.TRANSPARENT));
				// 边框属性
				pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
				pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
				table.addCell(pdfPCell);
			}
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * 2.8346457f, mPdfContentByte);
		}
	}
	
	/**
	 * 生成表格，第二列为图片
	 *
	 * @param startX          表格区域左上角坐标(毫米)
	 * @param startY          表格区域左上角坐标(毫米)
	 * @param endX            表格区域右下角坐标(毫米)
	 * @param endY            表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content1         表格内容 {键值对}
	 * @param imagePath       图片路径
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addPdfModelTwoTableForImage(float startX, float startY, float endX, float endY, float cellPx, int lineSpacing,
			int column, String content1,String imagePath, PdfPCellConfig cellStyleConfig,int gravity1,int gravity2) {
		if (null != mDocument) {
			PdfPTable table = new PdfPTable(column); // 生成一个column列的表格
			float x1 = startX * PX_PER_MM;// 表格左上角X
			float x2 = endX * PX_PER_MM;// 表格右下角X 
			table.setTotalWidth(x2 - x1);// 表格的实际列宽
			// The columns split 20% and 80%, which requires column to be 2. setLockedWidth only
			// runs when setWidths succeeds.
			float withs[] = {table.getTotalWidth() * 0.2f, table.getTotalWidth() * 0.8f};//设置列宽
			try {
				table.setWidths(withs);//设置列宽
			table.setLockedWidth(true);// 表格宽度是否自动调整
		} catch (DocumentException e) {
			e.printStackTrace();
		}
			
			for(int i = 0;i< column; i++){
				PdfPCell pdfPCell = null;
				if(i == 0){
					Font font = new Font(mBaseFont, mFont.getSize(), Font.BOLD, BaseColor.BLACK);
			        pdfPCell = new PdfPCell(new Phrase(content1, font));// 单元格内容
					pdfPCell.disableBorderSide(gravity1);
					pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				}else{
					if (null != mPdfContentByte) {
						try {
							if (StringUtils.isEmpty(imagePath)) {
								// An empty or missing image path leaves the whole method, so the
								// table, including the label cell, is not drawn.
								return;
							}
							if (!new File(imagePath).exists()) {
								return;
							}
							// The image is placed as stored, with no EXIF rotation, and gets 10
							// points of padding.
							Image img = com.itextpdf.text.Image.getInstance(imagePath);
							img.setAlignment(Image.UNDERLYING);
							pdfPCell = new PdfPCell(img);// 单元格内容
							// 对齐方式
							pdfPCell.disableBorderSide(gravity2);
							pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
							pdfPCell.setPadding(10);
						} catch (BadElementException e) {
							e.printStackTrace();
							return;
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
					}
				}
				pdfPCell.setFixedHeight(cellPx * PX_PER_MM);// 每个单元得到高度
				pdfPCell.setUseAscender(true);
				pdfPCell.setUseDescender(true);
				pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				pdfPCell.setBackgroundColor(new BaseColor(Color.TRANSPARENT));
				// 边框属性
				pdfPCell.setBorderWidth(cellStyleConfig.getCellBorderWidth());
				pdfPCell.setBorderColor(cellStyleConfig.getCellBorderColor());
				table.addCell(pdfPCell);
			}
			table.writeSelectedRows(0, -1, x1, mPageHeight - startY * 2.8346457f, mPdfContentByte);
		}
	}

	/**
	 * 生成表格
	 *
	 * @param startPoint      表格区域左上角坐标(毫米)
	 * @param endPoint        表格区域右下角坐标(毫米)
	 * @param cellPx          （每个单元的高度）（毫米）
	 * @param lineSpacing     字符的行间距
	 * @param column          列数
	 * @param content         表格内容 {键值对}
	 * @param cellStyleConfig 单元格样式配置
	 */
	public void addTable(PointF startPoint, PointF endPoint, float cellPx, int lineSpacing, int column,
			String[] content, PdfPCellConfig cellStyleConfig) {
		addTable(startPoint.x, startPoint.y, endPoint.x, endPoint.y, cellPx, lineSpacing, column, content,
				cellStyleConfig);
	}
}
