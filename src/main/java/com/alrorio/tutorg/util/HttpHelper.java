/*
 * Signs request parameters and uploads an image as a multipart POST. uploadImage builds the common
 * parameters, signs them with signParams, compresses the file and sends it through postMultipart.
 * The target URL comes from buildUrl and also carries every parameter in its query string. The
 * JSON reply is read with Gson to get the stored file path. Signing, the query string and the form
 * fields all URL-encode as UTF-8 through urlEncode, and signing needs the app key from AppState.
 */
package com.alrorio.tutorg.util;

import android.util.Log;

import com.google.gson.Gson;
import com.alrorio.tutorg.base.AppState;
import com.alrorio.tutorg.api.RequestHelper;
import com.alrorio.tutorg.entity.UploadEntity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class HttpHelper {
	private static final String CHAR_SET = "UTF-8";

	// MD5 over the api path, the url-encoded sorted parameters and the app key
	public static String signParams(String api, Map<String, String> params) {
		// Keys are sorted so the signature does not depend on map order. Example: api
		// "/upload/image" with {b=2, a=1} gives "a=1&b=2", encoded to "a%3D1%26b%3D2"; the hashed
		// text is "/upload/image&a%3D1%26b%3D2&" followed by the app key. An empty map leaves the
		// middle part empty.
		String[] args = params.keySet().toArray(new String[0]);
		Arrays.sort(args);
		StringBuilder temp = new StringBuilder();
		if (args != null && args.length != 0) {
			for (int i = 0; i < args.length; i++) {
				String key = args[i];
				if (i != 0 )
					temp.append("&");
				temp.append(key).append("=").append(params.get(key));
			}
		}

		StringBuilder signString = new StringBuilder(api).append("&")
				.append(urlEncode(temp.toString())).append("&")
				.append(AppState.getInstance().getAppKey());

		return new String(md5(signString.toString()));
	}

	private static String urlEncode(final String plaintext) {
		try {
			// UTF-8 is a charset every Java platform must support, so the checked exception is
			// only rethrown unchecked rather than declared.
			return URLEncoder.encode(plaintext, CHAR_SET);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String md5(String plaintext) {
		final char hexChar[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			// getBytes here uses the platform default charset, not CHAR_SET.
			byte[] bytes = plaintext.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			bytes = md.digest();
			char[] result = new char[bytes.length * 2];
			int pos = 0;

			for (byte b : bytes) {
				// Masking with 0xf undoes sign extension: byte 0xAB (-85) shifts to -6, which
				// masks to 10 and gives 'a'; its low nibble 11 gives 'b'.
				result[pos++] = hexChar[(b >> 0x4) & 0xf];
				result[pos++] = hexChar[b & 0xf];
			}

			plaintext = new String(result);
		} catch (NoSuchAlgorithmException ignroed) {
		}
		return plaintext;
	}

	public static String uploadImage(String filePath, int useFor, String compress, int compressCover, String thumb, int thumbCover) {
		HashMap<String, String> params = RequestHelper.buildCommonParams();
        params.put("use_for", String.valueOf(useFor));
        params.put("compress", compress);
        params.put("compress_cover", String.valueOf(compressCover));
        params.put("thumb", thumb);
        params.put("thumb_cover", String.valueOf(thumbCover));
        params.put("ext", "jpg");
		// The signature is computed before "sign" is put, so it covers only the other entries. The
		// same map then goes into both the URL and the form body.
		params.put("sign", HttpHelper.signParams("/upload/image",params));
		filePath = FileUtils.stripFilePrefix(filePath);
		File sFile = new File(FileUtils.compressImage(filePath));
		String responseString = postMultipart(sFile,buildUrl("https://api.upload-host.example/upload/image", params), params);
		UploadEntity entity = new Gson().fromJson(responseString, UploadEntity.class);
		// A null response string makes Gson return null, so a failed post also comes out here as
		// null.
		return entity == null || entity.getContent() == null ? null : (String) entity.getContent().get("file_path"); // 上传失败时为 null
	}
	
	public static String postMultipart(File sFile, String apiUrl,HashMap<String, String> params) {
		HttpURLConnection conn = null;
		InputStream is = null;
		String value = null;
		DataOutputStream ds = null;
		try {
			URL url = new URL(apiUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("connection", "keep-alive");
			// The same boundary string must appear in the header and before every part, or the
			// server cannot split the body.
			String BOUNDARY = "*****";
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);
			conn.setRequestProperty("ENCTYPE", "multipart/form-data");
			ds = new DataOutputStream(conn.getOutputStream());
			// Every "tmp" in the file name is removed before it is sent as the part's filename.
			String fileName = sFile.getName().replace("tmp", "");
			StringBuffer sb = new StringBuffer();
			sb.append("--" + BOUNDARY + "\r\n");
			sb.append("Content-Disposition: form-data; name=\"file" + "\"; "
			+ "filename=\"" + fileName + "\"" + "\r\n");
			sb.append("Content-Type: "+ "application/octet-stream;"+" charset=" +  CHAR_SET + "\r\n");
			sb.append("\r\n");
			ds.write(sb.toString().getBytes());
			byte[] bytes = readFileBytes(sFile);
			ds.write(bytes);
			byte[] endDatas = ("\r\n").getBytes();
			ds.write(endDatas);
			// Each parameter follows the file as its own form field with a URL-encoded value.
			// writeBytes keeps only the low byte of each char, and URLEncoder's output is plain
			// ASCII.
			for (String key: params.keySet()) {
				String val =params.get(key);
				ds.writeBytes("--" + BOUNDARY + "\r\n");
				ds.writeBytes("Content-Disposition: form-data; " + "name=\""+ key + "\"" + "\r\n");
				ds.writeBytes("\r\n");
				ds.writeBytes(urlEncode(val) + "\r\n");
			}
			ds.writeBytes("\r\n");
			ds.flush();
			byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
			ds.write(end_data);
			ds.close();
			// Asking for the response code sends the request. Any status other than 200, or any
			// exception above, leaves the result null.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				int ch;
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				// Collects the raw bytes first and then decodes the whole body as UTF-8, so
				// multi-byte characters are never split.
				while ((ch = is.read()) != -1) {
					b.write(ch);
				}
				value = b.toString(CHAR_SET);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (ds != null) {
					ds.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				Log.e("error",e2.getMessage());
			}
		}
		return value;
	}

	private static byte[] readFileBytes(File imageName) throws Exception {
		FileInputStream in = new FileInputStream(imageName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = 0;
		// Copies in 1024-byte chunks until read returns -1 at end of file.
		while ((len = in.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
		byte[] data = out.toByteArray();
		in.close();
		return data;
	}

	public static String buildUrl(String url, HashMap<String, String> params) {
		// When the system property is set, everything before the first '/' after "://" is replaced
		// by its value. For the upload URL, "/upload/image" is kept and the property value becomes
		// its prefix.
		String api = System.getProperty("tutorg.api");// 接口地址设置：替换协议与主机
		if (api != null)
			url = api + url.substring(url.indexOf('/', url.indexOf("://") + 3));
		StringBuilder formedUrl = new StringBuilder(url);
		if (params != null && params.size() > 0) {
			formedUrl.append("?");
			for (String key : params.keySet()) {
				// The first key sits right after '?', where the builder length equals the url
				// length plus one; every later key gets '&' first.
				if (formedUrl.length() != url.length() + 1)
					formedUrl.append("&");
				formedUrl.append(key).append("=").append(urlEncode(params.get(key)));
			}
		}
		return formedUrl.toString();
	}
}
