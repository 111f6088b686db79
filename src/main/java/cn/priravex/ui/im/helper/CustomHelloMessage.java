/*
 * Holds a fixed welcome text-link payload whose businessID, text, link and version are all set in
 * the constructor.
 */
package cn.priravex.ui.im.helper;

public class CustomHelloMessage {
    String businessID;
    String text;
    String link;
    int version;
    public CustomHelloMessage(){
        businessID = "text_link";
        text = "欢迎加入云通信IM大家庭！";
        link = "https://cloud.tencent.com/document/product/269/3794";
        version = 0;
    }

}
