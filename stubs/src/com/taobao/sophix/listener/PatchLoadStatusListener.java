// Stand-in for Alibaba Sophix hot-fix's load callback (not served by any registry).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
