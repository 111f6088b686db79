/*
 * Plain settings holder with public mutable fields and no validation.
 */
package cn.jalvovio.videodoctor.config;

public class MiaoVDOptions {
    
    public boolean open;
    
    public int orientation;
    
    public boolean isTest;
}
