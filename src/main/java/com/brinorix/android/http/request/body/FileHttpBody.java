/*
 * Sends a file as a request body. Because supportStream is true, it can be streamed through
 * getStream, or getContent can read it fully into memory. The length comes from the file's size on
 * disk, not from the bytes read. The content type is the one passed to a constructor, or else it
 * is detected from the file's absolute path. addInfo records both file paths in the JSON
 * description.
 */
package com.brinorix.android.http.request.body;

import com.brinorix.android.http.request.AndroidMimeDetector;
import com.brinorix.android.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHttpBody extends HttpBody {

    private final File file;
    private final String contentType;
    /**
     * Created for each body and used only when no content type was given.
     */
    private final AndroidMimeDetector mimeDetector;

    public FileHttpBody(File file) {
        this(file, null);
    }

    public FileHttpBody(String filePath) {
        this(new File(filePath));
    }

    public FileHttpBody(String filePath, String contentType) {
        this(new File(filePath), contentType);
    }

    public File getFile() {
        return file;
    }

    public FileHttpBody(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
        mimeDetector = new AndroidMimeDetector();
    }

    @Override
    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        // Detection runs on every call; nothing is cached.
        return mimeDetector.detect(file.getAbsolutePath());
    }


    @Override
    public InputStream getStream() {
        // Returns null when the file cannot be opened, for example when it is missing. This method
        // does not close the stream, so the caller has to close it.
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return is;
    }

    @Override
    public boolean supportStream() {
        return true;
    }

    @Override
    public long getContentLength() {
        // Read from the file system on each call, so it reflects the file's current size. A null
        // file gives 0, and a missing file also gives 0 through File.length().
        return file != null ? file.length() : 0;
    }

    @Override
    public byte[] getContent() {
        // 创建字节数组输出流，用于接收文件的字节流数据
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Nothing is cached: each call rereads the whole file. An IOException is printed and the
        // bytes gathered before it are returned, which is an empty array if the file could not be
        // opened.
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
            e.printStackTrace();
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

    @Override
    protected void addInfo(JsonObject body) {
        if (file != null) {
            body.addProperty("filePath", file.getPath());
            body.addProperty("fileAbsolutePath", file.getAbsolutePath());
        }
    }
}
