/*
 * Public fields passed into the callback's Init; mUid starts as null.
 */
package com.fy.calravik_official;

public class SomeData {
    public String TAG = "Calravik";
    public String mUid;
}
