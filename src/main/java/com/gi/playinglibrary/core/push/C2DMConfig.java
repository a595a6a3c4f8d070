/*
 * Abstract contract a subclass implements to supply push sender identifiers, an int for the app
 * name, and the push service and activity class names.
 */
package com.gi.playinglibrary.core.push;

public abstract class C2DMConfig
{
  public static final String DEFAULT_C2DM_EMAIL_OF_SENDER = "push-sender@mail.example";
  public static final String DEFAULT_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

  public abstract String getC2DMSenderEmail();
  public abstract String getGCMSenderId();
  
  protected abstract int getAppName();
  protected abstract String getPushServiceClassName();
  protected abstract String getPushActivityClassName();
}
