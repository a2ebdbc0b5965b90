// Stand-in for XAOP's ThreadType (library not served): kinds of worker thread named by @IOThread.
package com.xuexiang.xaop.enums;

public enum ThreadType {
    /** One shared worker thread. */
    Single
}
