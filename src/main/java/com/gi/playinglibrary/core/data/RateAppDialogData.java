/*
 * Holds the settings of a rate-app dialog in plain fields, plus a usage counter kept in private
 * SharedPreferences, so only the counter survives a process restart. getCounter and setCounter
 * open the same preferences file on every call rather than caching it.
 */
package com.gi.playinglibrary.core.data;

import android.content.Context;
import android.content.SharedPreferences;

public class RateAppDialogData
{
  private static final String SHARED_PREFERENCES_RATE_APP_DIALOG = "rate_app_dialog_prefs";
  private static final String SHARED_PREFERENCES_COUNTER_KEY = "rate_app_counter_key";
  
  public static final int RATED = -1;
  public static final int DEFAULT_MAX_USAGE = 5;

  /**
   * Left null until setVersion is called. The other settings start disabled, non-periodic, at
   * DEFAULT_MAX_USAGE and with an empty market URL.
   */
  private Integer                                         version;
  private Boolean                                         dialogEnable = false;
  private Integer                                         maxUsage = DEFAULT_MAX_USAGE;
  private Boolean                                         isPeriodic = false;
  private String                                          marketUrl = "";
  
  public int getCounter(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
    // Returns 0 when nothing has been stored yet.
    return preferences.getInt(SHARED_PREFERENCES_COUNTER_KEY, 0);
  }
  
  public void setCounter(Context context, int counter)
  {
    SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
    
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt(SHARED_PREFERENCES_COUNTER_KEY, counter);
    // commit writes synchronously on the calling thread, so the value is stored before this method
    // returns.
    editor.commit(); 
  }
  
  public Boolean getDialogEnable()
  {
    return dialogEnable;
  }
  
  public void setDialogEnable(Boolean dialogEnable)
  {
    this.dialogEnable = dialogEnable;
  }
  
  public Integer getMaxUsage()
  {
    return maxUsage;
  }
  
  public void setMaxUsage(Integer maxUsage)
  {
    this.maxUsage = maxUsage;
  }
  
  public Boolean getIsPeriodic()
  {
    return isPeriodic;
  }
  
  public void setIsPeriodic(Boolean isPeriodic)
  {
    this.isPeriodic = isPeriodic;
  }

  public String getMarketUrl()
  {
    return marketUrl;
  }
  
  public void setMarketUrl(String marketUrl)
  {
    this.marketUrl = marketUrl;
  }
  
  public Integer getVersion()
  {
    return version;
  }
  
  public void setVersion(Integer version)
  {
    this.version = version;
  }
}
