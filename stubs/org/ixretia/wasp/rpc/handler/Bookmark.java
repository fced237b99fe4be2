// Stand-in for the message bookmark of the web services server, which is not available.
package org.ixretia.wasp.rpc.handler;

import java.io.Serializable;

public class Bookmark implements Serializable {
}
