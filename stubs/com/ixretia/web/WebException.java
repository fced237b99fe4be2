// Stand-in for the exception of the web framework of the web services server's console, which is not available.
package com.ixretia.web;

public class WebException extends Exception {
}
