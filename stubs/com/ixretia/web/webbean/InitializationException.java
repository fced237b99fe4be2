// Stand-in for the bean initialization exception of the web framework of the web services server's console, which is not available.
package com.ixretia.web.webbean;

import com.ixretia.web.WebException;

public class InitializationException extends WebException {
}
