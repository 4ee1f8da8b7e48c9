/*
 * Opens a file with a FileOpener registered for its MIME type, or with an external app through an
 * ACTION_VIEW intent carrying a FileProvider URI. The MIME type comes from MimeTypeUtil, looked up
 * by the file extension. open tries the opener path first and falls back to an external app only
 * when that path returns a failed result. When no opener matches, a spinner lets the user choose
 * text, image or an external app, and success is reported before any choice is made. getInstance
 * creates the single instance lazily, and the context comes from getContext.
 */
package com.brinorix.android.file_ui.open_file;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.brinorix.android.block.Box;
import com.brinorix.android.file.file.FileWrapper;
import com.brinorix.android.file.util.InitializableObject;
import com.brinorix.android.file.util.MimeTypeUtil;
import com.brinorix.android.log.Logger;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.option_dialog.OptionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OpenFileManager extends InitializableObject {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static OpenFileManager instance;
    /**
     * Keyed by the MIME string given to register. Registering the same type again replaces the
     * earlier opener.
     */
    private final Map<String, FileOpener> mimeTypeOpenerMap = new HashMap<>();
    private final Logger logger;

    private OpenFileManager() {
        logger = Logs.get().createLogger("File");
    }

    public static OpenFileManager getInstance() {
        if (instance == null) {
            instance = new OpenFileManager();
        }
        return instance;
    }

    @Override
    protected void doInitialWork(Context context) {

    }

    @Override
    protected void doDestroyWork(Context context) {

    }


    public OpenFileResult openWithFileOpener(FileWrapper file, Box box) {
        Context context = getContext();
        if (file == null || context == null) {
            return new OpenFileResult(false, "无法打开空文件");
        }
        if (file.isDirectory()) {
            return new OpenFileResult(false, "无法打开目录");
        }
        String extension = file.getExtension();
        String type = MimeTypeUtil.getInstance().getMimeType(extension);
        logger.i("打开文件:" + file.getName() + ",类型:" + type);
        // A null type skips the opener lookup and goes straight to the option spinner.
        if (type != null) {
            if (mimeTypeOpenerMap.containsKey(type)) {
                FileOpener opener = mimeTypeOpenerMap.get(type);
                // A type registered with a null opener yields a failed result rather than the
                // spinner.
                if (opener != null) {
                    return opener.open(context, file, box);
                } else {
                    return new OpenFileResult(false, "无法打开文件");
                }
            } else {
                // The spinner answers later, so this success only means a choice was offered. As a
                // result, open will not fall back to an external app in this case.
                showOptions(file, box);
                return new OpenFileResult(true, "正在尝试打开");
            }
        }
        showOptions(file, box);
        return new OpenFileResult(true, "正在尝试打开");
    }

    private void showOptions(FileWrapper file, Box box) {
        List<String> list = new ArrayList<>();
        list.add("打开为文本");
        list.add("打开为图片");
        list.add("使用其它应用打开");
        // Indexes follow the label order: 0 is text, 1 is image, 2 is an external app.
        OptionDialog.showSpinner(list, (option, index) -> {
            if (index == 0) {
                // Text uses the "text/plain" opener and image uses the "image/jpeg" opener. If
                // that opener is missing, the external app is used instead, and any result is
                // discarded.
                if (mimeTypeOpenerMap.containsKey("text/plain")) {
                    Objects.requireNonNull(mimeTypeOpenerMap.get("text/plain")).open(getContext(), file, box);
                } else {
                    openWithExternalApp(file);
                }
            } else if (index == 1) {
                if (mimeTypeOpenerMap.containsKey("image/jpeg")) {
                    Objects.requireNonNull(mimeTypeOpenerMap.get("image/jpeg")).open(getContext(), file, box);
                } else {
                    openWithExternalApp(file);
                }
            } else if (index == 2) {
                openWithExternalApp(file);
            }
        });
    }

    public OpenFileResult open(FileWrapper file, Box box) {
        Context context = getContext();
        if (file == null || context == null) {
            return new OpenFileResult(false, "无法打开空文件");
        }
        if (file.isDirectory()) {
            return new OpenFileResult(false, "无法打开目录");
        }
        // Example: a registered opener that returns failure leads to an external app attempt,
        // while an unregistered type shows the spinner and returns success without that attempt.
        OpenFileResult result = openWithFileOpener(file, box);
        if (!result.isSuccess()) {
            result = openWithExternalApp(file);
        }
        return result;
    }

    private OpenFileResult openWithExternalApp(FileWrapper file) {
        Context context = getContext();
        if (context == null) {
            return new OpenFileResult(false, "未初始化");
        }
        Intent intent = new Intent();
        // Needed when startActivity is called from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String path = file.getPath();
        // The authority is the package name plus ".FileProvider" and must match a declared
        // FileProvider, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context,
                        context.getPackageName() + ".FileProvider",
                        new File(path)),
                MimeTypeUtil.getInstance().getMimeType(file.getExtension()));
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checks for a handler first, so startActivity is not called when no app can view this
        // type.
        if (context.getPackageManager().resolveActivity(
                intent, 0) != null) {
            context.startActivity(intent);
            return new OpenFileResult(true, "使用外部APP打开");
        } else {
            return new OpenFileResult(false, "无法打开该格式文件!");
        }
    }


    public void register(String type, FileOpener opener) {
        mimeTypeOpenerMap.put(type, opener);
    }
}
