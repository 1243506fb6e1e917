// Stand-in for the shrunk Volley request queue factory: each call gives a served Volley
// RequestQueue, which sends the queued requests and delivers on the main thread.
package com.a.a.a;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class m {
    private final RequestQueue queue;

    private m(RequestQueue queue) {
        this.queue = queue;
    }

    public static m a(Context context) {
        return new m(Volley.newRequestQueue(context));
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
