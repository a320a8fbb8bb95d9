// Stand-in for the callback of the obfuscated ad/analytics SDK (com.android.shell.des.a).
package com.android.a;

public interface c {

    void a(int i);

    void a(int code, String info);

    void a(Object view, int kind);

    void b(int i);
}
