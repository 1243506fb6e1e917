// Stand-in for the shrunk Volley timeout error: a request that timed out.
package com.a.a;

public class s extends t {
    public s(Throwable cause) {
        super(cause);
    }
}
