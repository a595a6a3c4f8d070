/*
 * Static wrappers around android.util.Log for the debug, error, info, verbose and warn levels,
 * each gated by its own compile-time flag. Every level has three overloads. One takes a Throwable.
 * One joins a prefix and a message with " - ". The two-argument form delegates to the prefix form
 * with an empty prefix. A null tag, a null message or a null Throwable prints nothing. With every
 * SHOW_ flag set to false as shown, no call reaches Log at all.
 */
package com.gi.androidutilities.util.log;

import android.util.Log;

/**
 * Class of auxiliary methods to show logs.
 */
public class LogUtility {
    
    // Types of logs
    public static final boolean SHOW_INFO = false;
    /**
     * Each flag is checked by exactly one level's methods. Because they are static final
     * constants, javac can drop the guarded Log calls entirely, so turning a level on needs a
     * rebuild.
     */
    public static final boolean SHOW_VERBOSE = false;
    public static final boolean SHOW_WARN = false;
    public static final boolean SHOW_DEBUG = false;
    public static final boolean SHOW_ERROR = false;
    public static final boolean DEBUG_MODE = false;
    
    /**
     * Requires a non-null tag and Throwable. A null prefix is swapped for "" so Log.d still
     * receives a non-null message string alongside the stack trace.
     */
    public static void d(String aTag, String aMessagePrefix, Throwable aThrowable) {
        
        // Print the log
        if (aTag != null && aThrowable != null) {
            if (SHOW_DEBUG) {
                if (aMessagePrefix != null) {
                    Log.d(aTag, aMessagePrefix, aThrowable);
                } else {
                    Log.d(aTag, "", aThrowable);
                }
            }
        }
    }
    
    /**
     * With a prefix the text is "prefix - message", e.g. prefix "Sync" and message "done" log
     * "Sync - done". A null prefix logs the message alone.
     */
    public static void d(String aTag, String aMessagePrefix, String aMessage) {
        
        // Print the log
        if (aTag != null && aMessage != null) {
            if (SHOW_DEBUG) {
                if (aMessagePrefix != null) {
                    Log.d(aTag, aMessagePrefix + " - " + aMessage);
                } else {
                    Log.d(aTag, aMessage);
                }
            }
        }
    }
    
    /**
     * The empty prefix passed on is not null, so the joining branch runs: d("Tag", "msg") logs " -
     * msg", not "msg". The null check here repeats the one in the three-argument form.
     */
    public static void d(String aTag, String aMessage) {
        
        // If we have a tag and a message
        if (aTag != null && aMessage != null) {
            // Print the log
            d(aTag, "", aMessage);
        }
    }
    
    /**
     * Same rules as the debug Throwable overload, gated by SHOW_ERROR and routed to Log.e.
     */
    public static void e(String aTag, String aMessagePrefix, Throwable aThrowable) {
        
        // Print the log
        if (aTag != null && aThrowable != null) {
            if (SHOW_ERROR) {
                if (aMessagePrefix != null) {
                    Log.e(aTag, aMessagePrefix, aThrowable);
                } else {
                    Log.e(aTag, "", aThrowable);
                }
            }
        }
    }
    
    /**
     * Error-level join: "prefix - message", or the message alone when the prefix is null.
     */
    public static void e(String aTag, String aMessagePrefix, String aMessage) {
        
        // Print the log
        if (aTag != null && aMessage != null) {
            if (SHOW_ERROR) {
                if (aMessagePrefix != null) {
                    Log.e(aTag, aMessagePrefix + " - " + aMessage);
                } else {
                    Log.e(aTag, aMessage);
                }
            }
        }
    }
    
    /**
     * Passes "" as prefix, so the logged text starts with " - ".
     */
    public static void e(String aTag, String aMessage) {
        
        // If we have a tag and a message
        if (aTag != null && aMessage != null) {
            // Print the log
            e(aTag, "", aMessage);
        }
    }
    
    /**
     * This info-level Throwable overload is named I, while the String overloads are named i.
     * Callers passing a Throwable must use I, since i has no Throwable form.
     */
    public static void I(String aTag, String aMessagePrefix, Throwable aThrowable) {
        
        // Print the log
        if (aTag != null && aThrowable != null) {
            if (SHOW_INFO) {
                if (aMessagePrefix != null) {
                    Log.i(aTag, aMessagePrefix, aThrowable);
                } else {
                    Log.i(aTag, "", aThrowable);
                }
            }
        }
    }
    
    /**
     * Info-level join, gated by SHOW_INFO, same format as the other levels.
     */
    public static void i(String aTag, String aMessagePrefix, String aMessage) {
        
        // Print the log
        if (aTag != null && aMessage != null) {
            if (SHOW_INFO) {
                if (aMessagePrefix != null) {
                    Log.i(aTag, aMessagePrefix + " - " + aMessage);
                } else {
                    Log.i(aTag, aMessage);
                }
            }
        }
    }
    
    /**
     * Delegates with an empty prefix, giving " - message" output.
     */
    public static void i(String aTag, String aMessage) {
        
        // If we have a tag and a message
        if (aTag != null && aMessage != null) {
            // Print the log
            i(aTag, "", aMessage);
        }
    }
    
    /**
     * Verbose Throwable overload; a null prefix becomes "".
     */
    public static void v(String aTag, String aMessagePrefix, Throwable aThrowable) {
        
        // Print the log
        if (aTag != null && aThrowable != null) {
            if (SHOW_VERBOSE) {
                if (aMessagePrefix != null) {
                    Log.v(aTag, aMessagePrefix, aThrowable);
                } else {
                    Log.v(aTag, "", aThrowable);
                }
            }
        }
    }
    
    /**
     * Verbose join, gated by SHOW_VERBOSE.
     */
    public static void v(String aTag, String aMessagePrefix, String aMessage) {
        
        // Print the log
        if (aTag != null && aMessage != null) {
            if (SHOW_VERBOSE) {
                if (aMessagePrefix != null) {
                    Log.v(aTag, aMessagePrefix + " - " + aMessage);
                } else {
                    Log.v(aTag, aMessage);
                }
            }
        }
    }
    
    /**
     * Delegates with an empty prefix, giving " - message" output.
     */
    public static void v(String aTag, String aMessage) {
        
        // If we have a tag and a message
        if (aTag != null && aMessage != null) {
            // Print the log
            v(aTag, "", aMessage);
        }
    }
    
    /**
     * Warning Throwable overload, gated by SHOW_WARN; a null prefix becomes "".
     */
    public static void w(String aTag, String aMessagePrefix, Throwable aThrowable) {
        
        // Print the log
        if (aTag != null && aThrowable != null) {
            if (SHOW_WARN) {
                if (aMessagePrefix != null) {
                    Log.w(aTag, aMessagePrefix, aThrowable);
                } else {
                    Log.w(aTag, "", aThrowable);
                }
            }
        }
    }
    
    /**
     * Warning join: "prefix - message", or the message alone when the prefix is null.
     */
    public static void w(String aTag, String aMessagePrefix, String aMessage) {
        
        // Print the log
        if (aTag != null && aMessage != null) {
            if (SHOW_WARN) {
                if (aMessagePrefix != null) {
                    Log.w(aTag, aMessagePrefix + " - " + aMessage);
                } else {
                    Log.w(aTag, aMessage);
                }
            }
        }
    }
    
    /**
     * Delegates with an empty prefix, so the output starts with " - ".
     */
    public static void w(String aTag, String aMessage) {
        
        // If we have a tag and a message
        if (aTag != null && aMessage != null) {
            // Print the log
            w(aTag, "", aMessage);
        }
    }
    
}
