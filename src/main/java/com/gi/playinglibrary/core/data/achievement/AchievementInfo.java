/*
 * Holds the descriptive data of one achievement. It is built either empty, to be filled by
 * setters, or from a plist NSDictionary whose Spanish keys are the constants below. The dictionary
 * constructor reads id, category, name, value, total and both icon names. Description and unlocked
 * keep their defaults (null and false) unless set later. toString serializes every field to JSON
 * with Gson.
 */
package com.gi.playinglibrary.core.data.achievement;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.gi.androidutilities.util.log.LogUtility;
import com.google.gson.Gson;

public class AchievementInfo {
	
	private static final String ID = "ID";
	private static final String CATEGORY = "Categoria";
	private static final String NAME = "Nombre";
	private static final String DESCRPTION = "Descripcion";
	private static final String VALUE = "Valor";
	private static final String UNLOCKED = "Conseguido";
	private static final String TOTAL = "Total";
	private static final String ICON = "Icono";
	private static final String ICON_UNLOCK = "IconoDesbloqueado";
	
	private Integer id;
	private Achievement.Category category;
	private String name;
	private String description;	
	private Integer value;
	/**
	 * This is a primitive, so it defaults to false rather than null.
	 */
	private boolean unlocked;
	/**
	 * Threshold that counter-based subclasses compare their count against; when it is null, those
	 * subclasses never unlock.
	 */
	private Integer total;
	private String icon;
	private String iconUnlock;
	
	public AchievementInfo() {
		
	}

	
	/**
	 * Logs the whole dictionary as XML first. Missing integer keys become null. A missing string
	 * key throws, because getStringValue dereferences the result.
	 */
	public AchievementInfo(NSDictionary dic) {
		
		LogUtility.d("Achievements", dic.toXMLPropertyList());
		
		this.id = this.getintValue(dic, ID);
		// The plist string must exactly equal a Category constant name, such as "Tiempo". Any
		// other text makes valueOf throw IllegalArgumentException.
		this.category = Achievement.Category.valueOf(this.getStringValue(dic, CATEGORY));
		this.name = this.getStringValue(dic, NAME);
		this.value = this.getintValue(dic, VALUE);
		this.total = this.getintValue(dic, TOTAL);
		this.icon = this.getStringValue(dic, ICON);
		this.iconUnlock = this.getStringValue(dic, ICON_UNLOCK);
	}
	
	@Override
	public String toString() {
		Gson gson = new Gson();
		return gson.toJson(this);  
	}
	
	private String getStringValue(NSDictionary dic, String key) {
		// The key must be present and hold an NSString; otherwise the cast or the toString call
		// throws.
		return ((NSString)dic.objectForKey(key)).toString();
	}
	
	/**
	 * Returns null both when the key is absent and when its value is not an NSNumber, because the
	 * ClassCastException is swallowed. For example, an NSString "5" yields null, not 5.
	 */
	private Integer getintValue(NSDictionary dic, String key) {
		Integer result = null;
		
		NSObject aux = dic.objectForKey(key);
		if (aux != null) {
			try {
				result = ((NSNumber)aux).intValue();
			} catch (ClassCastException e) {	
			}
		}
		
		return result;
	}
	
	private boolean getbooleanValue(NSDictionary dic, String key) {
		// The key must be present and hold an NSNumber, or this throws.
		return ((NSNumber)dic.objectForKey(key)).boolValue();
	}


	public Achievement.Category getCategory() {
		return category;
	}


	public void setCategory(Achievement.Category category) {
		this.category = category;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public Integer getValue() {
		return value;
	}


	public void setValue(Integer value) {
		this.value = value;
	}


	public boolean getUnlocked() {
		return unlocked;
	}


	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}


	public Integer getTotal() {
		return total;
	}


	public void setTotal(Integer total) {
		this.total = total;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}


	public String getIconUnlock() {
		return iconUnlock;
	}


	public void setIconUnlock(String iconUnlock) {
		this.iconUnlock = iconUnlock;
	}


	public Integer getId() {
		return id;
	}


	public void setId(Integer id) {
		this.id = id;
	}
}
