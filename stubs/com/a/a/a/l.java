// Stand-in for the shrunk Volley string request: a served Volley StringRequest that hands its
// response and its error (as t, s or l) to the shrunk listeners.
package com.a.a.a;

import com.a.a.o;
import com.a.a.s;
import com.a.a.t;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

public class l extends StringRequest {
    public l(int method, String url, final o.b<String> listener, final o.a errorListener) {
        super(method, url, response -> listener.a(response), error -> {
            if (error instanceof TimeoutError) {
                errorListener.a(new s(error));
            } else if (error instanceof NoConnectionError) {
                errorListener.a(new com.a.a.l(error));
            } else {
                errorListener.a(new t(error));
            }
        });
    }
}
