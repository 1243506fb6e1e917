// Stand-in for the shrunk Volley no-connection error: a request that found no connection.
package com.a.a;

public class l extends t {
    public l(Throwable cause) {
        super(cause);
    }
}
