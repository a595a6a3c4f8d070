/*
 * Holds the settings of a promotional banner, all with plain getters and setters: an enabled flag,
 * an image, texts in two languages, a collection package, a link URL and a spacing between
 * sessions.
 */
package com.gi.playinglibrary.core.remoteconfig.data;

public class PromoBannerConfig
{
  /**
   * Boxed, and the constructors always set it from a primitive. setEnabled(null) can still make it
   * null, and unboxing the result of getEnabled would then throw NullPointerException.
   */
  private Boolean enabled;
  private String  img;
  private String  text_es;
  private String  text_en;
  private String  collectionPackage;
  private String  url;
  /**
   * Primitive, so it reads as 0 rather than null when never set.
   */
  private int     spaceBetweenSessions;
  
  private static final String TAG = PromoBannerConfig.class.getSimpleName();
  
  public PromoBannerConfig()
  {
    // Delegates to the full constructor with the banner disabled, every string null and a spacing
    // of 0.
    this(false, null, null, null, null, null, 0);
  }
  
  public PromoBannerConfig(
      boolean enabled,
      String img,
      String text_es,
      String text_en,
      String collectionPackage,
      String url,
      int    spaceBetweenSessions)
  {
    this.enabled = enabled;
    this.img = img;
    this.text_es = text_es;
    this.text_en = text_en;
    this.collectionPackage = collectionPackage;
    this.url = url;
    this.spaceBetweenSessions = spaceBetweenSessions;
  }
  
  public Boolean getEnabled()
  {
    return enabled;
  }
  
  public void setEnabled(Boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public String getImg()
  {
    return img;
  }
  
  public void setImg(String img)
  {
    this.img = img;
  }
  
  public String getText_es()
  {
    return text_es;
  }
  
  public void setText_es(String text_es)
  {
    this.text_es = text_es;
  }
  
  public String getText_en()
  {
    return text_en;
  }
  
  public void setText_en(String text_en)
  {
    this.text_en = text_en;
  }
  
  public String getCollectionPackage()
  {
    return collectionPackage;
  }
  
  public void setCollectionPackage(String collectionPackage)
  {
    this.collectionPackage = collectionPackage;
  }
  
  public String getUrl()
  {
    return url;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public int getSpaceBetweenSessions()
  {
    return spaceBetweenSessions;
  }
  
  public void setSpaceBetweenSessions(int spaceBetweenSessions)
  {
    this.spaceBetweenSessions = spaceBetweenSessions;
  }
}
