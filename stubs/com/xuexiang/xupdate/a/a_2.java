// Stand-in: the update library's logger interface under its short name (the library is not served).
package com.xuexiang.xupdate.a;

public interface a_2 {
    void a(String tag, String msg);
}
