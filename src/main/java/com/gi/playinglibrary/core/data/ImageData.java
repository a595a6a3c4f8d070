/*
 * Describes one image of an animation and opens it as a stream from wherever its location says it
 * lives. The full path is built lazily from directoryPath plus imageName and cached in imagePath.
 * getInputStream reads that path from assets, external storage or the APK expansion file, and
 * compareTo orders images by the same path.
 */
package com.gi.playinglibrary.core.data;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Clase que contiene la información de una imagen de una animación en concreto.
 *
 */
public class ImageData implements Comparable<ImageData>{

	/**
	 * Set only by the six-argument constructor.
	 */
	private File root;
	public int imageNum;
    /**
     * The shorter constructors leave this null, and getInputStream switches on it.
     */
    public AnimationConfig.LocationResources imageLocation;
	public String imageName;
	public String imagePath;
	public String directoryPath;
	
	public ImageData(){
		this("", null);
	}
	
	public ImageData(final String directoryPath, final String imageName){
		this(0, directoryPath, imageName);
	}

	public ImageData(final int imageNum, final String directoryPath, final String imageName){
        this.imageNum = imageNum;
        this.directoryPath = directoryPath;
        this.imageName = imageName;
        // A null imagePath makes getImageAbsolutePath build the path on its first call.
        this.imagePath = null;
	}
    
	public ImageData(final int imageNum, final AnimationConfig.LocationResources location, final String directoryPath, final String imageName, final String imagePath, File root){
        this.imageNum = imageNum;
        this.imageLocation = location;
        this.directoryPath = directoryPath;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.root = root;
	}

    public String getImageAbsolutePath(){
        String res = this.imagePath;

        // The result is cached after the first call, so later changes to directoryPath or
        // imageName do not update it. No separator is added: directoryPath "anim/" and imageName
        // "f01.png" give "anim/f01.png". With a null imageName, imagePath stays null and is
        // rebuilt on every call.
        if(res == null){
            if(this.imageName != null){
                res = imageName;

                if(this.directoryPath != null) {
                    res = directoryPath + res;
                }
            }

            this.imagePath = res;
        }

        return res;
    }
    
    public InputStream getInputStream(final Context context){
        InputStream is = null;
        final String path = getImageAbsolutePath();

        // A null or empty path returns a null stream without touching any storage.
        if(path != null && path.length() > 0) {

            try {
                // If imageLocation is null, the switch throws a NullPointerException; the generic
                // catch traps it and the method returns null.
                switch(this.imageLocation){
                    case In_assets:

                        AssetFileDescriptor afd = null;
                        afd = context.getAssets().openFd(path);
                        is = afd.createInputStream();
                        break;

                    case In_external_storage:
                        // The contains check keeps the base path from being added twice when it is
                        // already part of the stored path.
                        final String localPath = (path.contains(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH)) ? path : PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + path;

                        FileInputStream fis = new FileInputStream(localPath);
                        is = fis;
                        break;
                    case In_expansion_files:
                        is = PlayingData.getApkExtensionFile(context).getInputStream(path);
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        
        return is;
    }

    /**
     * Obtiene el código id de la imagen, si el campo imageName está rellenado
     */
    public int getResImageId(final Context context){
        // Stays 0 when imageName is null; getIdentifier also returns 0 when no drawable has that
        // name.
        int id = 0;

        if(this.imageName != null){
            id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        }

        return id;
    }

    /**
	 * @return  El directorio de donde procede la imagen
	 */
	public String getDirectoryPath() {
		return directoryPath;
	}

	/**
	 * @param directoryPath  Directorio de donde procede la imagen
	 */
	public void setDirectoryPath(String directoryPath) {
		this.directoryPath = directoryPath;
	}

	/**
	 * @return  El nombre de la imagen
	 */
	public String getImageName() {
		return imageName;
	}

	/**
	 * @param imageName  El nombre de la imagen
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * @return  El número de la imagen dentro de la animación
	 */
	public int getImageNum() {
		return imageNum;
	}

	/**
	 * @param imageNum  El número de la imagen dentro de la animación
	 */
	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public int compareTo(ImageData another) {
		int result = 0;
        final String thisPath = this.getImageAbsolutePath();

		// When this path is null the result is 0 against anything. When this path is non-null, a
		// null argument or a null argument path gives 1; otherwise the two path strings are
		// compared.
		if(another != null && thisPath != null){
            final String anotherPath = another.getImageAbsolutePath();
			if(anotherPath != null) {
				result = thisPath.compareTo(anotherPath);
			}else{
				result = 1;
			}
		}else if(thisPath != null) {
			result = 1;
		}

		return result;
	}

    public AnimationConfig.LocationResources getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(AnimationConfig.LocationResources imageLocation) {
        this.imageLocation = imageLocation;
    }
}
