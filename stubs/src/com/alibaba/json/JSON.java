// Stand-in for the com.alibaba.json package the IM code imports (no registry serves a package of
// that name): hands on to the served fastjson, which does the JSON work.
package com.alibaba.json;

public class JSON {
    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
