/*
 * Turns a bitmap into a NinePatchDrawable. A bitmap that already carries a compiled chunk is
 * wrapped directly, with padding read from the chunk and layout bounds read by reflection; a plain
 * bitmap with a one-pixel marker border is scanned instead: black on the top and left edges marks
 * stretch ranges, black on the bottom and right marks padding, and red marks layout insets. The
 * border is cropped after the chunk is built.
 */
package common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 * desc   : 一个通用的NinePatch工具类，可以根据png图片拿到可以控制的图片
 * </p>
 */
public class NinePatchUtils {
	private static final int CHUNK_FLAG = 0x01;
	private static final int INT_BYTES = 4;
	private static final int COLOR_BYTES = 4;
	private static final int FIELD_BYTES = 4;
	/**
	 * The two scan states: outside a black run and inside one.
	 */
	private static final int CHUNK_MARGIN = 0x01;
	private static final int CHUNK_NONE = 0x00;

	public static NinePatchDrawable createNinePatchDrawable(Resources resources, Bitmap bitmap, String srcName) {
		// A bitmap decoded from a compiled nine-patch carries its chunk; a raw image with a marker
		// border does not.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null) {
			//已经是9图块-直接构建并返回
			return buildFromChunk(resources, bitmap, chunk, srcName);
		} else {
			//尝试从原始位图构建9图块
			return createFromBitmap(resources, bitmap, srcName);
		}
	}

	private static NinePatchDrawable buildFromChunk(Resources resources, Bitmap bitmap, byte[] chunk, String srcName) {
		Rect padding = readChunkPadding(chunk);
		Rect contentRect = readLayoutBounds(bitmap);
		return createDrawable(resources, bitmap, chunk, padding, contentRect, srcName);
	}

	private static NinePatchDrawable createFromBitmap(Resources resources, Bitmap bitmap, String srcName) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A 3x3 minimum leaves at least one content pixel inside the one-pixel border.
		if (width < 3 || height < 3) {
			//过小图片无法构建
			return null;
		}
		Rect padding = new Rect(0, 0, 0, 0);
		Rect contentRect = new Rect(0, 0, 0, 0);
		ByteBuffer buffer = buildChunk(bitmap, width, height, padding, contentRect);
		if (buffer == null) {
			//bitmap转换为9图块byte数组失败
			return null;
		}
		//去除外部边框（外部边框只是用来标记描述的）
		bitmap = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
		if (bitmap == null) {
			//裁剪bitmap失败
			return null;
		}
		return createDrawable(resources, bitmap, buffer.array(), padding, contentRect, srcName);

	}

	private static ByteBuffer buildChunk(Bitmap bitmap, int width, int height, Rect padding, Rect contentRect) {
		int[] xDivs = new int[width - 1];
		int[] yDivs = new int[height - 1];
		int[] colors = new int[0x7F];

		int xIndex = 0;
		int state = CHUNK_MARGIN;
		//x轴拉伸区域（检测顶部边框）
		for (int x = 1; x < width - 1; x++) {
			int color = bitmap.getPixel(x, 0);
			// Each change between black and non-black records x as a boundary, so divs alternate
			// between start and end of a stretch run; width 10 with black at x 3..5 gives xDivs
			// {3, 6}.
			if (state == CHUNK_MARGIN) {
				if (color == Color.BLACK) {
					xDivs[xIndex++] = x;
					state = CHUNK_NONE;
				}
			} else {
				if (color != Color.BLACK) {
					xDivs[xIndex++] = x;
					state = CHUNK_MARGIN;
				}
			}
		}

		//检查异常
		if (xIndex == 0) {
			return null;
		}
		//拉伸区域只有起点时补上终点
		if (xIndex % 2 == 1) {
			// A run that reaches the last content column gets width - 1 as its end; in width 10,
			// black at x 7..8 gives {7, 9}.
			xDivs[xIndex++] = width - 1;
		}

		int yIndex = 0;
		state = CHUNK_MARGIN;
		//y轴拉伸区域（检测左边边框）
		for (int y = 1; y < height - 1; y++) {
			int color = bitmap.getPixel(0, y);
			if (state == CHUNK_MARGIN) {
				if (color == Color.BLACK) {
					yDivs[yIndex++] = y;
					state = CHUNK_NONE;
				}
			} else {
				if (color != Color.BLACK) {
					yDivs[yIndex++] = y;
					state = CHUNK_MARGIN;
				}
			}
		}
		//检查异常
		if (yIndex == 0) {
			return null;
		}
		//拉伸区域只有起点时补上终点
		if (yIndex % 2 == 1) {
			yDivs[yIndex++] = height - 1;
		}
		//仅支持黑白像素：非白即黑
		state = CHUNK_MARGIN;
		//padding 左右
		for (int x = 1; x < width - 1; x++) {
			int color = bitmap.getPixel(x, height - 1);
			if (state == CHUNK_MARGIN) {
				if (color == Color.BLACK) {
					// left is the offset of the first black pixel from the first content column;
					// right is counted from the first pixel after the run, so width 10 with black
					// at x 2..6 gives left 1 and right 2. A run reaching the edge leaves right at
					// 0.
					padding.left = x - 1;
					state = CHUNK_NONE;
				}
			} else if(color != Color.BLACK){
				padding.right = width - x - 1;
				break;
			}
		}
		//padding 上下
		state = CHUNK_MARGIN;
		for (int y = 1; y < height - 1; y++) {
			int color = bitmap.getPixel(width - 1, y);
			if (state == CHUNK_MARGIN) {
				if (color == Color.BLACK) {
					padding.top = y - 1;
					state = CHUNK_NONE;
				}
			} else if (color != Color.BLACK) {
				padding.bottom = height - y - 1;
				break;
			}
		}
		//检查contentRect
		//以Color.RED标记，逐个搜索
		if (bitmap.getPixel(1, height - 1) == Color.RED) {
			for (int x = 2; x < width - 1; x++) {
				if (bitmap.getPixel(x, height - 1) != Color.RED) {
					contentRect.left = x - 1;
					break;
				}
			}
		}

		if (bitmap.getPixel(width - 2, height - 1) == Color.RED) {
			for (int x = width - 3; x > 0; x--){
				if (bitmap.getPixel(x, height - 1) != Color.RED) {
					contentRect.right = width - x - 2;
					break;
				}
			}
		}
		if (bitmap.getPixel(width - 1, 1) == Color.RED) {
			for (int y = 2; y < height - 1; y++) {
				if (bitmap.getPixel(width - 1, y) != Color.RED) {
					contentRect.top = y - 1;
					break;
				}
			}
		}

		if (bitmap.getPixel(width - 1, height - 2) == Color.RED) {
			for (int y = height - 3; y > 0; y--){
				if (bitmap.getPixel(width - 1, y) != Color.RED) {
					contentRect.bottom = height - y - 2;
					break;
				}
			}
		}

		// A zero-width strip before the first div or after the last is not counted: in width 10,
		// xDivs {3, 6} gives 3 strips and {1, 6} gives 2.
		int width1 = xDivs[0] > 1 ? 0 : 1;
		int width2 = xDivs[xIndex - 1] < width - 2 ? 0 : 1;
		int xStripCount = (xIndex + 1 - width1 - width2);

		int height1 = yDivs[0] > 1 ? 0 : 1;
		int height2 = yDivs[yIndex - 1] < height - 2 ? 0 : 1;
		int yStripCount = yIndex + 1 - height1 - height2;

		int numColors = xStripCount * yStripCount;
		// The colors array holds 0x7F entries and numColors is written as one byte.
		if (numColors > 0x7F) {
			//颜色块个数超出android Framework 限制
			return null;
		}

		int colorIndex = 0;
		int prevY = 0;
		// Walks the grid of sections row by row between consecutive boundaries starting at 1,
		// skips empty spans and stores one color per section.
		for (int y = 0; y <= yIndex; y++) {
			if (y == 0) {
				prevY = 1;
			}
			int nextY = y < yIndex ? yDivs[y] : height - 2;
			if (prevY < nextY) {
				int prevX = 0;
				for (int x = 0; x <= xIndex; x++) {
					if (x == 0) {
						prevX = 1;
					}
					int nextX = x < xIndex ? xDivs[x] : width - 2;
					if (prevX < nextX) {
						//检查颜色类型
						int color = sectionColor(bitmap, prevX, prevY, nextX - 1, nextY - 1);
						colors[colorIndex++] = color;
					}
					prevX = nextX;
				}
			}
			prevY = nextY;
		}
		for (int x = 0; x < xIndex; x++) {
			// Shifts divs into the coordinates of the cropped bitmap; {3, 6} becomes {2, 5}.
			xDivs[x] -= 1;
		}

		for (int y = 0; y < yIndex; y++) {
			yDivs[y] -= 1;
		}
		// Layout: flag and three count bytes, two zero ints, four padding ints, one zero int, then
		// x divs, y divs and colors as ints, in native byte order as readChunkPadding reads it.
		ByteBuffer buffer = ByteBuffer.allocate(1 + 1 + 1
				+ 1 + INT_BYTES + INT_BYTES
				+ 4 * INT_BYTES
				+ INT_BYTES
				+ xIndex * INT_BYTES
				+ yIndex * INT_BYTES
				+ numColors * COLOR_BYTES
		).order(ByteOrder.nativeOrder());
		buffer.put((byte)CHUNK_FLAG);
		buffer.put((byte)xIndex);
		buffer.put((byte)yIndex);
		buffer.put((byte)numColors);
		buffer.putInt(0);
		buffer.putInt(0);
		// padding
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		//skip
		buffer.putInt(0);
		//写入xDivs
		for (int x = 0; x < xIndex; x++) {
			buffer.putInt(xDivs[x]);
		}
		//写入yDivs
		for (int y = 0; y < yIndex; y++) {
			buffer.putInt(yDivs[y]);
		}

		for (int i = 0; i < numColors; i++) {
			buffer.putInt(colors[i]);
		}
		return buffer;
	}

	private static int sectionColor(Bitmap bitmap, int startX, int startY, int endX, int endY) {
		// Returns the shared color, 0x00 when that color is fully transparent, or 0x01 once two
		// pixels differ and either is not fully transparent; differences between fully transparent
		// pixels are ignored.
		int color = bitmap.getPixel(startX, startY);
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				int c = bitmap.getPixel(x, y);
				if (c != color) {
					if (((c | color) & (0xFF << 24)) != 0x00 ){
						//内容区域颜色不同
						return 0x01;
					}
				}
			}
		}
		if ((color & (0xFF << 24)) == 0x00) {
			//内容颜色全透明
			return 0x00;
		}
		return color;
	}

	private static Rect readLayoutBounds(Bitmap bitmap) {
		Rect contentRect = new Rect(0, 0, 0, 0);
		try {
			// Looked up by reflection; when the method is absent or returns null the bounds stay
			// all zero.
			Method method = bitmap.getClass().getMethod("getLayoutBounds");
			int[] bounds = (int[])method.invoke(bitmap);
			if (bounds != null) {
				contentRect.set(bounds[0], bounds[1], bounds[2], bounds[3]);
			}
		} catch (NoSuchMethodException ignore) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentRect;
	}

	private static Rect readChunkPadding(byte[] chunk) {
		Rect padding = new Rect(0, 0, 0, 0);
		// Skips the four header bytes and two ints, the same offsets buildChunk writes, to reach
		// left, right, top and bottom.
		ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
		buffer.get();
		buffer.get();
		buffer.get();
		buffer.get();
		buffer.getInt();
		buffer.getInt();
		padding.left = buffer.getInt();
		padding.right = buffer.getInt();
		padding.top = buffer.getInt();
		padding.bottom = buffer.getInt();
		return padding;
	}

	private static NinePatchDrawable createDrawable(Resources resources, Bitmap bitmap, byte[] chunk, Rect padding, Rect contentRect, String srcName) {
		//优先通过反射调用带contentRect参数的构造方法
		try {
			Class<?>[] argTypes = new Class<?>[]{Resources.class, Bitmap.class, byte[].class, Rect.class, Rect.class, String.class};
			// Any failure other than a missing constructor is printed, and both paths then fall
			// back to the public constructor, which takes no layout bounds.
			Constructor<?> initConstructor = NinePatchDrawable.class.getConstructor(argTypes);
			return (NinePatchDrawable) initConstructor.newInstance(resources, bitmap, chunk, padding, contentRect, srcName);
		} catch (NoSuchMethodException ignore) {
			//do nothing
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new NinePatchDrawable(resources, bitmap, chunk, padding, srcName);
	}
}
