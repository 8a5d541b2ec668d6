// Stand-in for the Facebook SDK's HttpMethod (stubs/): the Graph request method; only GET is used.
package com.facebook;

public enum HttpMethod {
    GET
}
