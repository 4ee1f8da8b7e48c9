package com.brinorix.android.nfc_reader.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 执行 shell 命令
 */
public class ShellUtils {

    /**
     * 在 sh（isRoot 时为 su）里依次执行命令。
     * result 是进程的退出码，0 为成功；进程起不来时为 -1，errorMsg 为异常信息。
     * isNeedResultMsg 时读取标准输出和错误输出。
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        if (commands == null || commands.length == 0) {
            return new CommandResult(-1, null, null);
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                }
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            String successMsg = isNeedResultMsg ? read(process.getInputStream()) : null;
            String errorMsg = isNeedResultMsg ? read(process.getErrorStream()) : null;
            return new CommandResult(process.waitFor(), successMsg, errorMsg);
        } catch (Exception e) {
            return new CommandResult(-1, null, e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(InputStream inputStream) throws Exception {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        }
        return builder.toString();
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
