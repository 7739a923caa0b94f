/*
 * Sends one file to a URL as a multipart/form-data POST with a fixed boundary, streams the file in
 * 4 KB chunks, and returns the HTTP status.
 */
package com.teltatix.nb.utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 上传一个文件（multipart，字段名 file） **/
public class UploadImageUtil {
	private static final String BOUNDARY = "----linjuUploadBoundary";

	/** 返回服务器的响应码，失败返回 -1 **/
	public static int uploadFile(File file, String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.writeBytes("--" + BOUNDARY + "\r\n");
			// Written as UTF-8 bytes so non-ASCII file names keep their characters; writeBytes
			// would drop each char's high byte.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\n").getBytes("UTF-8"));
			out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The closing boundary carries a trailing "--" that marks the end of the multipart
			// body.
			out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
			out.flush();
			out.close();
			// Reading the status code completes the request; any status, including error codes, is
			// returned as is.
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
