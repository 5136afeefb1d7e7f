package com.alrorio.tutorg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileUtils {
	/**
	 * Null until initDirs runs; initDirs sets all three paths together.
	 */
	private static String imageDir;
	private static String apkDir;
	private static String tempDir;

	/**
	 * 初始化目录
	 */
	private static void initDirs(Context context) {
		// A null context leaves all three paths unset.
		if (context != null) {
			imageDir = getStorageDir(context) + "/image";
			makeDir(imageDir);
			apkDir = getStorageDir(context) + "/apk";
			makeDir(apkDir);
			tempDir = getStorageDir(context) + "/temp";
			makeDir(tempDir);
		}
	}

	/**
	 * 获取图片存放目录
	 */
	public static String getImageDir(Context context) {
		if (imageDir == null)
			initDirs(context);
		return imageDir;
	}

	/**
	 * 获取APK存放目录
	 */
	public static String getApkDir(Context context) {
		if (apkDir == null)
			initDirs(context);
		return apkDir;
	}

	/**
	 * 获取临时目录
	 */
	public static String getTempDir(Context context) {
		if (tempDir == null)
			initDirs(context);
		// Returns a path named tmp inside the temp folder rather than the folder itself; only the
		// folder is created.
		return tempDir + File.separatorChar + "tmp";
	}

	/**
	 * 创建文件夹
	 */
	private static void makeDir(String str) {
		if (str == null)
			throw new NullPointerException("uri == null");
		// mkdir creates only the last level and its result is ignored, so an existing folder
		// causes no error.
		new File(str).mkdir();
	}

	/**
	 * 获取系统存储路径
	 */
	private static String getStorageDir(Context context) {
		try {
			// getExternalFilesDir can return null when shared storage is unavailable; that case
			// and any exception fall back to the storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				File storageFile = context.getExternalFilesDir(null);
				if (storageFile == null)
					return getSdcardDir(context);
				else
					return storageFile.getAbsolutePath();
			} else
				return getSdcardDir(context);
		} catch (Exception e) {
			return getSdcardDir(context);
		}
	}

	/**
	 * 获取SD卡路径
	 */
	private static String getSdcardDir(Context context) {
		String dir = null;
		String sdcardState = Environment.getExternalStorageState();
		// When storage is not mounted, a toast is shown and null is returned.
		if (sdcardState.equals(Environment.MEDIA_MOUNTED) == false)
			Toast.makeText(context, "储存器不可用", Toast.LENGTH_SHORT).show();
		else
			try {
				dir = Environment.getExternalStorageDirectory()
						.getCanonicalPath();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		return dir;
	}

	/**
	 * 读取对象
	 */
	public static Object readObject(Context context, String fileName) {
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// Any failure, such as a missing file or a class that cannot be read back, yields
			// null.
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (Exception e) {
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
		}
		return object;
	}

	/**
	 * 压缩图片
	 */
	public static String compressImage(String imgPath) {
		try {
			Bitmap sourceBitmap = decodeBitmap(imgPath);
			Bitmap bitmap = rotateBitmap(imgPath, sourceBitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Quality drops from 100 by 10 per pass while the output exceeds 100 KB, and stops at
			// 30. Integer division means anything under 102400 bytes passes. A 350 KB first encode
			// is retried at 90, 80 and so on, with at most seven passes after the first.
			while ((baos.toByteArray().length / 1024) > 100) {
				baos.reset();
				options -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				if (options == 30)
					break;
			}
			final String imgName;
			// A path ending in tmp keeps its last slash and full name, so "/x/abctmp" gives
			// "/abctmp" plus another "tmp". Other paths use the text between the last slash and
			// the last dot: "/sd/photo.jpg" gives "photo" and tempDir/phototmp. With no slash, no
			// dot or the dot before the slash, "temp" is used.
			if (imgPath.endsWith("tmp")) {
				int index = imgPath.lastIndexOf("/");
				imgName = imgPath.substring(index);
			} else {
				int beginIndex = imgPath.lastIndexOf("/");
				int endIndex = imgPath.lastIndexOf(".");
				if (beginIndex == -1 || endIndex == -1
						|| beginIndex >= endIndex)
					imgName = "temp";
				else
					imgName = imgPath.substring(beginIndex + 1, endIndex);
			}
			// Reads the cached tempDir, so one of the getters must have been called before.
			final String compressedImagePath = tempDir + File.separatorChar
					+ imgName + "tmp";
			try {
				FileOutputStream fos = new FileOutputStream(new File(
						compressedImagePath));
				byte[] buffer = baos.toByteArray();
				fos.write(buffer);
				fos.flush();
				fos.close();

				// The bitmap is recycled only after a successful write; if the write fails, the
				// error is logged and the path is still returned.
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}
			return compressedImagePath;
		} catch (Error e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 旋转图片
	 */
	private static Bitmap rotateBitmap(String imgPath, Bitmap sourceBitmap) {
		try {
			int rotate = 0;
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(imgPath);
			} catch (IOException e) {
			}
			// Unreadable EXIF leaves rotate at 0, and only the three plain rotations change the
			// bitmap; any other orientation returns it as is.
			if (exif != null) {
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					default:
						break;
				}
			}
			if (rotate != 0) {
				Matrix m = new Matrix();
				m.postRotate(rotate);
				// Builds a new rotated bitmap; a 4000x3000 image tagged 90 becomes 3000x4000.
				sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
						sourceBitmap.getWidth(), sourceBitmap.getHeight(), m,
						true);
			}
			return sourceBitmap;
		} catch (Error e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 转换位图
	 */
	private static Bitmap decodeBitmap(String path) {
		try {
			Bitmap bitmap = null;

			if (path != null) {
				FileInputStream is1 = null;
				BufferedInputStream is2 = null;
				try {
					is1 = new FileInputStream(path);
					is2 = new BufferedInputStream(is1);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass reads only the dimensions from the file, so the sample size
					// can be chosen before any pixels are allocated.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);

					final int width = options.outWidth;
					final int height = options.outHeight;
					// The screen size from ScreenInfo is the target, with 500x700 used for any
					// side reported as 0.
					final int thumbW = ScreenInfo.getInstance().screenWidth != 0 ? ScreenInfo
							.getInstance().screenWidth : 500;
					final int thumbH = ScreenInfo.getInstance().screenHeight != 0 ? ScreenInfo
							.getInstance().screenHeight : 700;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inSampleSize = 1;

					if (width != 0 && height != 0) {
						int h = height / thumbH;
						int w = width / thumbW;
						// The two integer ratios are averaged. A 4000x3000 image on a 1080x1920
						// screen gives w = 3 and h = 1, so inSampleSize is 2. An image smaller
						// than the screen gives 0, which BitmapFactory treats as 1.
						options.inSampleSize = (w + h) / 2;
					}

					options.inJustDecodeBounds = false;
					// The pixel pass reads from the buffered stream opened above, not from the
					// path.
					bitmap = BitmapFactory.decodeStream(is2, null, options);
					if (bitmap == null)
						throw new NullPointerException("bitmap == null");
				} catch (Exception e) {
					throw new RuntimeException(e);
				} finally {
					try {
						is2.close();
						is1.close();
					} catch (Exception e) {

					}
				}
			} else
				throw new NullPointerException("uri == null");
			return bitmap;
		} catch (Error e) {
			throw new RuntimeException();
		}
	}

	/**
	 * 返回一个不包含“file://”前缀的路径
	 */
	public static final String stripFilePrefix(String path) {
		if (path.startsWith("file://"))
			return path.substring(7, path.length());
		else
			return path;
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(Context context, int deleteMode, String name) {
		// deleteMode 0 or a null argument throws. INTERNAL deletes a private app file by name and
		// EXTERNAL deletes the given path. Any other mode, like a failed delete, only logs.
		if (context == null || deleteMode == 0 || name == null)
			throw new IllegalArgumentException(
					"type == null || uri == null");
		boolean res = false;
		if (deleteMode == DeleteMode.INTERNAL)
			res = context.deleteFile(name);
		else if (deleteMode == DeleteMode.EXTERNAL)
			res = new File(name).delete();
		if (!res)
			Log.e("FileUtils", "del exception");
	}

	/**
	 * 删除类型常量
	 */
	public final static class DeleteMode {
		public final static int INTERNAL = 1;// 内部储存空间
		/**
		 * The modes are distinct bits, 1 and 2.
		 */
		public final static int EXTERNAL = 1 << 1;// 可移除的储存空间

		private static final int[] VALUES = new int[]{INTERNAL, EXTERNAL};

		/**
		 * 返回位置常量的副本
		 */
		public final static int[] values() {
			// A copy is returned so callers cannot change the shared array.
			return VALUES.clone();
		}

		protected DeleteMode() {
		}

	}

	/**
	 * 创建临时URI
	 */
	public final static Uri createTempUri() {
		String filePath;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = timeStamp;
		// The name is the current time in yyyyMMdd_HHmmss plus "tmp", so two calls within the same
		// second give the same path. Reads the cached tempDir, which a getter must already have
		// set.
		filePath = tempDir + File.separatorChar + imageFileName + "tmp";
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		return uri;
	}

	/**
	 * 创建图片URI
	 */
	public final static Uri createImageUri() {
		String filePath;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = timeStamp;
		// Same naming as createTempUri but with .jpg in the image folder, so imageDir must already
		// be set.
		filePath = imageDir + File.separatorChar + imageFileName + ".jpg";
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		return uri;
	}
}
