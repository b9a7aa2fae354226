// Stand-in for Zego Express SDK (im.zego:express-audio, not served): engine config set before createEngine.
package im.zego.zegoexpress.entity;

import java.util.HashMap;

public class ZegoEngineConfig {
    public HashMap<String, String> advancedConfig = new HashMap<>();
}
