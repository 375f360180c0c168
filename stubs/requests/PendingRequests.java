package requests;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the measurement SDK's pending requests: the open requests by key. */
public class PendingRequests {
    public final Map<Object, Object> pending = new HashMap<>();
}
