// Stand-in for a reliable-messaging sequence of the web services server, which is not available.
package org.ixretia.wasp.sequence;

import java.io.Serializable;
import java.util.Date;

public class Sequence implements Serializable {
    public Date expires;
    public int state;
    public boolean output;

    public enum State {
        CREATED(0), ACTIVE(1), CLOSED(2), TERMINATED(3);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public static State fromValue(int value) {
            State[] states = values();
            for (int i = 0; i < states.length; i++) {
                if (states[i].value == value) {
                    return states[i];
                }
            }
            throw new IllegalArgumentException("Unknown sequence state " + value);
        }
    }
}
