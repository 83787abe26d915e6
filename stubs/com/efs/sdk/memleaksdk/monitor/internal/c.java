// Stand-in for the efs memleak SDK (not the real SDK): the device record l1 tests (a = brand, b = SDK level).
package com.efs.sdk.memleaksdk.monitor.internal;

public class c {
    public String a;
    public int b;
}
