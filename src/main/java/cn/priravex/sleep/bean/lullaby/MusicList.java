/*
 * Wraps the lullaby list returned by the music list request; serializing it also requires each
 * MusicListBean to be serializable.
 */
package cn.priravex.sleep.bean.lullaby;

import java.io.Serializable;
import java.util.List;

public class MusicList implements Serializable {

    private List<MusicListBean> list;

    public List<MusicListBean> getList() {
        return list;
    }

    public void setList(List<MusicListBean> list) {
        this.list = list;
    }

}
