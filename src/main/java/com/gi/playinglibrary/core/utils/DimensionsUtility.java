/*
 * Derives an image size bucket from the installed app's version information. TypeDimensions pairs
 * each two-digit screen code with a width and height, and getDimensionFromVersionCode reads two
 * digits of the version code to pick one.
 */
package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public enum DimensionsUtility {

	INSTANCE;
	
	/**
	 * The codes 11, 22, 34 and 44 map to 240x320, 320x480, 480x800 and 800x1280.
	 */
	public enum TypeDimensions {
		Small(11, new DimensionImage(240, 320)),
		Normal(22, new DimensionImage(320, 480)),
		Large(34, new DimensionImage(480, 800)),
		XLarge(44, new DimensionImage(800, 1280));
		
		private TypeDimensions(int numScreenSize, DimensionImage dimensionImage) {
			this.numScreenSize = numScreenSize;
			this.dimensionImage = dimensionImage;
		}
		private int numScreenSize;
		private DimensionImage dimensionImage;
		
		public int getNumScreenSize() {
			return numScreenSize;
		}
		
		public DimensionImage getDimensionImage() {
			return dimensionImage;
		}
	};
	
	public static class DimensionImage {

		public DimensionImage(int width, int height) {
			this.width = width;
			this.height = height;
		}

		private int width;
		private int height;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * Counts the parts of versionName split on the middle dot, n. It then reads the two
	 * version-code digits at indexes len-n-3 and len-n-2. For version code 1234567 and name "1·2",
	 * the indexes are 2 and 3, giving "34" and the Large size. A code too short or an unmatched
	 * pair returns null, and an unknown package throws NameNotFoundException.
	 */
	public static DimensionImage getDimensionFromVersionCode(Context context) throws PackageManager.NameNotFoundException {
		DimensionImage dimensionImage = null;
		PackageInfo pInfo;
		pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		String []versionNameSplit = pInfo.versionName.split("\\·");
		String versionCode = String.valueOf(pInfo.versionCode);
		int posFirstVersion=(versionCode.length()-versionNameSplit.length)-3;
		int posSecondVersion= (versionCode.length()-versionNameSplit.length)-2;
		if(posFirstVersion>=0){
			char[] arrayVersion = {versionCode.charAt(posFirstVersion), versionCode.charAt(posSecondVersion)};
			int version = Integer.parseInt(new String(arrayVersion));
			
			if (version == TypeDimensions.Small.getNumScreenSize()) {
				dimensionImage = TypeDimensions.Small.getDimensionImage();
			}else if (version == TypeDimensions.Normal.getNumScreenSize()) {
				dimensionImage = TypeDimensions.Normal.getDimensionImage();
			}else if (version == TypeDimensions.Large.getNumScreenSize()) {
				dimensionImage = TypeDimensions.Large.getDimensionImage();
			}else if (version == TypeDimensions.XLarge.getNumScreenSize()) {
				dimensionImage = TypeDimensions.XLarge.getDimensionImage();
			}
		}
		
		return dimensionImage;
	}

}
