/*
 * Static helpers for formatting byte sizes and durations, turning drawables into bitmaps and
 * bitmaps into PNG data URIs, and reading entries out of zip archives, either an icon from a
 * content Uri or a text entry from a file path. Each method stands alone and only the two
 * size-format constants are shared. The zip readers print any exception and return null or an
 * empty string instead of throwing.
 */
package com.brinorix.android.js_plugin_app_mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.brinorix.android.cipher.Base64Encoder;
import com.brinorix.android.image_loader.util.BitmapUtil;
import com.brinorix.android.json.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

final class Utils {
	/**
	 * At most two fraction digits with no trailing zeros, so 1.50 prints as 1.5.
	 */
	public static final DecimalFormat FILE_SIZE_FORMAT = new DecimalFormat("#,##0.##");
	/**
	 * Indexed by the power of 1024 computed in formatMemorySize; index 0 is plain bytes.
	 */
	public static final String[] FILE_SIZE_UNITS = new String[]{"B", "kB", "MB", "GB", "TB"};
	public Utils() {
	}

	public static String formatMemorySize(long size) {
		if (size <= 0L) {
			return "0KB";
		} else {
			// Floor of the base-1024 logarithm. For example, 1536 gives about 1.06, so index 1,
			// and 1536/1024 = 1.5 prints "1.5 kB"; 500 gives index 0 and "500 B".
			int unitIndex = (int)(Math.log10((double)size) / Math.log10(1024.0D));
			return FILE_SIZE_FORMAT.format((double)size / Math.pow(1024.0D, (double)unitIndex)) + " " + FILE_SIZE_UNITS[unitIndex];
		}
	}

	/**
	 * Takes milliseconds, and integer division drops the leftover ones. It always prints all four
	 * units, even when they are zero. For example, 90061000 ms is 90061 s = 1 day + 3661 s, then 1
	 * hour + 61 s, then 1 minute + 1 s, giving "1天1小时1分钟1秒".
	 */
	public static String formatTime(long time) {
		time /= 1000L;
		long day = time / 86400L;
		time %= 86400L;
		long hour = time / 3600L;
		time %= 3600L;
		long minute = time / 60L;
		time %= 60L;
		String text = day + "天";
		text = text + hour + "小时";
		text = text + minute + "分钟";
		text = text + time + "秒";
		return text;
	}

	/**
	 * A BitmapDrawable that already holds a bitmap returns that bitmap directly; any other
	 * drawable is rendered onto a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		Bitmap bitmap;
		// A drawable without an intrinsic size reports zero or negative dimensions, so it gets a
		// 1x1 bitmap.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		// The bounds cover the whole canvas so the drawable fills it; this changes the bounds of
		// the caller's drawable.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Passes 128 as both target dimensions to BitmapUtil.createScaledBitmap, compresses the result
	 * to PNG and Base64-encodes it into a data URI. A null bitmap yields a fixed URI whose payload
	 * is the literal text null.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap = BitmapUtil.createScaledBitmap(bitmap,
					128 * 1.0F,
					128 * 1.0F
			);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value of 75.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
			byte[] bytes = out.toByteArray();
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "data:image/png;base64," + Base64Encoder.encode(bytes);
		}else {
			return "data:image/bmp;base64,null";
		}
	}

	/**
	 * Streams the zip behind a content Uri and decodes the first non-directory entry whose full
	 * name is exactly app_icon.png, so only an icon at the archive root matches. It returns null
	 * for a null Uri, a missing entry, an undecodable image or any exception.
	 */
	public static Bitmap readZipIcon(Context context, Uri zipPath) {

		InputStream is = null;
		ZipInputStream zis = null;
		ByteArrayOutputStream baos = null;
		Bitmap bitmap = null;

		try {
			if(zipPath != null) {
				// 通过 Uri 获取 InputStream
				is = context.getContentResolver().openInputStream(zipPath);
				zis = new ZipInputStream(is);

				ZipEntry ze;

				while ((ze = zis.getNextEntry()) != null) {
					if (!ze.isDirectory()) {
						if (ze.getName().equals("app_icon.png")) {
							byte[] data = new byte[1024];
							baos = new ByteArrayOutputStream();
							int by;
							// On a ZipInputStream, read returns -1 at the end of the current
							// entry, so this loop copies just that entry in chunks of 1024 bytes.
							while ((by = zis.read(data, 0, data.length)) != -1) {
								baos.write(data, 0, by);
							}
							bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Opens the zip at a file path, looks up fileName directly and returns its text. It returns an
	 * empty string for an empty argument, a missing entry or any exception.
	 */
	public static String readZipFile(String file, String fileName) {

		ZipFile zf = null;
		InputStream in = null;
		BufferedReader br = null;
		String line;

		try {
			if (TextUtils.isEmpty(file) || TextUtils.isEmpty(fileName)) {
				return "";
			}
			zf = new ZipFile(file);

			ZipEntry ze = zf.getEntry(fileName);

			if (ze == null) {
				return "";
			}
			in = zf.getInputStream(ze);
			if (in == null) {
				return "";
			}
			// Decoded with the platform default charset.
			br = new BufferedReader(new InputStreamReader(in));

			StringBuffer readStringBuffer = new StringBuffer();

			while ((line = br.readLine()) != null) {
				// Every line gets a trailing \n, so CR LF endings become LF and the result always
				// ends with a newline.
				readStringBuffer.append(line + "\n");
			}

			// The finally block still runs after this return and closes the reader, the stream and
			// the zip file.
			return readStringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * Builds {"key": key, "value": value}.
	 */
	public static JsonObject createJson(String key, String value){
		JsonObject object = new JsonObject();
		object.addProperty("key", key);
		object.addProperty("value", value);
		return object;
	}
}
