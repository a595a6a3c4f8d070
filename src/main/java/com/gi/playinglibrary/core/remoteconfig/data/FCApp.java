/*
 * One app entry of friend collection data, carrying its package, activity, display texts, links
 * and ad settings as plain fields with getters and setters. isInstalled asks PackageManager once
 * whether the package is on the device and caches the answer in installed, where null means not
 * yet checked. A static apps list, shared by every caller, is filled separately by
 * buildFriencollectionInstalledAppsList. toString renders the object as JSON through Gson.
 */
package com.gi.playinglibrary.core.remoteconfig.data;

import android.content.Context;
import android.content.pm.PackageManager;

import com.gi.androidutilities.util.log.LogUtility;
import com.gi.playinglibrary.core.friendcollection.PackageExplorer;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FCApp
{
  private String packageName;
  private String activityName;
  private String name;
  private String status;
  private String logo;
  private String urlMarket;
  private String urlVideo;
  private String free;
  private boolean featured;
  private String adsProvider;
  @Expose
  private Boolean installed;
  private boolean showFriendCollection;
  private String intersitialPercentage;
  private String inAppUrl;

  public static final String STATUS_PUBLISHED = "published";
  public static final String STATUS_INSTALLED = "installed";
  public static final String STATUS_FEATURED = "featured";
  public static final String STATUS_NOT_PUBLISHED = "not_published";

  /**
   * Stays null until buildFriencollectionInstalledAppsList runs, and each call replaces the whole
   * list.
   */
  public static ArrayList<PackageExplorer> apps = null;

  private static final String TAG = FCApp.class.getSimpleName();

  /**
   * Leaves every field at its default (null strings, false flags and a null installed), so the
   * first isInstalled call does the lookup.
   */
  public FCApp()
  {

  }

  public FCApp(
      String packageName,
      String activityName,
      String name,
      String status,
      String logo,
      String urlMarket,
      String urlVideo,
      String free,
      boolean featured,
      String adsProvider,
      boolean showFriendCollection,
      String intersitialPercentage,
      String inAppUrl)
  {
    this.packageName = packageName;
    this.activityName = activityName;
    this.name = name;
    this.status = status;
    this.logo = logo;
    this.urlMarket = urlMarket;
    this.urlVideo = urlVideo;
    this.free = free;
    this.featured = featured;
    this.adsProvider = adsProvider;
    this.showFriendCollection = showFriendCollection;
    this.intersitialPercentage = intersitialPercentage;
    this.inAppUrl = inAppUrl;
    // Forces a fresh package lookup on the first isInstalled call.
    installed = null;
  }

  @Override
  public String toString()
  {
    Gson gson = new Gson();
    return gson.toJson(this);
  }

  public boolean isInstalled(Context context)
  {
    if (installed == null)
    {
      // Set before the lookup so that a NameNotFoundException, thrown when the package is absent,
      // leaves the cached answer false.
      installed = false;
      
      try
      {
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks only for basic package info; the result is discarded because only whether
        // the call throws matters here.
        pm.getPackageInfo(packageName, 0);    
        installed = true;
      }
      catch (PackageManager.NameNotFoundException ex) 
      {
        // Package not present on the device
      }    
      
      // Logged only on the call that fills the cache; later calls return the stored value without
      // querying or logging.
      LogUtility.d(TAG, "Installed: " + name + " - " + installed);
    }
    return installed;
  }
  
  public static void buildFriencollectionInstalledAppsList(Context context)
  {
    apps = PackageExplorer.getInstalledApps(context, false);
  }
  
  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getActivityName()
  {
    return activityName;
  }

  public void setActivityName(String activityName)
  {
    this.activityName = activityName;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getStatus()
  {
    return status;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public String getLogo()
  {
    return logo;
  }

  public void setLogo(String logo)
  {
    this.logo = logo;
  }

  public String getUrlMarket()
  {
    return urlMarket;
  }

  public void setUrlMarket(String urlMarket)
  {
    this.urlMarket = urlMarket;
  }

  public String getUrlVideo()
  {
    return urlVideo;
  }

  public void setUrlVideo(String urlVideo)
  {
    this.urlVideo = urlVideo;
  }

  public String getFree()
  {
    return free;
  }

  public void setFree(String free)
  {
    this.free = free;
  }

  public boolean isFeatured()
  {
    return featured;
  }

  public void setFeatured(boolean featured)
  {
    this.featured = featured;
  }

  public String getAdsProvider()
  {
    return adsProvider;
  }

  public void setAdsProvider(String adsProvider)
  {
    this.adsProvider = adsProvider;
  }

  public boolean isShowFriendCollection()
  {
    return showFriendCollection;
  }
  
  public void setShowFriendCollection(boolean showFriendCollection)
  {
    this.showFriendCollection = showFriendCollection;
  }
  
  public String getIntersitialPercentage()
  {
    return intersitialPercentage;
  }
  
  public void setIntersitialPercentage(String intersitialPercentage)
  {
    this.intersitialPercentage = intersitialPercentage;
  }
  
  public String getInAppUrl()
  {
    return inAppUrl;
  }
  
  public void setInAppUrl(String inAppUrl)
  {
    this.inAppUrl = inAppUrl;
  }

  /**
   * Overrides the cached answer; after this, isInstalled returns the given value without asking
   * PackageManager.
   */
  public void setInstalled(boolean installed)
  {
    this.installed = installed;
  }
}
