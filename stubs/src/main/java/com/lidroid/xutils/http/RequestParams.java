/*
 * Stand-in for the xUtils library (com.lidroid.xutils): the body fields of a request, in the
 * order added (repeated names kept). Form-urlencoded UTF-8, or multipart/form-data once a File is added.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams {

	private final List<String> names = new ArrayList<String>();
	/** String or File */
	private final List<Object> values = new ArrayList<Object>();
	private boolean multipart = false;

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		for (NameValuePair pair : nameValuePairs) {
			addBodyParameter(pair.getName(), pair.getValue());
		}
	}

	/** Writes the body and returns its content type. */
	String writeBody(ByteArrayOutputStream out) throws IOException {
		if (!multipart) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < names.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				Object value = values.get(i);
				sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : (String) value, "UTF-8"));
			}
			out.write(sb.toString().getBytes("UTF-8"));
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		String boundary = "----xutils" + Long.toHexString(System.nanoTime());
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(i);
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
			if (value instanceof File) {
				File file = (File) value;
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				out.write(Files.readAllBytes(file.toPath()));
			} else {
				head.append("\r\n\r\n").append(value == null ? "" : (String) value);
				out.write(head.toString().getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return "multipart/form-data; boundary=" + boundary;
	}
}
