// Stand-in for the shrunk Volley request error, written from its callers: it carries the
// com.android.volley error that the served Volley reported.
package com.a.a;

public class t extends Exception {
    public t(Throwable cause) {
        super(cause);
    }
}
