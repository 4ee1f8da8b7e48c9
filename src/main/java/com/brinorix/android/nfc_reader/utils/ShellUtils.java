package com.brinorix.android.nfc_reader.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.FutureTask;

/**
 * 执行 shell 命令
 */
public class ShellUtils {

    /**
     * 在 sh（isRoot 时为 su）里依次执行命令。
     * result 是进程的退出码，0 为成功；进程起不来时为 -1，errorMsg 为异常信息。
     * 两路输出总被读完；isNeedResultMsg 时才交回。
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
            // Both outputs are drained at once, whether or not they are wanted, so that a full
            // pipe never stops the command.
            InputStream errorStream = process.getErrorStream();
            FutureTask<String> errorRead = new FutureTask<>(() -> read(errorStream));
            new Thread(errorRead).start();
            String successMsg = read(process.getInputStream());
            String errorMsg = errorRead.get();
            return new CommandResult(process.waitFor(), isNeedResultMsg ? successMsg : null, isNeedResultMsg ? errorMsg : null);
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
