/*
 * Stand-in for the app's server: reads a multipart/form-data body (the avatar upload,
 * member!upload.do) into its text fields and files.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

final class Multipart {

	private Multipart() {
	}

	static void parse(byte[] data, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring("boundary=".length());
				if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
					boundary = boundary.substring(1, boundary.length() - 1);
				}
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
				break;
			}
			start = skipLine(data, start);
			int next = indexOf(data, delimiter, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the CRLF before the next delimiter belongs to the delimiter
			if (end >= 2 && data[end - 2] == '\r' && data[end - 1] == '\n') {
				end -= 2;
			}
			readPart(Arrays.copyOfRange(data, start, end), fields, files);
			pos = next;
		}
	}

	private static void readPart(byte[] part, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int headEnd = indexOf(part, sep, 0);
		if (headEnd < 0) {
			return;
		}
		String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
		byte[] body = Arrays.copyOfRange(part, headEnd + sep.length, part.length);
		String name = null;
		String filename = null;
		for (String line : head.split("\r\n")) {
			if (line.toLowerCase().startsWith("content-disposition")) {
				name = attribute(line, "name");
				filename = attribute(line, "filename");
			}
		}
		if (name == null) {
			return;
		}
		if (filename != null) {
			files.put(name, body);
		} else {
			fields.put(name, new String(body, StandardCharsets.UTF_8));
		}
	}

	private static String attribute(String line, String attr) {
		for (String piece : line.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(attr + "=")) {
				String v = piece.substring(attr.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLine(byte[] data, int from) {
		for (int i = from; i < data.length - 1; i++) {
			if (data[i] == '\r' && data[i + 1] == '\n') {
				return i + 2;
			}
		}
		return data.length;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
