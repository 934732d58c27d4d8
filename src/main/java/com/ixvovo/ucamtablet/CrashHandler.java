/*
 * Builds a report from the thread's name and the stack trace, appends it to crash.txt in the log
 * folder, and starts MailSenderActivity with it in the "report" extra. A failed write is only
 * logged, so the dialog still opens, and a crash on the main thread then ends the process.
 */
package com.ixvovo.ucamtablet;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvovo.ucamtablet.utils.AttachmentUtils;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches an uncaught exception of any thread: keeps its stack trace in the log folder and opens
 * the error-report dialog (MailSenderActivity) with it.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String report = "Thread: " + thread.getName() + "\n" + trace;
        // Opened in append mode, so the reports of earlier crashes stay in the file.
        try (FileWriter out = new FileWriter(AttachmentUtils.getLogDir(context) + "/crash.txt", true)) {
            out.write(report);
        } catch (Exception e) {
            Log.e("CrashHandler", "cannot write the crash log", e);
        }
        Intent intent = new Intent(context, MailSenderActivity.class);
        intent.putExtra("report", report);
        // Needed because the context need not be an activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The main thread's looper is dead after its crash: the process ends, and the report opens
        // in a new one.
        if (thread == android.os.Looper.getMainLooper().getThread()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
