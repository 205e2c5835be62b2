package NetworkTools;

import java.net.InetAddress;

/**
 * Network tools.
 */
public class NetworkTool {

    /**
     * True if both addresses are equal or both are null.
     */
    public static boolean isEqual(InetAddress p_InetAddress1, InetAddress p_InetAddress2)
      {
        if (p_InetAddress1 == null)
            return p_InetAddress2 == null;
        return p_InetAddress1.equals(p_InetAddress2);
      }
  }
