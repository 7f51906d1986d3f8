/*
 * Emails a crash report through MailSender, with a subject of app name, version, device brand and
 * model, e.g. MyApp_1.2 brand_model, and the full stack trace as the body.
 */
package com.garvalio.baseframe.mail;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class MailTool {
    public static void sendError(Context ctx, String appName, String versionName, Throwable ex) throws IOException {
        MailSender ms = new MailSender("smtp.qq.com", "mailuser", "PASSWORD_PLACEHOLDER", true);
        String title = appName + "_" + versionName + " " + Build.BRAND + "_" + Build.MODEL;
        ms.sendMail(title, exception(ex), "reporter@mail.example", "receiver@mail.example");
    }

    private static String exception(Throwable ex) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Captures the whole trace, causes included, as text in the platform default charset.
            ex.printStackTrace(new PrintStream(baos));
            return baos.toString();
        } finally {
            baos.close();
        }
    }
}
