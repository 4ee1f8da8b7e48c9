/*
 * A multipart part that reads a whole file into memory the first time its content is requested;
 * HttpPart keeps the bytes after that. The content type is the one given or else detected from the
 * file's absolute path, and the file name is the file's own name. addInfo records both paths.
 * toJsonObject falls back to a shorter description when reading the file fails.
 */
package com.brinorix.android.http.request.parts;

import com.brinorix.android.http.request.AndroidMimeDetector;
import com.brinorix.android.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHttpPart extends HttpPart {

    private final File file;
    private final String contentType;
    /**
     * Used only when no explicit content type was given; detection runs again on every
     * getContentType call.
     */
    private final AndroidMimeDetector mimeDetector;

    public FileHttpPart(String name, String filePath) {
        this(name, new File(filePath));
    }

    public FileHttpPart(String name, String filePath, String contentType) {
        this(name, new File(filePath), contentType);
    }

    public FileHttpPart(String name, File file) {
        this(name, file, null);
    }

    public FileHttpPart(String name, File file, String contentType) {
        super(name);
        this.file = file;
        this.contentType = contentType;
        mimeDetector = new AndroidMimeDetector();
    }

    @Override
    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        return mimeDetector.detect(file.getAbsolutePath());
    }

    /**
     * Reads the whole file into memory; an I/O error is thrown as an unchecked exception.
     * HttpPart caches the result.
     */
    @Override
    public byte[] read() {
        // 创建字节数组输出流，用于接收文件的字节流数据
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The stream is closed in finally whether the loop finishes or fails, and any error from
        // closing it is ignored.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);

            // 定义一个缓冲区大小为4KB的字节数组
            byte[] buffer = new byte[4096];

            // 用于记录读取到的字节数量
            int bytesRead;

            // 循环读取文件中的字节数据，并写入字节数组输出流中
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }

            // 刷新字节数组输出流
            bos.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // 将字节数组输出流中的字节数据转换为字节数组，并返回
        return bos.toByteArray();
    }

    /**
     * The request log reads the part too; an unreadable file is left out of the log here and fails
     * the request where it is built.
     */
    @Override
    public JsonObject toJsonObject() {
        try {
            return super.toJsonObject();
        } catch (RuntimeException e) {
            // The fallback has no Content-Type or Content-Length, only the name, file name and
            // paths. Because read failed, HttpPart cached nothing, so the next getContent call
            // reads the file again.
            JsonObject part = new JsonObject();
            part.addProperty("name", getName());
            part.addProperty("fileName", getFileName());
            addInfo(part);
            return part;
        }
    }

    @Override
    public String getFileName() {
        // Only the last path element, for example "b.txt" for "a/b.txt".
        return file.getName();
    }

    public File getFile() {
        return file;
    }

    @Override
    protected void addInfo(JsonObject part) {
        if (file != null) {
            part.addProperty("filePath", file.getPath());
            part.addProperty("fileAbsolutePath", file.getAbsolutePath());
        }
    }
}
