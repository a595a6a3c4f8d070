package com.gi.talking.voiceencoderlibrary;

abstract public class JavaBackend {
    
	static {
        // A missing native library raises UnsatisfiedLinkError, an Error, which this Exception
        // catch does not handle.
        try {
            System.loadLibrary("voiceencoder");
        } catch( Exception e) {
        	e.printStackTrace();
        }
    }
	
	/**
	 * Retorna la cadena de prova de la llibreria nativa 'voiceencoder'.
	 */
	public static String LibTest() {
	    return stringFromJNI();
	}
	
	/**
	 * Aplica el canvi de to a infile i escriu el resultat a outfile, amb frame size 4092 i osamp 32.
	 * 
	 * @param infile
	 * @param outfile
	 * @param shift
	 */
	public static void PitchShift (String infile, String outfile, double shift) {
		
		// Defaults: frame size 4092 and oversampling factor 32, passed as longs to match the
		// native signature.
		PitchShift (infile, outfile, shift, (long) 4092, (long) 32);
	}
	
	/**
	 * Aplica el canvi de to a infile i escriu el resultat a outfile.
	 * 
	 * @param infile
	 * @param outfile
	 * @param shift
	 * @param frameSize
	 * @param osamp
	 */
	public static void PitchShift (String infile, String outfile, double shift, long frameSize, long osamp) {
		
		pitchShift (infile, outfile, shift, frameSize, osamp);
	}
	
    
	/**
     * Implementat a la llibreria nativa 'voiceencoder'.
     */
    native private static String stringFromJNI();
    
    /**
     * The native pitchShift reads infile and writes outfile; the Java side does not check either
     * path.
     */
    native private static void pitchShift (String infile, String outfile, double shift, long framesize, long osamp);
}
