package cn.priravex.bean;

/**
 * One province of the area JSON, as FragmentRegistInfo3.parseData reads it with Gson.
 */
public class JsonBean {
}
