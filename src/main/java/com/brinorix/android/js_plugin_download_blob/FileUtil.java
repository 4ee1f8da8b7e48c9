/*
 * Static string helpers for the blob download plugin that parse Content-Disposition headers, take
 * a file extension from a name and test MIME-type shape; each returns an empty string or false
 * when nothing matches.
 */
package com.brinorix.android.js_plugin_download_blob;

import java.net.URLDecoder;

final class FileUtil {

    /**
     * True only for text with exactly one slash that is not the first character: "text/plain"
     * passes, "/plain" and "a/b/c" fail, and "text/" passes since nothing after the slash is
     * checked.
     */
    static boolean isMimeType(String str) {
        boolean isMimeType = false;

        if (str != null) {
            if (str.length() > 1) {
                int indexFirstOf = str.indexOf("/");
                int indexLastOf = str.lastIndexOf("/");

                if (indexFirstOf > 0) {
                    if (indexFirstOf == indexLastOf) {
                        isMimeType = true;
                    }
                }

            }
        }

        return isMimeType;
    }

    /**
     * Takes what follows the last dot: "report.tar.gz" gives "gz", while "file." or a name without
     * a dot gives an empty string.
     */
    static String getExtension(String str) {

        if (str != null && str.length() > 0) {
            int index = str.lastIndexOf('.');
            if (index >= 0 && index < str.length() - 1) {
                return str.substring(index + 1);
            }
        }
        return "";
    }

    // 解析 contentDisposition 中的名称
    static String getNameFromContentDisposition(String contentDisposition) {
        if (contentDisposition != null && contentDisposition.length() > 0) {
            String[] kvList = contentDisposition.split(";");
            for(String item : kvList){
                if(item != null){
                    item = item.trim();
                    // The first trimmed parameter starting with "name" that splits on '=' into
                    // exactly two parts wins, quotes removed: form-data; name="field1" gives
                    // field1, while a value containing '=' is skipped.
                    if(item.startsWith("name")){
                        String[] valueList = item.split("=");
                        if(valueList.length == 2){
                            return valueList[1].trim().replaceAll("\"","");
                        }
                    }
                }
            }
        }

        return "";
    }


    // 解析 contentDisposition 中的文件名
    static String getFileNameFromContentDisposition(String contentDisposition) {
        if (contentDisposition != null && contentDisposition.length() > 0) {
            String[] kvList = contentDisposition.split(";");
            for(String item : kvList){
                if(item != null){
                    item = item.trim();
                    // Checked before the plain prefix because "filename*" also starts with
                    // "filename"; whichever matching parameter comes first in the header is
                    // returned.
                    if(item.startsWith("filename*")){
                        // Extended form: filename*=charset'language'percent-encoded-value
                        int eq = item.indexOf('=');
                        int q1 = eq > 0 ? item.indexOf('\'', eq + 1) : -1;
                        int q2 = q1 > 0 ? item.indexOf('\'', q1 + 1) : -1;
                        if(q2 > 0){
                            try {
                                // For filename*=UTF-8''a%20b.txt, eq is 9 and the apostrophes sit
                                // at 15 and 16, so charset UTF-8 decodes a%20b.txt to "a b.txt";
                                // '+' becomes %2B first so URLDecoder keeps a plus instead of
                                // making a space.
                                return URLDecoder.decode(item.substring(q2 + 1).trim().replace("+", "%2B"), item.substring(eq + 1, q1).trim());
                            } catch (Exception e) {
                                // unsupported charset or malformed encoding: ignore this parameter
                            }
                        }
                    } else if(item.startsWith("filename")){
                        String[] valueList = item.split("=");
                        if(valueList.length == 2){
                            return valueList[1].trim().replaceAll("\"","");
                        }
                    }
                }
            }
        }

        return "";
    }

}
