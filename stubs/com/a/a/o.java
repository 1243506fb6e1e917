// Stand-in for the shrunk Volley response type: its two listener interfaces.
package com.a.a;

public class o {
    /** Told the parsed response of a request that succeeded. */
    public interface b<T> {
        void a(T response);
    }

    /** Told the error of a request that failed. */
    public interface a {
        void a(t error);
    }
}
