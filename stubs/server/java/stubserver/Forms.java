/*
 * Collects what a request sent into one string map. Query-string pairs go in first, then the body
 * if it is URL-encoded or multipart, so a body field overwrites a query parameter with the same
 * name. Each multipart part is also kept as raw bytes under its name. Malformed percent escapes
 * are left undecoded.
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request sent: query parameters, URL-encoded form fields and multipart parts (each part
 * as text and as bytes).
 */
final class Forms {

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    private Forms() {
    }

    String get(String name) {
        return fields.get(name);
    }

    String get(String name, String fallback) {
        String v = fields.get(name);
        return v == null ? fallback : v;
    }

    static Forms parse(String rawQuery, String contentType, byte[] body) {
        Forms f = new Forms();
        f.addUrlEncoded(rawQuery);
        if (contentType != null && body != null && body.length > 0) {
            String ct = contentType.toLowerCase();
            if (ct.startsWith("multipart/"))
                f.addMultipart(contentType, body);
            else if (ct.startsWith("application/x-www-form-urlencoded"))
                f.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return f;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void addUrlEncoded(String s) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            fields.put(k, v);
        }
    }

    /** multipart/form-data: parts between "--boundary" lines, headers, blank line, content. */
    private void addMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary="))
                boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null)
            return;
        // ISO-8859-1 maps each byte to one char, so indexes are byte offsets
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start))
                break;
            start = all.indexOf("\r\n", start) + 2;
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0)
                break;
            int headersEnd = all.indexOf("\r\n\r\n", start);
            if (headersEnd < 0 || headersEnd > next)
                break;
            String headers = all.substring(start, headersEnd);
            String name = null;
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-disposition:"))
                    for (String attr : line.split(";")) {
                        attr = attr.trim();
                        if (attr.startsWith("name="))
                            name = attr.substring(5).replace("\"", "");
                    }
            byte[] content = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                files.put(name, content);
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }
}
