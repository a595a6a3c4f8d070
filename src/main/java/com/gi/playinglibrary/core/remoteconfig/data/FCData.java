/*
 * Container for friend collection data: a Facebook URL, a web tab URL and two FCApp lists, one of
 * which getApps picks by FCDataType. toString serializes the whole tree to JSON with Gson, nested
 * apps included.
 */
package com.gi.playinglibrary.core.remoteconfig.data;

import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager;
import com.google.gson.Gson;

import java.util.List;

public class FCData
{
  /** Facebook URL */
  private String urlFacebook;
  /** List of apps */
  private List<FCApp> apps;
  /** List of TapTapKids apps */
  private List<FCApp> tapTapKidsApps;
  private String webTabUrl;
  
  /**
   * The lists are stored by reference, so later changes a caller makes to them show through the
   * getters.
   */
  public FCData(String urlFacebook, List<FCApp> apps, List<FCApp> tapTapKidsApps, String webTabUrl)
  {
    this.urlFacebook = urlFacebook;
    this.apps = apps;
    this.tapTapKidsApps = tapTapKidsApps;
    this.webTabUrl = webTabUrl;
  }
  
  @Override
  public String toString()
  {
    Gson gson = new Gson();
    return gson.toJson(this);
  }
  
  public String getUrlFacebook()
  {
    return urlFacebook;
  }
  
  public void setUrlFacebook(String url)
  {
    this.urlFacebook = url;
  }
  
  public List<FCApp> getApps(FriendCollectionManager.FCDataType fcDataType)
  {
    List<FCApp> appList;
    
    // TapTapKidsApps selects the kids list, while Apps and any other constant fall through to the
    // main list. A null fcDataType throws NullPointerException at the switch.
    switch (fcDataType)
    {
      case TapTapKidsApps:
        appList = tapTapKidsApps;
        break;
        
      case Apps:
      default:
        appList = apps;
        break;
    }
    
    return appList;
  }
  
  public List<FCApp> getApps()
  {
    return apps;
  }
  
  public void setApps(List<FCApp> apps)
  {
    this.apps = apps;
  }

  public List<FCApp> getTapTapKidsApps()
  {
    return tapTapKidsApps;
  }
  
  public void setTapTapKidsApps(List<FCApp> tapTapKidsApps)
  {
    this.tapTapKidsApps = tapTapKidsApps;
  }

  public String getWebTabUrl()
  {
    return webTabUrl;
  }
  
  public void setWebTabUrl(String webTabUrl)
  {
    this.webTabUrl = webTabUrl;
  }
}
