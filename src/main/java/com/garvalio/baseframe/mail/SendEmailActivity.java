/*
 * An activity that only runs the base creation step; its private helper builds a MailSender for an
 * SMTP host and sends a fixed subject and body between preset addresses.
 */
package com.garvalio.baseframe.mail;

import android.app.Activity;
import android.os.Bundle;

public class SendEmailActivity extends Activity {
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
     }
     
     private void sendMail(String mailAddress, String subject, String msg) {
         MailSender ms = new MailSender("smtp.qq.com","mailuser", "PASSWORD_PLACEHOLDER", true);
         ms.sendMail("错误报告", "----------","reporter@mail.example","reporter@mail.example");
     }
     
     
     
     
}
