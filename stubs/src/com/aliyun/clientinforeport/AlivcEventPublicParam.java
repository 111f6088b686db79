// Stand-in for the AliVC player's report parameters (not served): the definition levels the
// quality selector maps to.
package com.aliyun.clientinforeport;

public class AlivcEventPublicParam {
    public enum Definition { ld, sd, hd, ud, _2k, _4k, od, custom }
}
